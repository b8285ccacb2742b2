/*
 * Runs the SMS check that guards unbinding the devices passed in by the caller, then calls the
 * cloud unbind action. The device list, user id and current-device flag come from the launching
 * intent or saved state. Phone number, code and button states live in the shared
 * UnbindVerifyViewModel that the layout binds to. Pressing the unbind button hides the keyboard
 * and asks for confirmation; confirming checks the code with SMSSDK, and only a passed check
 * reaches requestUnbindDevices. On success the screen either closes and posts an event, or clears
 * the stored login and returns to MainActivity.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import cloud.dalvetec.ChangeListener
import cn.jpush.sms.SMSSDK
import cn.jpush.sms.listener.SmscheckListener
import com.google.gson.Gson
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.MainActivity
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.utils.SPUtils
import app.databinding.UnbindVerifyBinding
import app.dialog.ConfirmDialog2
import app.dialog.LoadingDialogManager
import event.UnbindDeviceSuccessEvent
import org.greenrobot.eventbus.EventBus

//解绑短信验证码
class UnbindVerifyActivity :
    BaseActivity<UnbindVerifyBinding>() {

    /**
     * Uses the one shared instance rather than one scoped to this activity, so phone number, code
     * and countdown carry over between openings of this screen until resetState runs after a
     * successful unbind.
     */
    val viewModel by lazy { UnbindVerifyViewModel.instance }
    val gson by lazy { Gson() }
    private var userId: String = ""
    private var devicesStr: String = ""
    /**
     * Set to 1 when the devices being unbound include this one; onChange uses it to decide whether
     * the local login must be cleared.
     */
    private var containsCurrentDevice: Int = 0

    override fun getLayout(): Int {
        return R.layout.activity_unbind_sms
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Extras are read only on first creation. After recreation, the values are restored from
        // the saved instance state.
        if (savedInstanceState == null) {
            val bundle = intent.extras
            if (bundle != null) {
                //解析bundle中的字段值
                userId = bundle.getString("USER_ID").toString()
                devicesStr = bundle.getString("DEVICES_STR_KEY", "")
                containsCurrentDevice = bundle.getInt("IS_CONTAIN_CURRENT_DEVICE", 0)
            }
        } else {
            userId = savedInstanceState.getString("USER_ID", "")
            devicesStr = savedInstanceState.getString("DEVICES_STR_KEY", "")
            containsCurrentDevice = savedInstanceState.getInt("IS_CONTAIN_CURRENT_DEVICE", 0)
        }
        // Binding the view model with this activity as lifecycle owner lets the layout follow its
        // LiveData fields.
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this
        SMSSDK.getInstance().initSdk(this)
        // The resend interval handed to the SDK is 30 * 1000 = 30,000 ms.
        SMSSDK.getInstance().setIntervalTime(30 * 1000.toLong())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("USER_ID", userId)
        outState.putString("DEVICES_STR_KEY", devicesStr)
        outState.putInt("IS_CONTAIN_CURRENT_DEVICE", containsCurrentDevice)
    }

    override fun initView() {
        super.initView()
        LoadingDialogManager.getInstance().attach(this)
        // Prefills the number stored under "phonenum". The observers added below still receive
        // this value once the activity is started, so both enabled flags are computed from it.
        viewModel.phoneNumber.value = SPUtils.getValue("phonenum", "")
        dataBinding.titleBinding.ivLeft.setOnClickListener { view ->
            this.onBackClicked(
                view
            )
        }
        dataBinding.submitText.setOnClickListener { view ->
            this.ignoreClick(
                view
            )
        }
        observePhoneNumber()
        observeViewModel()
        dataBinding.clearButton.setOnClickListener { view ->
            this.onUnbindClicked(
                view
            )
        }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun ignoreClick(v: View) {
    }

    private fun onUnbindClicked(v: View) {
        // Hides the soft keyboard before the confirmation dialog appears.
        val imm =
            this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            this.window?.decorView?.windowToken, 0
        )
        val dialog = ConfirmDialog2(
            this,
            "\uFE0F温馨提醒",
            "确定要解绑所选择的设备吗？解绑后已绑定的设备将退出登录，请知悉！"
        )
        // Back and outside touches cannot close the dialog, so it ends only through its own
        // buttons, and only confirm starts the code check.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener(object :
            ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                checkSmsCodeAndUnbind()
            }
        })
        dialog.setOnDismissListener { dialogInterface ->
            onDialogDismissed(
                dialogInterface
            )
        }
        dialog.show()
    }

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    override fun needRegisterEventBus(): Boolean {
        return false
    }

    private fun onDialogDismissed(dialogInterface: DialogInterface) {
    }

    fun observeViewModel() {
        // Code edits change only whether submit is allowed, while sendingFlag changes only whether
        // a new code may be requested.
        viewModel.smsCode.observe(this, { value: String? ->
            viewModel.updateSubmitEnabled()
        })
        viewModel.sendingFlag.observe(this, { value: Boolean? ->
            viewModel.updateSendEnabled()
        })
    }

    private fun navigateToMain() {
        val mainIntent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward
        // and the activities above it are finished, instead of a new instance being stacked.
        mainIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(mainIntent)
        finish()
    }

    fun observePhoneNumber() {
        viewModel.phoneNumber.observe(this, { value: String? ->
            viewModel.updateSubmitEnabled()
            viewModel.updateSendEnabled()
        })
    }

    private fun checkSmsCodeAndUnbind() {
        // Marks a check in progress; it is reset on a failed check, or by resetState after a
        // successful unbind.
        viewModel.verifyingFlag.value = true
        SMSSDK.getInstance()
            .checkSmsCodeAsyn(viewModel.phoneNumber.value,
                viewModel.smsCode.value, object : SmscheckListener {
                    override fun checkCodeSuccess(s: String) {
                        //请求解绑设备接口进行解绑
                        requestUnbindDevices(devicesStr, userId)
                    }

                    override fun checkCodeFail(errCode: Int, errmsg: String) {
                        // Codes 2997 and 4018 get fixed messages; any other code shows the SDK's
                        // own message.
                        when (errCode) {
                            2997 -> showInfoToast(
                                "解绑失败~",
                                "验证码错误!请重新输入验证码"
                            )
                            4018 -> showInfoToast(
                                "解绑失败~",
                                "验证码已过期!请重新获取验证码"
                            )
                            else -> showInfoToast(
                                "解绑失败!", errmsg
                            )
                        }
                        viewModel.verifyingFlag.value = false
                    }
                })
    }

    //请求解绑设备接口
    fun requestUnbindDevices(devicesStr: String, userId: String) {
        //显示：解绑中... 的加载动画
        LoadingDialogManager.getInstance().show("解绑中...", true)
        // The cloud action receives the device string exactly as the caller passed it, the user
        // id, and an empty payType.
        val paramsMap =
            mapOf("devices" to devicesStr, "userID" to userId, "payType" to "")
        BCApplication.cloudService().dispatch("paySuccessUnbindDevices", paramsMap, object : ChangeListener {
            override fun onFieldChanged(path: String, field: String?, `object`: Any?) {
                // A field notice whose text contains AUTH_INVALID_CUSTOM_LOGIN_TICKET is treated
                // as an expired login: the loading dialog closes, a sign-out is dispatched, and
                // the stored user info and login flag are cleared. Any other field notice only
                // closes the loading dialog.
                if (field.toString().contains("AUTH_INVALID_CUSTOM_LOGIN_TICKET")) {
                    LoadingDialogManager.getInstance().dismissDialog()
                    toast("登录过期！请重新登录~")
                    BCApplication.cloudService().dispatch("authSignOut", "")
                    SPUtils.putValue("USER_INFO", "")
                    SPUtils.putValue("IS_LOGIN", false)
                } else { //隐藏：解绑中... 的加载动画
                    LoadingDialogManager.getInstance().dismissDialog()
                }
            }

            override fun onChange(`object`: Any?) { //隐藏：解绑中... 的加载动画
                LoadingDialogManager.getInstance().dismissDialog()
                // Only a non-null result counts as success; a null result just leaves the loading
                // dialog closed.
                if (`object` != null) {
                    toast("解绑成功!")
                    viewModel.resetState()
                    val isLogin = SPUtils.getValue("IS_LOGIN", false) as Boolean
                    //判断当前用户是否处于未登录状态
                    if (containsCurrentDevice != 1 && isLogin) { //发送解绑设备成功事件
                        EventBus.getDefault().post(UnbindDeviceSuccessEvent(1))
                        finish()
                    } else { //清除本地用户信息以及登录状态
                        SPUtils.putValue("USER_INFO", "")
                        SPUtils.putValue("IS_LOGIN", false)
                        navigateToMain()
                    }
                }
            }
        })
    }


}
