/*
 * Holds the form state for the unbind verification screen as LiveData and drives the resend
 * countdown. The activity observes phoneNumber, smsCode and sendingFlag, and calls
 * updateSendEnabled and updateSubmitEnabled to recompute the button flags. sendSmsCode locks
 * sending and starts a 60-second countdown that rewrites the button text each second; a failed
 * request or resetState stops it early. One instance is shared through the companion object, so
 * the state outlives any single activity.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.os.CountDownTimer
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.jpush.sms.SMSSDK
import cn.jpush.sms.listener.SmscodeListener
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.utils.BCUtils

class UnbindVerifyViewModel : ViewModel() {
    companion object {
        private val instanceLazy = lazy { UnbindVerifyViewModel() }
        val instance: UnbindVerifyViewModel
            get() = instanceLazy.value
    }

    val deviceTitle = "解绑设备"
    val loading = MutableLiveData(true)
    private val inputText = MutableLiveData<String>()
    val phoneNumber = MutableLiveData<String>()
    val smsCode = MutableLiveData<String>()
    /**
     * Built from phone and code before either has a value, so it starts false.
     */
    val submitEnabled = MutableLiveData(
        !phoneNumber.value.isNullOrEmpty() && !smsCode.value.isNullOrEmpty()
    )
    val buttonText = MutableLiveData<String>(
        BCApplication.appContext?.getString(R.string.login_get_verification_code)
    )
    val sendingFlag = MutableLiveData(false)
    val sendEnabled = MutableLiveData(false)


    //校验按钮点击
    val verifyingFlag = MutableLiveData(false)

    fun updateSendEnabled() {
        // Sending needs a non-empty, valid number and no countdown running. The !! relies on
        // sendingFlag always holding a boolean, which every assignment in this class keeps.
        sendEnabled.value = !phoneNumber.value.isNullOrEmpty() &&
                !sendingFlag.value!! &&
                BCUtils.isValidPhoneNumber(phoneNumber.value)
    }

    fun updateSubmitEnabled() {
        submitEnabled.value = (!phoneNumber.value.isNullOrEmpty() && !smsCode.value.isNullOrEmpty())
    }

    var isCodeSending: Boolean = false
    var isSubmitting: Boolean = false

    //倒计时事件
    private val countDownTimer: CountDownTimer = object :
        CountDownTimer((1000 * 60).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            buttonText.value = (millisUntilFinished / 1000).toString() + "s后重新发送"
        }

        override fun onFinish() {
            buttonText.value =
                BCApplication.appContext?.getString(R.string.login_get_verification_code)
            sendingFlag.value = false
        }
    }

    fun resetState() {
        smsCode.value = ""
        verifyingFlag.value = false
        // Cancelling stops pending ticks from overwriting the restored button text.
        countDownTimer.cancel()
        buttonText.value =
            BCApplication.appContext?.getString(R.string.login_get_verification_code)
        sendingFlag.value = false
    }

    fun clearPhoneNumber() {
        phoneNumber.value = ""
    }

    fun sendSmsCode() {
        // Setting this at once makes the activity's observer recompute sendEnabled to false while
        // the request is out.
        sendingFlag.value = true
        val phone = phoneNumber.value
        if (phone != null) {
            // The countdown starts before the SDK replies. On failure it is cancelled and the
            // button restored, so the user can retry at once.
            countDownTimer.start()
            SMSSDK.getInstance().getSmsCodeAsyn(phone,
                "240897", object : SmscodeListener {
                    override fun getCodeSuccess(uuid: String) {
                    }

                    override fun getCodeFail(errCode: Int, errmsg: String) {
                        countDownTimer.cancel()
                        buttonText.value =
                            BCApplication.appContext?.getString(R.string.login_get_verification_code)
                        sendingFlag.value = false
                        Toast.makeText(BCApplication.appContext, errmsg, Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }
}
