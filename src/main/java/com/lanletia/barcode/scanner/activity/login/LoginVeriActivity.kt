/*
 * Runs the SMS-code login screen: the phone and code fields live in the shared LoginViewModel, and
 * observers re-run its enable checks whenever they change. A login tap first requires the
 * agreement checkbox, then checks the code with SMSSDK, then asks the cloud service for the user
 * record and the device list. If the account is active and the device limit allows it, the login
 * state is saved to SPUtils and the screen closes. LoadingDialogManager is attached in initView,
 * before any of these steps call show or dismiss.
 */
package com.lanletia.barcode.scanner.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import cloud.dalvetec.ChangeListener

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.sms.SMSSDK
import cn.jpush.sms.listener.SmscheckListener

import com.google.gson.Gson
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.activity.common.CommonWebView
import com.lanletia.barcode.scanner.activity.settings.UnbindDeviceActivity
import com.lanletia.barcode.scanner.bean.UserBean
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils

import app.databinding.LoginBinding
import app.dialog.ConfirmDialog
import app.dialog.ConfirmDialog2
import app.dialog.LoadingDialogManager

import org.json.JSONObject

class LoginVeriActivity : BaseActivity<LoginBinding>() {
    /**
     * Uses the process-wide LoginViewModel.instance rather than a per-activity one, so field
     * values can outlive this screen; loginByPhone calls reset() on it once a user record arrives.
     */
    val viewModel: LoginViewModel by lazy {
        LoginViewModel.instance
    }
    val gson by lazy {
        Gson()
    }

    override fun getLayout(): Int {
        return R.layout.activity_login_sms
    }

    override fun needRegisterEventBus(): Boolean {
        return false
    }

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.setViewModel(viewModel)
        dataBinding.setLifecycleOwner(this)
        // The SMS SDK is set up here, in initData, so it is ready before any code check that
        // verifyCodeAndLogin starts.
        SMSSDK.getInstance().initSdk(this)
        SMSSDK.getInstance().setIntervalTime(30000)
    }

    override fun initView() {
        super.initView()
        LoadingDialogManager.getInstance().attach(this)
        // Prefills the number saved under "phonenum"; fetchBindDeviceList writes that key both on
        // success and when the device limit blocks login.
        viewModel.phone.value = SPUtils.getValue("phonenum", "")
        dataBinding.titleBinding.ivLeft.setOnClickListener(::onBackClick)
        dataBinding.scanButton.setOnClickListener(::onNoOpClick)
        // Tapping the title toggles the agreement only when BCUtils.isHuaweiDevice() returns
        // false; clearUserButton toggles it in every case.
        dataBinding.titleText.setOnClickListener(::onAgreementToggleGuarded)
        dataBinding.clearUserButton.setOnClickListener(::onAgreementToggle)
        dataBinding.forgotText.setOnClickListener(::onUserAgreementClick)
        dataBinding.agreementText.setOnClickListener(::onPrivacyPolicyClick)
        phoneNumOb()
        veriCodeOb()
        loginButtonOb()
    }

    private fun onNoOpClick(view: View) = Unit

    private fun onAgreementToggleGuarded(view: View) {
        if (!BCUtils.isHuaweiDevice()) {
            onAgreementToggle(view)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAgreementToggle(view: View) {
        this@LoginVeriActivity.hideKeyboard()
        // The !! relies on agreeChecked always holding a value; a null value would throw here and
        // in onLoginClick.
        viewModel.agreeChecked.value = viewModel.agreeChecked.value!!.not()
    }

    private fun onUserAgreementClick(view: View) {
        jumpCommonWebView("http://www.scanner-app.example/agreement/app_agreement_hw.html")
    }

    private fun onPrivacyPolicyClick(view: View) {
        jumpCommonWebView("http://www.scanner-app.example/agreement/app_privacy_hw.html")
    }

    /**
     * Without agreement the login is not started; the dialog's confirm action sets agreeChecked
     * and starts the same verifyCodeAndLogin path.
     */
    private fun onLoginClick(view: View) {
        if (viewModel.agreeChecked.value!!.not()) {
            hideKeyboard()
            showAgreementDialog()
            return
        }
        verifyCodeAndLogin()
    }

    fun loginButtonOb() {
        dataBinding.togglePasswordButton.setOnClickListener(::onLoginClick)
    }

    /**
     * A phone change affects both buttons, so both the login and the send enable checks are
     * re-run.
     */
    fun phoneNumOb() {
        viewModel.phone.observe(this, Observer {
            viewModel.checkLoginEnable()
            viewModel.checkSendEnable()
        })
    }

    fun showAgreementDialog() {
        val agreementDialog = ConfirmDialog(
            context = this,
            description = "请阅读《用户协议》和《隐私政策》并同意后才能使用服务",
            confirmText = "同意并登录",
            dialogHeight = 180f
        )
        // The dialog can't be dismissed by back or an outside tap, so it closes only through one
        // of its actions, and each action sets agreeChecked or opens a web page.
        agreementDialog.setCancelable(false)
        agreementDialog.setCanceledOnTouchOutside(false)
        agreementDialog.setOnActionListener(object : ConfirmDialog.OnActionListener {
            override fun onAction(actionId: Int) {
                when (actionId) {
                    ConfirmDialog.ACTION_CANCEL -> {
                        viewModel.agreeChecked.value = false
                    }

                    ConfirmDialog.ACTION_CONFIRM -> {
                        viewModel.agreeChecked.value = true
                        verifyCodeAndLogin()
                    }

                    ConfirmDialog.ACTION_LINK_1 -> {
                        jumpCommonWebView("http://www.scanner-app.example/agreement/app_agreement_hw.html")
                    }

                    ConfirmDialog.ACTION_LINK_2 -> {
                        jumpCommonWebView("http://www.scanner-app.example/agreement/app_privacy_hw.html")
                    }
                }
            }
        })
        agreementDialog.show()
    }

    fun verifyCodeAndLogin() {
        // A test account set in bc.login.testPhone and bc.login.testCode skips the SMS check; unset, there is none
        val phoneNum = viewModel.phone.value
        val testPhone = System.getProperty("bc.login.testPhone")
        if (testPhone != null && testPhone == phoneNum && System.getProperty("bc.login.testCode") == viewModel.code.value) {
            loginByPhone(phoneNum.toString())
        } else {
            // Marks the login as in progress until the SMS check fails; on success, loginByPhone
            // decides when the flag goes back to false.
            viewModel.loginInProgress.value = true
            SMSSDK.getInstance().checkSmsCodeAsyn(phoneNum, viewModel.code.value,
                object : SmscheckListener {
                    override fun checkCodeFail(code: Int, description: String) {
                        // Code 4018 is shown as an expired code and 2997 as a wrong code; any
                        // other code shows the SDK's own description.
                        when (code) {
                            4018 -> showInfoToast("登录失败~", "验证码已过期!请重新获取验证码")
                            2997 -> showInfoToast("登录失败~", "验证码错误!请重新输入验证码")
                            else -> showInfoToast("登录失败!", description)
                        }
                        viewModel.loginInProgress.value = false
                    }

                    override fun checkCodeSuccess(phone: String) {
                        // Logs in with the number read from the view model before the check
                        // started, not with the phone argument the SDK passes back.
                        loginByPhone(phoneNum.toString())
                    }
                })
        }
    }

    fun veriCodeOb() {
        // A code change affects only the login button; the sending flag affects only the send
        // button.
        viewModel.code.observe(this, Observer {
            viewModel.checkLoginEnable()
        })
        viewModel.sending.observe(this, Observer {
            viewModel.checkSendEnable()
        })
    }

    /**
     * Opens the shared web view screen, passing the page address under CommonWebView.URL_KEY.
     */
    fun jumpCommonWebView(url: String) {
        val intent = Intent(this@LoginVeriActivity, CommonWebView::class.java)
        intent.putExtra(CommonWebView.URL_KEY, url)
        startActivity(intent)
    }

    /**
     * 登录
     */
    fun loginByPhone(phone: String) {
        // The loading dialog stays up until a branch below dismisses it or fetchBindDeviceList
        // finishes.
        LoadingDialogManager.getInstance().show("登录中...", true)

        BCApplication.cloudService().dispatch("getUserInfo", hashMapOf(
            "phone" to phone,
            "isLogin" to "true"
        ), object : ChangeListener {
            override fun onChange(res: Any?) {
                // A null result returns without dismissing the loading dialog or clearing
                // loginInProgress.
                if (res == null) return
                val resData = res.toString()
                val jsonObject = JSONObject(resData)
                if (!jsonObject.has("data")) {
                    viewModel.loginInProgress.value = false
                    LoadingDialogManager.getInstance().dismissDialog()
                    hideKeyboard()
                    toast("登录失败！请稍后重试~")
                    return
                }
                // The view model is reset only once a "data" key is present, so after a failed
                // request the typed phone and code stay in place.
                viewModel.reset()
                val dataArr = jsonObject.getJSONArray("data")
                if (dataArr.length() <= 0) {
                    LoadingDialogManager.getInstance().dismissDialog()
                    hideKeyboard()
                    toast("登录失败！请重试~")
                    return
                }
                // Only the first record is read. userStatus 0 continues the login, 1 and 2 show an
                // account-state toast, and any other value leaves the loading dialog open.
                val dataObj = dataArr.getJSONObject(0)
                val userStatus = dataObj.getInt("userStatus")
                when (userStatus) {
                    0 -> {
                        val _id = dataObj.getString("_id")
                        val nickName = dataObj.getString("nickName")
                        val phone = dataObj.getString("phone")
                        val vipYear = dataObj.getString("vipYear")
                        val expireDate = dataObj.getString("expireDate")
                        val isVIP = dataObj.getString("isVIP")
                        // isVIP arrives as a string, so "1" gives true and "0" gives false; a
                        // non-numeric value throws NumberFormatException.
                        val vip = isVIP.toInt() == 1
                        val vipVersion = dataObj.getInt("vipVersion")
                        val maxBindDeviceCount = dataObj.getInt("maxBindDeviceCount")
                        // isExpired is the only optional field and defaults to 0; every other
                        // getString or getInt throws JSONException if its field is missing.
                        val isExpired = dataObj.optInt("isExpired", 0)
                        val userInfo = UserBean(
                            _id,
                            nickName,
                            phone,
                            vipYear,
                            expireDate,
                            vip,
                            vipVersion,
                            maxBindDeviceCount,
                            isExpired

                        )
                        // Login is not finished yet; the device-limit check in fetchBindDeviceList
                        // decides whether it completes.
                        fetchBindDeviceList(userInfo)
                    }

                    1 -> {
                        LoadingDialogManager.getInstance().dismissDialog()
                        hideKeyboard()
                        toast("该账号已被注销！")
                    }

                    2 -> {
                        LoadingDialogManager.getInstance().dismissDialog()
                        hideKeyboard()
                        toast("该账号已被拉入黑名单！")
                    }
                }
            }

            override fun onFieldChanged(code: String, message: String?, throwable: Any?) {
                viewModel.loginInProgress.value = false
                hideKeyboard()
                LoadingDialogManager.getInstance().dismissDialog()
                // 只展示格式合法的错误码
                var errorCode: String? = code
                // The code must be a letter followed by at most 63 letters, digits, '_', '.' or
                // '-'. For example, "NETWORK_TIMEOUT" passes and gets its own hint, while "503"
                // fails, becomes "UNKNOWN_ERROR" and gets the generic hint.
                if (!Regex("[A-Za-z][A-Za-z0-9_.-]{0,63}").matches(code)) {
                    errorCode = null
                }
                if (errorCode == null) {
                    errorCode = "UNKNOWN_ERROR"
                }
                val hint = when (errorCode) {
                    "APP_SIGN_EXPIRED" -> "请检查手机是否开启自动设置日期和时间"
                    "SESSION_CHANGED" -> "账号状态已改变，请重新操作"
                    "NETWORK_ERROR" -> "请检查网络后重试"
                    "DNS_ERROR" -> "无法连接账号服务，请切换网络后重试"
                    "NETWORK_TIMEOUT" -> "账号服务连接超时，请稍后重试"
                    "TLS_ERROR" -> "无法建立安全连接，请检查系统时间和网络"
                    else -> "请稍后重试"
                }
                // The shown text is the hint followed by the error code in full-width brackets.
                showInfoToast("获取账号信息失败", hint + "（" + errorCode + "）")
            }
        })
    }

    fun fetchBindDeviceList(userInfo: UserBean) {
        BCApplication.cloudService().dispatch(
            "getUserBindDeviceList", mapOf("userID" to userInfo._id),
            object : ChangeListener {
                override fun onChange(res: Any?) {
                    if (res == null) return
                    val resData = res.toString()
                    val resultObject = JSONObject(resData)
                    // The result must hold a "res" object and an "androidId" string; if either is
                    // missing, getJSONObject or getString throws before any dialog is dismissed.
                    val cloudData = resultObject.getJSONObject("res")
                    val androidId = resultObject.getString("androidId")
                    if (!cloudData.has("data")) {
                        LoadingDialogManager.getInstance().dismissDialog()
                        hideKeyboard()
                        toast("登录失败！请稍后重试~")
                        return
                    }
                    val deviceList = cloudData.getJSONArray("data")
                    // 绑定设备已满且当前设备不在列表中时提示解绑
                    if (deviceList.length() >= userInfo.maxBindDeviceCount) {
                        // Membership is a substring search over the whole serialized result. For
                        // example, with a limit of 2, a list of 2 entries whose text lacks
                        // androidId blocks the login, while a list of 1 entry skips the search
                        // entirely.
                        val deviceListStr = cloudData.toString()
                        if (!deviceListStr.contains(androidId)) {
                            LoadingDialogManager.getInstance().dismissDialog()
                            hideKeyboard()
                            // The number is kept even on a blocked login, so initView can prefill
                            // it on the next visit.
                            SPUtils.putValue("phonenum", userInfo.phone)
                            notifyDeviceLimit(userInfo.maxBindDeviceCount, userInfo._id)
                            return
                        }
                    }
                    // The login state is saved before the two follow-up dispatches, and those are
                    // sent without a listener, so their results are not checked here.
                    SPUtils.putValue("IS_LOGIN", true)
                    SPUtils.putValue("phonenum", userInfo.phone)
                    SPUtils.putValue("USER_INFO", gson.toJson(userInfo))

                    BCApplication.cloudService().dispatch("bindDeviceInfoToUser", mapOf("userID" to userInfo._id))
                    BCApplication.cloudService().dispatch("addUserDataWatcher", mapOf("userID" to userInfo._id))

                    LoadingDialogManager.getInstance().show("登录成功", true, false)
                    BCUtils.prepare(this@LoginVeriActivity)
                    // The progress bar's handler delays closing by 500 ms so the success dialog
                    // stays visible; then the auth activity and the dialog are dismissed and this
                    // screen finishes.
                    dataBinding.progressBar.postDelayed({
                        JVerificationInterface.dismissLoginAuthActivity()
                        LoadingDialogManager.getInstance().dismissDialog()
                        this@LoginVeriActivity.finish()
                    }, 500L)
                }

                override fun onFieldChanged(code: String, message: String?, throwable: Any?) {
                    // This failure path leaves loginInProgress untouched and shows only a generic
                    // toast, with no error code.
                    toast("登录失败！请稍后重试~")
                    LoadingDialogManager.getInstance().dismissDialog()
                }
            }
        )
    }

    // 登录设备数量超限，提示前往解绑
    fun notifyDeviceLimit(maxCount: Int, uid: String?) {
        // The dialog's text includes the account's device limit, taken from maxCount.
        val unbindDialog = ConfirmDialog2(
            this,
            title = "登录设备超限",
            content = "抱歉，当前账号最多绑定${maxCount}台设备!\n" +
                    "请购买者前往【设置】->【设备解绑】或者点击以下【立即解绑设备】按钮解绑设备后方可登录",
            confirmText = "立即解绑设备",
            cancelText = "取消"
        )
        // Like the agreement dialog, this one closes only through its buttons; only confirm has a
        // listener.
        unbindDialog.setCancelable(false)
        unbindDialog.setCanceledOnTouchOutside(false)
        unbindDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                val reconfirmIntent = Intent(this@LoginVeriActivity, UnbindDeviceActivity::class.java)
                // The user ID is passed under "USER_ID" so UnbindDeviceActivity can work on this
                // account.
                reconfirmIntent.putExtra("USER_ID", uid)
                startActivity(reconfirmIntent)
            }
        })
        unbindDialog.show()
    }
}
