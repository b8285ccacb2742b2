package com.lanletia.barcode.scanner

import android.os.Looper
import cn.jpush.sms.SMSSDK
import cn.jpush.sms.listener.SmscheckListener
import cn.jpush.sms.listener.SmscodeListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class OutsideServicesTest {
    private val events = mutableListOf<String>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun smsCodeFromTheLogIsAcceptedAndAnyOtherRefused() {
        SMSSDK.getInstance().getSmsCodeAsyn("13912345678", "1", object : SmscodeListener {
            override fun getCodeSuccess(uuid: String) { events += "sent" }
            override fun getCodeFail(errCode: Int, errMsg: String) { events += "not sent" }
        })
        idle()
        val code = ShadowLog.getLogsForTag(SMSSDK.TAG).last().msg.substringAfterLast(": ")
        assertTrue(code.matches(Regex("\\d{4,6}")))

        val check = object : SmscheckListener {
            override fun checkCodeSuccess(phone: String) { events += "ok $phone" }
            override fun checkCodeFail(errCode: Int, errMsg: String) { events += "fail $errCode" }
        }
        SMSSDK.getInstance().checkSmsCodeAsyn("13912345678", code, check)
        SMSSDK.getInstance().checkSmsCodeAsyn("13912345678", code + "1", check)
        SMSSDK.getInstance().checkSmsCodeAsyn("13700000000", code, check)
        idle()
        assertEquals(listOf("sent", "ok 13912345678", "fail 2997", "fail 4018"), events)
    }

    @Test
    fun rewardAdLoadAnswersNoFillAndNoReward() {
        TTAdSdk.getAdManager().createAdNative(RuntimeEnvironment.getApplication())
            .loadRewardVideoAd(AdSlot.Builder().setCodeId("103544998").build(), object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String) { events += "error $code" }
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) { events += "loaded" }
                override fun onRewardVideoCached() { events += "cached" }
                override fun onRewardVideoCached(ad: TTRewardVideoAd?) { events += "cached" }
            })
        idle()
        assertEquals(listOf("error ${TTAdNative.NO_FILL_CODE}"), events)
    }
}
