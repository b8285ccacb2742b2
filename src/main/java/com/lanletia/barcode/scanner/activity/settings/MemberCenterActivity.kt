/*
 * Shows the membership screen and runs the purchase flow. A buy tap checks login, asks the cloud
 * service for a signed order, hands it to Alipay or WeChat Pay, and on success reports the order
 * back and stores the refreshed user. Without a stored login, startLogin uses one-click
 * verification if onResume found it enabled, else opens LoginVeriActivity. A verified phone then
 * passes getUserInfo and a bound-device check before login is saved. State is shared through the
 * SPUtils keys USER_INFO, IS_LOGIN and phonenum, and through viewModel.vipYears, which both order
 * requests and paySuccess read.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.databinding.BatchScanContentBinding
import app.dialog.ConfirmDialog2
import app.dialog.LoadingDialogManager
import app.pay.WeChatPay
import app.pay.WeChatPayCallback
import app.support.AccountProvider
import app.util.LoginStateManager
import app.util.PayResult
import app.viewmodel.MemberCenterViewModel
import cloud.dalvetec.ChangeListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.alipay.sdk.app.PayTask
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.activity.common.CommonWebView
import com.lanletia.barcode.scanner.activity.login.LoginVeriActivity
import com.lanletia.barcode.scanner.bean.UserBean
import com.lanletia.barcode.scanner.support.SupportActivity
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import java.net.URLDecoder
import org.json.JSONObject
import com.google.gson.Gson

/**
 * 会员中心
 * 展示和购买会员
 */
class MemberCenterActivity : BaseActivity<BatchScanContentBinding>() {

    /**
     * Its callback does nothing on login changes; it is added in initView and removed in
     * onDestroy.
     */
    private val loginListener = object : LoginStateManager.Listener {
        override fun onLoginStateChanged(loggedIn: Boolean) {}
    }
    /**
     * Starts false and is refreshed in onResume. startLogin reads the latest value.
     */
    private var jVerifyEnabled: Boolean = false
    /**
     * Built lazily with the application factory, so ViewModelProvider returns the same instance
     * for this activity across configuration changes; the layout binding and the plan taps both
     * act on it.
     */
    val viewModel: MemberCenterViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(MemberCenterViewModel::class.java)
    }

    /**
     * 用于序列化用户信息
     */
    val gson: Gson by lazy { Gson() }

    /**
     * One listener instance is shared by every view wired in initView; handleClick tells them
     * apart only by view id, so a view whose id matches no case is ignored.
     */
    private val clickListener = View.OnClickListener { view -> handleClick(view) }
    
    /**
     * Both buy buttons need two checks: LoginStateManager must report logged in, else a network
     * toast is shown, and the stored IS_LOGIN flag must be true, else login starts. Plan taps only
     * change vipYears, which the next order request sends as vipYear.
     */
    fun handleClick(view: View) {
        when (view.id) {
            R.id.btn_buy_alipay -> { // 支付宝按钮
                // A false isLoggedIn is reported as a connectivity problem, not as a missing
                // account; the account check is the IS_LOGIN flag read next.
                if (LoginStateManager.getInstance().isLoggedIn()) { 
                    // phonenum here is the IS_LOGIN flag, false when never written; it becomes
                    // true after a passed device check or a confirmed payment refresh, and false
                    // when the server reports an invalid login ticket.
                    val phonenum = SPUtils.getValue("IS_LOGIN", false) as Boolean
                    if (phonenum) { 
                        startAliPayGetSignAndPay() 
                    } else { 
                        // The login screen is started before the toast; nothing in this class
                        // resumes the purchase after login succeeds.
                        startLogin() 
                        toast("亲，购买之前请先登录！\n便于找回账号信息~") 
                    }
                } else { 
                    toast("请检查网络连接后重试！") 
                }
            }
            R.id.btn_buy_wechat -> { // 微信按钮
                if (LoginStateManager.getInstance().isLoggedIn()) { 
                    val phonenum = SPUtils.getValue("IS_LOGIN", false) as Boolean
                    if (phonenum) { 
                        // Same gating as the Alipay branch; only the sign request and the payment
                        // SDK differ.
                        startWXGetSignAndPay() 
                    } else { 
                        startLogin() 
                        toast("亲，购买之前请先登录！\n便于找回账号信息~") 
                    }
                } else { 
                    toast("请检查网络连接后重试！") 
                }
            }
            R.id.year0Layout -> {
                // Plan taps are ignored while canRenew is true. The float is the plan length set in
                // vipYears.
                val canRenew = viewModel.canRenew.value as Boolean
                // Example: with canRenew false, this tap stores 0.08f; startAliPayGetSignAndPay
                // then sends vipYear 0.08, and paySuccess passes "0.08" to BCUtils.startVipPay.
                if (!canRenew) { viewModel.vipYears.value = 0.08f }
            }
            R.id.year03Layout -> {
                val canRenew = viewModel.canRenew.value as Boolean
                if (!canRenew) { viewModel.vipYears.value = 0.24f }
            }
            R.id.year3Layout -> {
                val canRenew = viewModel.canRenew.value as Boolean
                if (!canRenew) { viewModel.vipYears.value = 3f }
            }
            R.id.year1Layout -> { // 年版按钮
                val canRenew = viewModel.canRenew.value as Boolean
                if (!canRenew) { viewModel.vipYears.value = 1f }
            }
            R.id.year2Layout -> { // 2年版按钮
                val canRenew = viewModel.canRenew.value as Boolean
                if (!canRenew) { viewModel.vipYears.value = 2f }
            }
            R.id.about_member_more -> { // 会员说明
                jumpCommonWebView("http://www.vendor.example/agreement/app_aboutvip.html")
            }
        }
    }

    /**
     * 统一处理支付失败回调
     */
    fun showPayFailure(payType: String, errorCode: String? = null) {
        // Every caller reaches here while the order request's loading dialog is still showing, so
        // it is dismissed before the toast.
        LoadingDialogManager.getInstance().dismissDialog()
        // Only the code APP_SIGN_EXPIRED gets the date-and-time hint; any other value, null
        // included, gets the generic retry text. Example: showPayFailure("微信", "APP_SIGN_EXPIRED")
        // shows 无法打开微信支付，请检查手机日期和时间是否正确.
        val errorMsg = if (errorCode == "APP_SIGN_EXPIRED") "请检查手机日期和时间是否正确" else "请稍后再试"
        toast("无法打开${payType}支付，${errorMsg}")
    }

    /**
     * 启动登录认证
     */
    fun startLogin() {
        // When one-click verification is unavailable, the LoginVeriActivity screen is opened
        // instead and this method returns without touching the verification SDK.
        if (!jVerifyEnabled) {
            val intent = Intent(this, LoginVeriActivity::class.java)
            // REORDER_TO_FRONT brings an existing LoginVeriActivity in this task forward instead
            // of stacking a second one on repeated taps.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            return
        }
        // The custom UI is set before loginAuth, which reports its outcome to onLoginResult,
        // passing the token as result.
        val config = BCUtils.createVerifyUIConfig(this)
        JVerificationInterface.setCustomUIWithConfig(config, null)
        JVerificationInterface.loginAuth(this) { code, token, desc, operatorReturn ->
            onLoginResult(code, token, desc, operatorReturn)
        }
    }

    /**
     * 登录结果回调处理
     */
    fun onLoginResult(code: Int, result: String?, operator: String?, json: JSONObject?) {
        // Code 6000 carries a token that the cloud function jvGetPhoneNumber turns into a phone
        // number; code 6002 gets no action; any other code falls back to the LoginVeriActivity
        // screen.
        if (code == 6000) {
            LoadingDialogManager.getInstance().show("登录中...", true)
            BCApplication.cloudService().dispatch("jvGetPhoneNumber", result, object : ChangeListener {
                // Any field error from the phone lookup ends the attempt with a network toast; no
                // fallback screen is opened.
                override fun onFieldChanged(field: String, oldValue: String?, newValue: Any?) { 
                    toast("登录失败，请检查网络后重试！")
                    LoadingDialogManager.getInstance().dismissDialog()
                }

                override fun onChange(value: Any?) {
                    // A null value closes the dialog silently, an empty string shows a failure
                    // toast, and any non-empty value is taken as the phone number for
                    // loginWithPhone.
                    if (value != null) {
                        if (value.toString().isNotEmpty()) { 
                            loginWithPhone(value.toString()) 
                        } else { 
                            LoadingDialogManager.getInstance().dismissDialog()
                            toast("登录失败，请稍候重试！") 
                        }
                    } else { 
                        LoadingDialogManager.getInstance().dismissDialog() 
                    }
                }
            })
        } else if (code != 6002) {
            val intent = Intent(this, LoginVeriActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
        }
    }

    /**
     * 执行支付宝支付
     */
    fun runAliPay(signStr: String) {
        // payV2 blocks until the Alipay flow ends, which is why toAliPay runs this on a worker
        // thread; the result map goes to payHandler so toasts and paySuccess run on the main
        // thread.
        val aliPay = PayTask(this)
        val result = aliPay.payV2(signStr, true)
        val message = Message()
        message.what = payMessageWhat
        message.obj = result
        payHandler.sendMessage(message)
    }

    /**
     * 隐藏加载对话框
     */
    fun hideLoading() {
        LoadingDialogManager.getInstance().dismissDialog()
    }

    /**
     * 通过手机号登录
     */
    fun loginWithPhone(phone: String?) {
        // Success does not close the dialog here; it continues into loadBoundDevices, and the
        // dialog is closed only once the device check ends. isLogin is sent as the string "true".
        LoadingDialogManager.getInstance().show("登录中...", true)
        BCApplication.cloudService().dispatch("getUserInfo",
            mapOf("phone" to phone, "isLogin" to "true"), object : ChangeListener {
                override fun onFieldChanged(field: String, oldValue: String?, newValue: Any?) { 
                    // An invalid-login-ticket error clears USER_INFO and IS_LOGIN and signs out of
                    // the cloud service; any other error just closes the dialog without a message.
                    if (oldValue.toString().contains("AUTH_INVALID_CUSTOM_LOGIN_TICKET")) { 
                        toast("登录过期！请重新登录~")
                        SPUtils.putValue("USER_INFO", "")
                        SPUtils.putValue("IS_LOGIN", false)
                        BCApplication.cloudService().dispatch("authSignOut", "")
                    } 
                    LoadingDialogManager.getInstance().dismissDialog() 
                }

                override fun onChange(value: Any?) {
                    if (value != null) {
                        // Expects {"data":[user,...]} and reads only the first entry; a missing
                        // data key or an empty array ends with a failure toast.
                        val jsonObject = JSONObject(value.toString())
                        if (jsonObject.has("data")) {
                            val jsonArray = jsonObject.getJSONArray("data")
                            if (jsonArray.length() > 0) {
                                val data = jsonArray.getJSONObject(0)
                                // userStatus 0 builds a UserBean and moves on to the device check;
                                // 1 and 2 end with a message; other values match no branch.
                                val userStatus = data.getInt("userStatus")
                                when (userStatus) {
                                    0 -> { // 正常用户
                                        val id = data.getString("_id")
                                        val nickName = data.getString("nickName")
                                        val phone = data.getString("phone")
                                        val vipYear = data.getString("vipYear")
                                        val expireDate = data.getString("expireDate")
                                        val isVIP = data.getString("isVIP")
                                        // isVIP arrives as a string and counts as VIP only when it
                                        // parses to 1; paySuccess also accepts "true".
                                        val isVip = (isVIP.toInt() == 1)
                                        val vipVersion = data.getInt("vipVersion")
                                        val maxBindDeviceCount = data.getInt("maxBindDeviceCount")
                                        // isExpired is optional and defaults to 0, while every
                                        // other field read here is required by getString or
                                        // getInt.
                                        val isExpired = data.optInt("isExpired", 0)
                                        val user = UserBean(id, nickName, phone, vipYear, expireDate, isVip, vipVersion, maxBindDeviceCount, isExpired)
                                        loadBoundDevices(user)
                                    }
                                    1 -> { // 用户已被注销
                                        LoadingDialogManager.getInstance().dismissDialog()
                                        toast("该用户已被注销！")
                                    }
                                    2 -> { // 账号已被拉入黑名单
                                        LoadingDialogManager.getInstance().dismissDialog()
                                        toast("该账号已被拉入黑名单！")
                                    }
                                }
                            } else { 
                                LoadingDialogManager.getInstance().dismissDialog()
                                toast("登录失败！请重试~") 
                            }
                        } else { 
                            LoadingDialogManager.getInstance().dismissDialog()
                            toast("登录失败！请稍后重试~") 
                        } 
                    }
                }
            })
    }

    /**
     * 显示设备限制对话框
     */
    private fun showDeviceLimitDialog(deviceLimit: Int, userId: String?) {
        // The limit shown is maxBindDeviceCount. Back presses and outside touches do not dismiss
        // the dialog, so the user has to pick a button.
        val dialog = ConfirmDialog2(this, "登录设备超限",
            "抱歉，当前账号最多绑定" + deviceLimit + "台设备!\n请购买者前往【设置】->【设备解绑】或者点击以下【立即解绑设备】按钮解绑设备后方可登录", "立即解绑设备", "取消")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                // The user id goes to UnbindDeviceActivity under USER_ID. IS_LOGIN and USER_INFO
                // were not written on this path, so the buy buttons still require a login.
                val intent = Intent(this@MemberCenterActivity, UnbindDeviceActivity::class.java)
                intent.putExtra("USER_ID", userId)
                startActivity(intent)
            }
        })
        dialog.show()
    }

    /**
     * 调用支付失败回调
     */
    fun callPayFailure(paymentType: String, errorCode: String?) {
        // Forwards unchanged to showPayFailure; the ChangeListener callers pass their field name
        // as errorCode.
        showPayFailure(paymentType, errorCode)
    }

    /**
     * 调用启动登录
     */
    fun callStartLogin() {
        startLogin()
    }

    /**
     * 调用支付宝支付
     */
    fun callToAliPay(result: String) {
        toAliPay(result)
    }
    
    /**
     * 支付成功处理
     */
    fun paySuccess(outTradeNo: String, payType: String) {
        // Runs after a confirmed payment from either SDK. BCUtils.startVipPay gets vipYears as
        // text (1f becomes "1.0"), and paySuccessUpdateInfo gets the stored phone, the raw float
        // and the order number.
        LoadingDialogManager.getInstance().show("刷新中...", true)
        BCUtils.startVipPay(this, viewModel.vipYears.value.toString(), outTradeNo)
        // USER_INFO holds the Gson JSON of a UserBean written at login; "{}" is used only when the
        // key was never set.
        val userInfoStr = SPUtils.getValue("USER_INFO", "{}") as String
        val userInfo = JSONObject(userInfoStr)
        val param = mapOf(
            "phone" to userInfo.getString("phone"),
            "vipYear" to viewModel.vipYears.value,
            "outTradeNo" to outTradeNo,
            "payType" to payType
        )
        BCApplication.cloudService().dispatch("paySuccessUpdateInfo", param, object : ChangeListener {
            override fun onFieldChanged(field: String, oldValue: String?, newValue: Any?) {
                // An invalid ticket forces sign-out as in the other requests. Any other error
                // tells the user the payment went through but the refresh failed, since the SDK
                // already reported success.
                if (oldValue.toString().contains("AUTH_INVALID_CUSTOM_LOGIN_TICKET")) {
                    toast("登录过期！请重新登录~")
                    BCApplication.cloudService().dispatch("authSignOut", "")
                    SPUtils.putValue("USER_INFO", "")
                    SPUtils.putValue("IS_LOGIN", false)
                    LoadingDialogManager.getInstance().dismissDialog()
                } else {
                    LoadingDialogManager.getInstance().dismissDialog()
                    toast("支付已完成，会员信息刷新失败，请在设置页刷新会员信息或联系客服")
                }
            }

            override fun onChange(value: Any?) {
                LoadingDialogManager.getInstance().dismissDialog()
                try {
                    val jsonObject = JSONObject(value?.toString() ?: "{}")
                    val datas = jsonObject.optJSONArray("data")
                    val data = datas?.optJSONObject(0)
                    if (data != null) {
                        val id = data.optString("_id")
                        // The refresh counts only if the returned record has an id, matches the
                        // stored phone, is marked VIP as "1" or "true" and has an expiry date.
                        // Example: isVIP "0" with a valid expiry still gets the failure toast.
                        if (id.isNotBlank() // 更新用户信息条件成功
                            && data.optString("phone") == userInfo.optString("phone")
                            && ("1" == data.optString("isVIP") || "true" == data.optString("isVIP"))
                            && data.optString("expireDate").isNotBlank()) {
                            val id = data.getString("_id")
                            val nickName = data.getString("nickName")
                            val phone = data.getString("phone")
                            val vipYear = data.getString("vipYear")
                            val expireDate = data.getString("expireDate")
                            val isVIP = data.getString("isVIP")
                            val isVip = ("1" == isVIP || "true" == isVIP)
                            val vipVersion = data.getInt("vipVersion")
                            val maxBindDeviceCount = data.getInt("maxBindDeviceCount")
                            val isExpired = data.optInt("isExpired", 0)
                            val updatedUser = UserBean(id, nickName, phone, vipYear, expireDate, isVip, vipVersion, maxBindDeviceCount, isExpired)
                            // Writes the same three keys as the login path, so other screens read
                            // the new expiry from USER_INFO; finish() then closes the membership
                            // screen.
                            SPUtils.putValue("IS_LOGIN", true)
                            SPUtils.putValue("phonenum", updatedUser.phone)
                            val userJson = gson.toJson(updatedUser)
                            SPUtils.putValue("USER_INFO", userJson)
                            finish()
                        } else {
                            toast("支付已完成，会员信息刷新失败，请在设置页刷新会员信息或联系客服")
                        }
                    } else {
                        toast("支付已完成，会员信息刷新失败，请在设置页刷新会员信息或联系客服")
                    }
                } catch (e: Exception){
                    toast("支付已完成，会员信息刷新失败，请在设置页刷新会员信息或联系客服")
                }
            }

        })
    }

    /**
     * 获取支付宝签名并支付
     */
    fun startAliPayGetSignAndPay() {        
        // The dialog stays up through the sign request; on success toAliPay hides it one second
        // after starting the SDK, and on failure showPayFailure hides it.
        LoadingDialogManager.getInstance().show("打开支付宝...", true)
        val userInfoStr = SPUtils.getValue("USER_INFO", "{}") as String
        val userInfo = JSONObject(userInfoStr)
        // Sends the stored phone and the current vipYears value. A USER_INFO without phone makes
        // getString throw before any request is dispatched.
        val param = mapOf("phone" to userInfo.getString("phone"),"vipYear" to viewModel.vipYears.value)
        BCApplication.cloudService().dispatch("getAlipaySign",
            param, object : ChangeListener {
                override fun onFieldChanged(field: String, oldValue: String?, newValue: Any?) {
                    if (oldValue.toString().contains("AUTH_INVALID_CUSTOM_LOGIN_TICKET")) {
                        toast("登录过期！请重新登录~")
                        BCApplication.cloudService().dispatch("authSignOut", "")
                        SPUtils.putValue("USER_INFO", "")
                        SPUtils.putValue("IS_LOGIN", false)
                        LoadingDialogManager.getInstance().dismissDialog()
                    } else {
                        // field is passed as the error code, so only a field equal to
                        // APP_SIGN_EXPIRED gets the date hint.
                        callPayFailure("支付宝", field)
                    }
                }

                override fun onChange(value: Any?) {
                    // Expects data.orderInfo as a URL-encoded string; runCatching turns any parse
                    // error into null, and null or blank after decoding counts as failure.
                    // Example: "a%3D1%26b%3D2" decodes to "a=1&b=2", which PayTask receives
                    // unchanged.
                    val orderInfoDecoded = runCatching {
                        val jsonObject = JSONObject(value?.toString() ?: "")
                        val orderInfoEncoded = jsonObject.optJSONObject("data")?.optString("orderInfo") ?: ""
                        URLDecoder.decode(orderInfoEncoded, "UTF-8")
                    }.getOrNull()
                    if (!orderInfoDecoded.isNullOrBlank()) {
                        callToAliPay(orderInfoDecoded)
                    } else {
                        showPayFailure("支付宝")
                    }
                }

            })
    }

    /**
     * 获取微信支付签名并支付
     */
    fun startWXGetSignAndPay() {
        // Same flow as the Alipay request, but the response must also carry the order number,
        // because the WeChat callback returns none.
        LoadingDialogManager.getInstance().show("打开微信...", true)
        val userInfoStr = SPUtils.getValue("USER_INFO", "{}") as String
        val userInfo = JSONObject(userInfoStr)
        val param = mapOf("phone" to userInfo.getString("phone"),"vipYear" to viewModel.vipYears.value)
        BCApplication.cloudService().dispatch("getWXPaySign",
            param, object : ChangeListener {
                override fun onFieldChanged(field: String, oldValue: String?, newValue: Any?) {
                    if (oldValue.toString().contains("AUTH_INVALID_CUSTOM_LOGIN_TICKET")) {
                        toast("登录过期！请重新登录~")
                        BCApplication.cloudService().dispatch("authSignOut", "")
                        SPUtils.putValue("USER_INFO", "")
                        SPUtils.putValue("IS_LOGIN", false)
                        LoadingDialogManager.getInstance().dismissDialog()
                    } else {
                        callPayFailure("微信", field)
                    }
                }

                override fun onChange(value: Any?) {
                    // optInt gives 0 when code is missing, so a missing code fails the check below
                    // like any value other than 100.
                    val dataObject = runCatching { JSONObject(value?.toString() ?: "").optJSONObject("data") }.getOrNull()
                    val weChatPayInfo = dataObject?.optJSONObject("message")
                    val outTradeNo = dataObject?.optString("outTradeNo") ?: ""

                    // Success needs data.code equal to 100, a data.message object holding the SDK
                    // parameters and a non-blank outTradeNo, which is kept for paySuccess.
                    if (dataObject?.optInt("code") == 100 && weChatPayInfo != null && outTradeNo.isNotBlank()) {
                        callToWeChatPay(weChatPayInfo, outTradeNo)
                    } else {
                        showPayFailure("微信")
                    }
                }
            })
    }
    
    /**
     * 支付宝支付方法
     */
    fun toAliPay(result: String) {
        // A new thread is started on each call. The loading dialog is hidden after a fixed
        // one-second delay on the main thread, not when Alipay actually appears.
        val aliPayRunnable = Runnable { runAliPay(result) }
        val aliPayThread = Thread(aliPayRunnable)
        aliPayThread.start()
        Handler(Looper.getMainLooper()).postDelayed({ hideLoading() }, 1000)
    }

    /**
     * 微信支付方法
     */
    fun toWeChatPay(weChatPayInfo: JSONObject, outTradeNo: String) {
        // Each outcome except onStart closes the loading dialog; only onSuccess goes on to
        // paySuccess, with the outTradeNo captured from the sign response.
        val callback = object : WeChatPayCallback {
            override fun onCancel() { 
                toast("您已取消付款！")
                LoadingDialogManager.getInstance().dismissDialog() 
            }
            override fun onSuccess() { 
                toast("付款成功")
                paySuccess(outTradeNo, "WeChat")
                LoadingDialogManager.getInstance().dismissDialog() 
            }
            override fun onAuthDenied() { 
                toast("微信支付授权失败！")
                LoadingDialogManager.getInstance().dismissDialog() 
            }
            override fun onStart() { LoadingDialogManager.getInstance().show("打开微信...", true) }
            override fun onError(errorCode: Int?, errorMessage: String?) { 
                toast("付款失败！请重试~ ($errorMessage)")
                LoadingDialogManager.getInstance().dismissDialog() 
            }
        }
        WeChatPay(applicationContext).pay(weChatPayInfo, callback)
    }

    // 支付处理器相关常量
    private val payMessageWhat = 1

    /**
     * 支付处理器
     */
    @SuppressLint("HandlerLeak")
    val payHandler: Handler = object : Handler() {
        // Built with the no-argument Handler constructor during activity construction on the main
        // thread, so messages are handled there; messages with any other what are ignored.
        override fun handleMessage(msg: Message) {
            if (msg.what == payMessageWhat) {
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultStatus = payResult.resultStatus
                when (resultStatus) {
                    "9000" -> { // 支付成功
                        toast("付款成功")
                        val result = payResult.result
                        // The success result is JSON whose alipay_trade_app_pay_response object
                        // carries out_trade_no, later sent to paySuccessUpdateInfo as outTradeNo
                        // with payType AliPay.
                        val responseJson = JSONObject(result ?: "{}")
                        val signResult = responseJson.getJSONObject("alipay_trade_app_pay_response")
                        val outTradeNo = signResult.getString("out_trade_no")
                        paySuccess(outTradeNo, "AliPay")
                    }
                    "6001" -> { // 取消支付
                        toast("您已取消付款！")
                    }
                    else -> { // 支付失败
                        toast("付款失败！请重试~")
                    }
                }
            }
        }
    }

    /**
     * 调用微信支付
     */
    fun callToWeChatPay(weChatPayInfo: JSONObject, outTradeNo: String) {
        toWeChatPay(weChatPayInfo, outTradeNo)
    }

    /**
     * 加载绑定设备列表
     */
    fun loadBoundDevices(bean: UserBean) {
        // The callback keeps the UserBean so it can compare the bound count with
        // maxBindDeviceCount and store the user on success.
        BCApplication.cloudService().dispatch("getUserBindDeviceList",
            mapOf("userID" to bean._id), BindDeviceCallback(bean, this))
    }

    /**
     * 绑定设备回调
     */
    private class BindDeviceCallback(private val bean: UserBean, private val activity: MemberCenterActivity) : 
        ChangeListener {
        /**
         * Any field error ends the login attempt without storing anything.
         */
        override fun onFieldChanged(field: String, oldValue: String?, newValue: Any?) {
            activity.toast("登录失败！请稍后重试~")
            LoadingDialogManager.getInstance().dismissDialog()
        }

        override fun onChange(value: Any?) {
            if (value != null) {
                // Expects {"res":{"data":[...]},"androidId":...}, where res.data lists the bound
                // devices and androidId identifies this device.
                val json = JSONObject(value.toString())
                val resObject = json.getJSONObject("res")
                val androidId = json.getString("androidId")
                if (resObject.has("data")) {
                    val bindInfoArray = resObject.getJSONArray("data")
                    // The limit applies only when the list is full and this device is not in it,
                    // found by a substring search over the whole res JSON. Example: limit 2 with
                    // two other devices bound shows the dialog; if one is this device, login
                    // proceeds.
                    if (bindInfoArray.length() >= bean.maxBindDeviceCount) {
                        if (!resObject.toString().contains(androidId)) {
                            LoadingDialogManager.getInstance().dismissDialog()
                            // phonenum is stored even when the limit blocks login, while IS_LOGIN
                            // and USER_INFO stay unchanged.
                            SPUtils.putValue("phonenum", bean.phone)
                            activity.showDeviceLimitDialog(bean.maxBindDeviceCount, bean._id)
                            return
                        }
                    }
                    // Login is stored locally first; bindDeviceInfoToUser and addUserDataWatcher
                    // are dispatched without a listener, so their results are not checked.
                    SPUtils.putValue("IS_LOGIN", true)
                    SPUtils.putValue("phonenum", bean.phone)
                    SPUtils.putValue("USER_INFO", activity.gson.toJson(bean))
                    BCApplication.cloudService().dispatch("bindDeviceInfoToUser",
                        mapOf("userID" to bean._id))
                    BCApplication.cloudService().dispatch("addUserDataWatcher",
                        mapOf("userID" to bean._id))
                    LoadingDialogManager.getInstance().show("登录成功", true, false)
                    BCUtils.prepare(activity)
                    // The 登录成功 dialog stays up for one second, then onBindComplete closes it and
                    // reloads VIP info for the new account.
                    Handler(Looper.getMainLooper()).postDelayed({ onBindComplete(activity) }, 1000)
                }
            }
        }
        
        private fun onBindComplete(activity: MemberCenterActivity) {
            LoadingDialogManager.getInstance().dismissDialog()
            activity.viewModel.loadVipInfo()
        }
    }

    /**
     * 跳转到公共WebView页面
     */
    fun jumpCommonWebView(string: String) {
        val intent = Intent(this, CommonWebView::class.java).putExtra(CommonWebView.URL_KEY, string)
        startActivity(intent)
    }

    /**
     * 设置协议文本
     */
    fun setupAgreementText() {
        // The hint is three spans appended in order, and only the middle 联系我们 text is clickable;
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        val sp = SpannableString("正式版属于虚拟业务服务，订阅后不支持退款，请确认需求符合后再购买,敬请谅解!此订阅到期后不会自动续费,付款后系统将自动为您开通相关业务，如果支付失败，或者支付遇到问题请")
        val contactUs = SpannableString("联系我们").apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // No saved account starts login; with an account, SupportActivity opens only
                    // when LoginStateManager reports logged in, else a network toast is shown.
                    val account = AccountProvider.loadAccount()
                    if (account == null) {
                        callStartLogin()
                    } else {
                        if (LoginStateManager.getInstance().isLoggedIn()) {
                            startActivity(Intent(this@MemberCenterActivity, SupportActivity::class.java))
                        } else {
                            toast("请检查网络连接后重试！")
                        }
                    }
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // The link is drawn in color_primary, underlined and fake-bold.
                    ds.color = this@MemberCenterActivity.resources.getColor(R.color.color_primary, null)
                    ds.isUnderlineText = true
                    ds.isFakeBoldText = true
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val textHint2 = SpannableString(" 购买之前请先登录，登录后此购买记录将绑定到您登录的账号上。")
        // append adds to the text hintText already has, so each call appends the hint again;
        // initView calls this once.
        dataBinding.hintText.append(sp)
        dataBinding.hintText.append(contactUs)
        dataBinding.hintText.append(textHint2)
        dataBinding.hintText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 标题栏返回按钮点击事件
     */
    fun onBackClick(view: View) { finish() }

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The binding gets the ViewModel and this lifecycle owner so LiveData-backed views update;
        // showVipCard is set before loadVipInfo starts.
        dataBinding.setViewModel(viewModel)
        dataBinding.setLifecycleOwner(this)
        viewModel.showVipCard.value = true
        viewModel.loadVipInfo()
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        super.initView()

        // attach and addListener here pair with release and removeListener in onDestroy.
        LoginStateManager.getInstance().attach(this)
        LoginStateManager.getInstance().addListener(loginListener)

        // 设置点击监听器
        dataBinding.titleBar!!.ivLeft.setOnClickListener { view -> onBackClick(view) }
        // Each of these views shares clickListener; handleClick reacts only to the ids it lists.
        dataBinding.leftButton.setOnClickListener(clickListener)
        dataBinding.centerButton.setOnClickListener(clickListener)
        dataBinding.resultList.setOnClickListener(clickListener)
        dataBinding.previewFrame.setOnClickListener(clickListener)
        dataBinding.overlayFrame.setOnClickListener(clickListener)
        dataBinding.panelLeft.setOnClickListener(clickListener)
        dataBinding.panelRight.setOnClickListener(clickListener)
        // This is the content header, which opens the membership page. titleBar.ivLeft is a
        // separate view and finishes the activity.
        dataBinding.headerText.setOnClickListener(clickListener)

        // 设置协议文本
        setupAgreementText()
    }

    override fun getLayout(): Int {
        return R.layout.activity_member_center
    }

    /**
     * 状态栏文字是否为黑色
     */
    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    /**
     * 销毁时调用
     */
    override fun onDestroy() {
        super.onDestroy()
        // Exceptions from release or removeListener are printed rather than rethrown, so onDestroy
        // returns normally.
        try {
            LoginStateManager.getInstance().release()
            LoginStateManager.getInstance().removeListener(loginListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 暂停时调用
     */
    override fun onPause() {
        super.onPause()
    }

    /**
     * 恢复时调用
     */
    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so a change in verification availability while the app was in
        // the background is seen by the next startLogin.
        jVerifyEnabled = JVerificationInterface.checkVerifyEnable(this)
    }
}
