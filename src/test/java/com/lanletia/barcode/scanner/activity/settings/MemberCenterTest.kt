/*
 * Drives the member center through the settings tab and checks what it shows for a guest, a free
 * account and a live member, then runs Alipay and WeChat Pay purchases against the local backend.
 * The payment SDK first answers unpaid or cancelled, and the account stays free. The test then
 * marks the newest order for that phone paid in the ORDERS collection and feeds a success answer,
 * and only then does the account turn VIP and the screen finish. A success answer for an order the
 * backend does not hold paid leaves the account free and the screen open.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.content.Intent
import android.os.Bundle
import android.os.Message
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.cloud.LocalCloudServer.Companion.ORDERS
import com.lanletia.barcode.scanner.cloud.LocalCloudServer.Companion.USERS
import com.lanletia.barcode.scanner.utils.SPUtils
import com.lanletia.barcode.scanner.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The member center from the settings tab, and buying a plan with Alipay and WeChat Pay: the
 * payment SDKs answer unpaid, and only an order the backend holds as paid (set by the test) grants
 * the plan.
 */
@RunWith(RobolectricTestRunner::class)
class MemberCenterTest {
    /**
     * The backend is stopped once after the whole class, so users and orders pile up across tests;
     * each test uses its own phone number, 13700000001 to 13700000005, to keep them apart.
     */
    companion object {
        @AfterClass
        @JvmStatic
        fun stopCloud() = stopBackend()
    }

    @Before
    fun setUp() = startDevice()

    /**
     * Opens the settings tab, taps its layoutEight entry and returns the activity started from
     * main; each call builds a fresh screen, so tests store the login they want before calling.
     */
    private fun memberCenter(): MemberCenterActivity {
        val (main, settings) = settingsTab()
        settings.dataBinding.layoutEight.performClick()
        return opened(main)
    }

    /**
     * Picks the last document in ORDERS whose phone matches, in the order documents returns them,
     * and takes its _id.
     */
    private fun latestOrder(phone: String) = cloud.documents(ORDERS).last { it["phone"].asString == phone }["_id"].asString

    /**
     * Sets only paid on that order; a success answer grants the plan only after this has run.
     */
    private fun markPaid(order: String) = cloud.updateDocument(ORDERS, order, json("""{"paid":true}"""))

    /**
     * The login flag is checked first and && short-circuits, so a logged-out device counts as free
     * without reading the stored user info.
     */
    private fun isVip() = SPUtils.getValue("IS_LOGIN", false) && json(userInfo())["isVIP"].asBoolean

    @Test
    fun theMemberCenterShowsTheStateOfTheAccount() {
        // No login is stored yet, so the label is empty.
        val guest = memberCenter()
        assertEquals("", guest.viewModel.vipLabel.value)

        backendUser("13700000001", DEVICE_ID)
        storeLogin("13700000001")
        val free = memberCenter()
        assertEquals("基础版", free.viewModel.vipLabel.value)
        assertEquals("13700000001", free.viewModel.phone.value)
        free.click(R.id.year2Layout)
        // For a free account the two-year tile sets vipYears to 2.
        assertEquals(2f, free.viewModel.vipYears.value)

        storeLogin("13700000001", vip = true, expireDate = "2099-01-01 00:00:00")
        val member = memberCenter()
        assertEquals("VIP正式版", member.viewModel.vipLabel.value)
        assertEquals("2099-01-01 00:00:00", member.viewModel.expireDate.value)
        // An active plan is renewed as it is: the plan tiles don't change it
        member.click(R.id.year2Layout)
        assertEquals(1f, member.viewModel.vipYears.value)
    }

    @Test
    fun anAlipayPaymentAnsweredUnpaidLeavesTheAccountFreeAndAVerifiedOneGrantsThePlan() {
        backendUser("13700000002", DEVICE_ID)
        storeLogin("13700000002")
        val center = memberCenter()
        center.click(R.id.btn_buy_alipay)
        // The buy tap has already created the order in the backend even though the SDK answered
        // unpaid, which is what latestOrder reads next.
        idleUntil { latestToast() == "您已取消付款！" }
        assertFalse(isVip())

        // Test code stands for the payment made: the backend holds the order paid and Alipay answers success
        val order = latestOrder("13700000002")
        markPaid(order)
        // Posts the success answer straight to payHandler as the SDK would; markPaid must run
        // first, since the next test shows that the same answer for an unpaid order grants
        // nothing.
        center.payHandler.sendMessage(alipayAnswer(order))
        idleUntil { center.isFinishing }
        assertTrue(isVip())
        // The backend user row is upgraded too, where isVIP is stored as the number 1, while the
        // local user info holds it as a boolean.
        assertEquals(1, cloud.documents(USERS).single { it["phone"].asString == "13700000002" }["isVIP"].asInt)
    }

    @Test
    fun aSuccessAnswerForAnOrderTheBackendDoesNotHoldPaidGrantsNothing() {
        backendUser("13700000003", DEVICE_ID)
        storeLogin("13700000003")
        val center = memberCenter()
        center.click(R.id.btn_buy_alipay)
        idleUntil { latestToast() == "您已取消付款！" }
        center.payHandler.sendMessage(alipayAnswer(latestOrder("13700000003")))
        // Only the prefix of the toast is matched, since more text follows it.
        idleUntil { latestToast().startsWith("支付已完成，会员信息刷新失败") }
        assertFalse(isVip())
        // Unlike the paid path, the screen does not finish.
        assertFalse(center.isFinishing)
    }

    /**
     * The result JSON carries the order id under out_trade_no, so whether that order is held paid
     * decides the outcome of the two tests above.
     */
    private fun alipayAnswer(order: String) = Message.obtain().apply {
        what = 1
        obj = mapOf("resultStatus" to "9000", "result" to """{"alipay_trade_app_pay_response":{"out_trade_no":"$order"}}""")
    }

    @Test
    fun withoutWeChatInstalledThePaymentFailsAndTheAccountStaysFree() {
        backendUser("13700000004", DEVICE_ID)
        storeLogin("13700000004")
        // With no shadows in this test the WeChat SDK finds no app to pay with, and the tap ends
        // in the not-installed toast.
        memberCenter().click(R.id.btn_buy_wechat)
        idleUntil { latestToast() == "付款失败！请重试~ (未安装微信)" }
        assertFalse(isVip())
    }

    @Test
    @Config(shadows = [WeChatApp::class, WeChatAppApi::class])
    fun weChatPayAnsweredCancelledLeavesTheAccountFreeAndAVerifiedPaymentGrantsThePlan() {
        backendUser("13700000005", DEVICE_ID)
        storeLogin("13700000005")
        val center = memberCenter()
        center.click(R.id.btn_buy_wechat)
        // Waiting for sent ensures the order exists and its request is built before any answer is
        // fed back.
        idleUntil { WeChatApp.sent != null }
        answer(PayResp().apply { errCode = -2 })
        // answer has already run the looper, so the toast is read at once.
        assertEquals("您已取消付款！", latestToast())
        assertFalse(isVip())

        // sent lives in the companion and survives between taps, so it is cleared here; otherwise
        // the wait below would pass at once on the old request.
        WeChatApp.sent = null
        center.click(R.id.btn_buy_wechat)
        idleUntil { WeChatApp.sent != null }
        // The backend order marked paid is the one named by the prepayId of the request just sent.
        markPaid((WeChatApp.sent as PayReq).prepayId)
        answer(PayResp().apply { errCode = 0 })
        idleUntil { center.isFinishing }
        assertTrue(isVip())
    }

    /** WeChat answers the app through its pay callback screen. */
    private fun answer(resp: PayResp) {
        // toBundle writes the answer into extras; the callback screen passes its intent to
        // handleIntent, which rebuilds a PayResp from them.
        val extras = Bundle().also { resp.toBundle(it) }
        Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent().putExtras(extras)).setup()
        idleUntil { true }
    }

    /** The WeChat app on the device: it takes the pay request and answers through WXPayEntryActivity. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
    open class WeChatApp {
        companion object {
            /**
             * Last request passed to sendReq; it stays set until a test clears it.
             */
            var sent: BaseReq? = null
        }

        @Implementation
        fun registerApp(appId: String) = true

        @Implementation
        fun sendReq(req: BaseReq): Boolean {
            sent = req
            return true
        }

        @Implementation
        fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
            handler.onResp(PayResp(intent.extras))
            return true
        }
    }

    /** The class WXAPIFactory makes; its calls go to the methods above. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplV10", isInAndroidSdk = false)
    class WeChatAppApi : WeChatApp()
}
