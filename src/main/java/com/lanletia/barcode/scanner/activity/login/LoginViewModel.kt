/*
 * Holds the state of an SMS verification-code login screen as LiveData and drives the send-code
 * button. sendCode marks a send as in flight, starts a 60-second countdown whose ticks rewrite the
 * button label, and asks the SMS SDK for a code. Either a failed request or the end of the
 * countdown restores the label and clears sending. The check methods recompute the enabled flags
 * only when they are called.
 */
package com.lanletia.barcode.scanner.activity.login

import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.jpush.sms.SMSSDK
import cn.jpush.sms.listener.SmscodeListener
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.utils.BCUtils

class LoginViewModel : ViewModel() {
    companion object {
        /**
         * A single lazily created instance shared across the process, separate from any instance a
         * ViewModelProvider creates.
         */
        val instance: LoginViewModel by lazy { LoginViewModel() }
    }

    val title = "手机验证码登录"
    val formVisible = MutableLiveData(true)
    var codeSent = false
    var privacyAccepted = false

    val scratch: MutableLiveData<String> = MutableLiveData()
    val phone: MutableLiveData<String> = MutableLiveData()
    val code: MutableLiveData<String> = MutableLiveData()
    /**
     * Evaluated once while phone and code are still null, so this starts false; it only changes
     * when checkLoginEnable is called.
     */
    val loginEnabled = MutableLiveData(!(TextUtils.isEmpty(phone.value) or TextUtils.isEmpty(code.value)))
    val sendText = MutableLiveData(BCApplication.appContext?.getString(R.string.login_get_verification_code))
    val sending = MutableLiveData(false)
    val sendEnabled = MutableLiveData(false)
    val agreeChecked = MutableLiveData(false)
    val loginInProgress = MutableLiveData(false)

    fun checkSendEnable() {
        val phoneNumber = phone.value
        // sending starts false and is only assigned true or false, so the !! cannot throw. Send is
        // enabled only for a non-empty phone that BCUtils accepts, and only while no send is in
        // flight.
        sendEnabled.value = !phoneNumber.isNullOrEmpty() &&
                !sending.value!! &&
                BCUtils.isValidPhoneNumber(phone.value)
    }

    fun checkLoginEnable() {
        // `or` evaluates both sides, and an empty phone or an empty code disables login.
        loginEnabled.value = !(TextUtils.isEmpty(phone.value) or TextUtils.isEmpty(code.value))
    }

    fun reset() {
        code.value = ""
        loginInProgress.value = false
        // Cancelling first stops further ticks, so the label restored below is not overwritten.
        timer.cancel()
        sendText.value = BCApplication.appContext?.getString(R.string.login_get_verification_code)
        sending.value = false
    }

    fun clearPhone() {
        phone.value = ""
    }

    fun sendCode() {
        sending.value = true
        // With a null phone, nothing is requested and sending stays true until reset.
        phone.value?.let {
            timer.start()
            SMSSDK.getInstance().getSmsCodeAsyn(it, "1",
                object : SmscodeListener{
                    override fun getCodeFail(errorCode: Int, errmsg: String) {
                        // Stopping the countdown early lets the user request again at once.
                        timer.cancel()
                        sendText.value = BCApplication.appContext?.getString(R.string.login_get_verification_code)
                        sending.value = false
                        Toast.makeText(BCApplication.appContext, errmsg, Toast.LENGTH_SHORT).show()
                    }

                    override fun getCodeSuccess(uuid: String) {

                    }
                })
        }
    }

    // 60-second countdown before another code can be requested
    private val timer = object : CountDownTimer(60000L, 1000L) {
        override fun onFinish() {
            sendText.value = BCApplication.appContext?.getString(R.string.login_get_verification_code)
            sending.value = false
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59400 ms left shows as 59.
            sendText.value = "${millisUntilFinished/1000}s后重新发送"
        }
    }

}
