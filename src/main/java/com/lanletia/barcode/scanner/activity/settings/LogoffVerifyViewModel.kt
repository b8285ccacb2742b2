/*
 * Holds the logoff form state as LiveData and drives the SMS code request and its 60-second resend
 * countdown. The derived flags submitEnabled and canRequestCode do not update on their own. The
 * activity's observers call updateSubmitEnabled and updateCanRequestCode whenever phoneNumber,
 * verifyCodeInput or countingDown change. A single instance is shared through the companion's lazy
 * instance.
 */
package com.lanletia.barcode.scanner.activity.settings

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

class LogoffVerifyViewModel : ViewModel() {

    val title = "注销账号"
    val phoneNumber: MutableLiveData<String> = MutableLiveData()

    val buttonEnabled: MutableLiveData<Boolean> = MutableLiveData(true)

    val pendingPhone: MutableLiveData<String> = MutableLiveData()

    val verifyCodeInput: MutableLiveData<String> = MutableLiveData()

    /**
     * This is computed once at construction, while both sources are still unset, so it starts
     * false until updateSubmitEnabled runs.
     */
    val submitEnabled: MutableLiveData<Boolean> = MutableLiveData(
        !TextUtils.isEmpty(phoneNumber.value) && !TextUtils.isEmpty(
            verifyCodeInput.value
        )
    )

    val countdownText: MutableLiveData<String?> =
        MutableLiveData(BCApplication.appContext?.getString(R.string.login_get_verification_code))

    val countingDown: MutableLiveData<Boolean?> = MutableLiveData(false)

    val canRequestCode: MutableLiveData<Boolean?> = MutableLiveData(false)

    val verifying: MutableLiveData<Boolean?> = MutableLiveData(false)

    var agreementChecked: Boolean = false
    var loggingOff: Boolean = false

    /**
     * The timer runs for 60000 ms and ticks every 1000 ms. onTick shows whole seconds left, so
     * 42700 ms shows as 42. onFinish restores the default label and clears countingDown.
     */
    private val countDownTimer: CountDownTimer =
        object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countdownText.setValue((millisUntilFinished / 1000).toString() + "s后重新发送")
            }

            override fun onFinish() {
                countdownText.setValue(BCApplication.appContext?.getString(R.string.login_get_verification_code))
                countingDown.setValue(false)
            }
        }

    fun updateCanRequestCode() {
        val phone : CharSequence? = phoneNumber.value
        val phoneOk = phone != null && phone.isNotEmpty()
        // The !! relies on countingDown never being null: it starts false, and the shown code sets
        // it only to true or false. For example, a valid phone number still gives false while a
        // countdown runs.
        val canRequest = phoneOk && !countingDown.value!! && BCUtils.isValidPhoneNumber(phoneNumber.value)
        canRequestCode.setValue(canRequest)
    }

    fun updateSubmitEnabled() {
        val emailOk = !TextUtils.isEmpty(phoneNumber.value)
        val codeOk = !TextUtils.isEmpty(verifyCodeInput.value)
        submitEnabled.setValue(emailOk && codeOk)
    }

    fun reset() {
        verifyCodeInput.setValue("")
        verifying.setValue(false)
        // cancel() does not run onFinish, so the label and countingDown are restored by hand on
        // the next two lines.
        countDownTimer.cancel()
        countdownText.value = BCApplication.appContext?.getString(R.string.login_get_verification_code)
        countingDown.value = false
    }

    fun clearPhoneNumber() {
        phoneNumber.setValue("")
    }

    fun requestSmsCode() {
        // Setting countingDown first makes canRequestCode turn false at once through the
        // activity's observer. The timer then starts before the SDK answers.
        countingDown.setValue(true)
        val phone = phoneNumber.value
        if (phone != null) {
            countDownTimer.start()
            SMSSDK.getInstance().getSmsCodeAsyn(phone, "240899", object :
                SmscodeListener {
                override fun getCodeSuccess(uuid: String) {
                }

                // Failure undoes the countdown the same way reset does, which allows a new
                // request, and shows the SDK's message. The success callback does nothing, so the
                // countdown simply keeps running.
                override fun getCodeFail(errCode: Int, errMsg: String) {
                    countDownTimer.cancel()
                    countdownText.value = BCApplication.appContext?.getString(R.string.login_get_verification_code)
                    countingDown.value = false
                    Toast.makeText(BCApplication.appContext, errMsg,Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    companion object {
        //-------- Singleton ----------
        val instance: LogoffVerifyViewModel by lazy { LogoffVerifyViewModel() }
    }
}
