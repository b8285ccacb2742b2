/*
 * Runs the final, SMS-verified step of deleting the signed-in account, binding all screen state to
 * the shared LogoffVerifyViewModel instance. initView loads the saved phone number and registers
 * LiveData observers that keep the view model's submit and request-code flags current. Confirming
 * the warning dialog calls verifyCode, which has the SMS SDK check the typed code and, only on
 * success, calls requestLogoff. That sends "userLogoff" to the cloud service; a non-null result
 * wipes the stored login, resets the view model and returns to MainActivity.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import cloud.dalvetec.ChangeListener
import cn.jpush.sms.SMSSDK
import cn.jpush.sms.listener.SmscheckListener
import com.google.gson.Gson
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.MainActivity
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.utils.SPUtils
import app.databinding.LogoffVerifyBinding
import app.dialog.ConfirmDialog2
import app.dialog.LoadingDialogManager
import org.json.JSONObject

class LogoffVerifyActivity : BaseActivity<LogoffVerifyBinding>() {

    /**
     * This is the lazy process-wide singleton, not a view model scoped to this activity, so its
     * values outlive the screen; that is why a successful logoff calls reset.
     */
    private val viewModel by lazy { LogoffVerifyViewModel.instance }

    override fun getLayout(): Int {
        return R.layout.activity_logoff_sms
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this
        //-------create and initialize SMSSDK client-------
        SMSSDK.getInstance().initSdk(this)
        SMSSDK.getInstance().setIntervalTime((30 * 1000).toLong())
    }

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    override fun needRegisterEventBus(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        LoadingDialogManager.getInstance().attach(this)
        // This is set before the observers are registered, but LiveData delivers the latest value
        // once the owner starts, so the flags are still computed from it. The value is an empty
        // string when nothing was saved.
        viewModel.phoneNumber.setValue(SPUtils.getValue("phonenum", ""))
        dataBinding.commonTitle.ivLeft.setOnClickListener({ this.onCloseClick(it) })
        dataBinding.titleText.setOnClickListener({ this.onNoOpClick(it) })
        observePhoneNumber()
        observeVerifyState()
        dataBinding.clearPasswordIcon.setOnClickListener({ this.showLogoffConfirm(it) })
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onNoOpClick(view: View) {
        // no-op
    }

    private fun onDialogDismiss(dialog: DialogInterface) {
        // no-op
    }

    private fun showLogoffConfirm(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
        val dialog = ConfirmDialog2(
            this,
            "\uFE0F再次重要提醒",
            "确定要注销当前账号吗？账号注销后会员数据将被删除且不可恢复，请谨慎操作！"
        )
        // Back presses and outside taps are both disabled, so the dialog closes only through its
        // own buttons, and only confirm leads on to verifyCode.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                verifyCode()
            }
        })
        dialog.setOnDismissListener({ this.onDialogDismiss(it) })
        dialog.show()
    }

    private fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task has every activity
        // above it finished and receives the intent in onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    private val gson: Gson by lazy { Gson() }

    fun observePhoneNumber() {
        viewModel.phoneNumber.observe(this, object : Observer<String?> {
            override fun onChanged(arg: String?) {
                // debug text; it is built but not written anywhere
                "phoneNumOb: ===> " + arg + "  " + (arg == null || arg.length == 0)
                // A phone change affects both flags: submit needs the phone and the code to be
                // non-empty, and request-code also needs a valid number and no running countdown.
                viewModel.updateSubmitEnabled()
                viewModel.updateCanRequestCode()
            }
        })
    }

    private fun verifyCode() {
        // Only the failure branch below or reset after a successful logoff sets verifying back to
        // false.
        viewModel.verifying.setValue(true)
        SMSSDK.getInstance().checkSmsCodeAsyn(
            viewModel.phoneNumber.value,
            viewModel.verifyCodeInput.value,
            object : SmscheckListener {
                override fun checkCodeSuccess(code: String) {
                    requestLogoff()
                }

                override fun checkCodeFail(errCode: Int, errMsg: String) {
                    if (errCode == 2997) {
                        showInfoToast("注销失败~", "验证码错误!请重新输入验证码")
                    } else if (errCode == 4018) {
                        showInfoToast("注销失败~", "验证码已过期!请重新获取验证码")
                    } else {
                        showInfoToast("注销失败!", errMsg)
                    }
                    viewModel.verifying.setValue(false)
                }
            })
    }

    private fun requestLogoff() {
        LoadingDialogManager.getInstance().show("注销中...", true)

        // The default "{}" has no "_id", and JSONObject.getString throws JSONException for a
        // missing key, so a saved USER_INFO record with an id is required here.
        val jsonStr = SPUtils.getValue<String>("USER_INFO", "{}")
        val sobj = JSONObject(jsonStr)
        val id = sobj.getString("_id")

        // request userLogoff from cloud service
        BCApplication.cloudService().dispatch("userLogoff", mapOf(
            "phone" to viewModel.phoneNumber.value,
            "userId" to id
        ), object : ChangeListener {
            override fun onChange(newValue: Any?) {
                LoadingDialogManager.getInstance().dismissDialog()
                // A null result only dismisses the loading dialog and leaves the user on this
                // screen without a message. A non-null result clears the stored user info and
                // login flag before leaving.
                if (newValue != null) {
                    // Clear local user info and flags
                    SPUtils.putValue("USER_INFO", "")
                    SPUtils.putValue("IS_LOGIN", false)
                    viewModel.reset()
                    toast("注销成功！")
                    goToMain()
                }
            }

            // The code treats this callback as a failure: it shows a retry toast and closes the
            // loading dialog without touching stored data.
            override fun onFieldChanged(
                userID: String,
                fieldName: String?,
                newValue: Any?
            ) {
                toast("注销失败！请重试~")
                LoadingDialogManager.getInstance().dismissDialog()
            }
        })
    }

    fun observeVerifyState() {
        viewModel.verifyCodeInput.observe(this, object : Observer<String?> {
            override fun onChanged(arg: String?) {
                // debug text; it is built but not written anywhere
                "veri: ===> " + arg
                viewModel.updateSubmitEnabled()
            }
        })
        // countingDown changes when a code request starts and when the countdown finishes, fails
        // or is reset, so canRequestCode is recomputed at each of those points.
        viewModel.countingDown.observe(this, object : Observer<Boolean?> {
            override fun onChanged(arg: Boolean?) {
                viewModel.updateCanRequestCode()
            }
        })
    }
}
