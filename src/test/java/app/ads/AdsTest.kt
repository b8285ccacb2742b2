/*
 * Robolectric tests that shadow TTAdNative so every ad load is appended to a shared list before
 * the class's own method runs through a reflector. Each test then opens screens and asserts the
 * exact sequence of load kinds. The first test walks a gated copy through the free, daily-cap and
 * member cases. The other tests open every ad-showing screen and compare each one's loads, then
 * check that no load happens for a member, for certain device makers, or before the agreement is
 * accepted.
 */
package app.ads

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.lanletia.barcode.scanner.MainActivity
import com.lanletia.barcode.scanner.activity.batch.BatchScDetailActivity
import com.lanletia.barcode.scanner.activity.detail.ScanDetailActivity
import com.lanletia.barcode.scanner.activity.draw.BatchDrawCodeActivity
import com.lanletia.barcode.scanner.activity.draw.BatchDrawListActivity
import com.lanletia.barcode.scanner.activity.draw.DrawQRCodeActivity
import com.lanletia.barcode.scanner.activity.draw.DrawQRDetailActivity
import com.lanletia.barcode.scanner.activity.history.DrawHistoryActivity
import com.lanletia.barcode.scanner.activity.scan.BCScanPreviewActivity
import com.lanletia.barcode.scanner.activity.splash.CSJSplashActivity
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.fragment.home.HomeFragment
import com.lanletia.barcode.scanner.utils.SPUtils
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/** The reward-video unlock of a gated action and every ad placement, on the no-fill ads stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AdsTest.Loads::class], instrumentedPackages = ["com.bytedance.sdk.openadsdk", "com.tencent.mm.opensdk"])
class AdsTest {
    /** Records each ad load, then lets the stand-in answer it. */
    @Implements(TTAdNative::class)
    class Loads {
        /**
         * The shadowed TTAdNative instance that Robolectric injects; the reflector calls through
         * it.
         */
        @RealObject lateinit var real: TTAdNative

        /**
         * Each override records its kind first, then passes the same slot and listener on, so the
         * listener still gets whatever the original method reports.
         */
        @Implementation fun loadSplashAd(s: AdSlot, l: TTAdNative.CSJSplashAdListener, t: Int) = asked("splash").also { sdk().loadSplashAd(s, l, t) }
        @Implementation fun loadFeedAd(s: AdSlot, l: TTAdNative.FeedAdListener) = asked("feed").also { sdk().loadFeedAd(s, l) }
        @Implementation fun loadBannerExpressAd(s: AdSlot, l: TTAdNative.NativeExpressAdListener) = asked("banner").also { sdk().loadBannerExpressAd(s, l) }
        @Implementation fun loadFullScreenVideoAd(s: AdSlot, l: TTAdNative.FullScreenVideoAdListener) = asked("fullscreen").also { sdk().loadFullScreenVideoAd(s, l) }
        @Implementation fun loadRewardVideoAd(s: AdSlot, l: TTAdNative.RewardVideoAdListener) = asked("reward").also { sdk().loadRewardVideoAd(s, l) }

        private fun sdk() = reflector(StandIn::class.java, real)
        private fun asked(kind: String) { loads += kind }

        /**
         * Kept in the companion so that every shadow instance writes into one list, which the test
         * reads through loads.
         */
        companion object { val loads = mutableListOf<String>() }
    }

    /**
     * Each method mirrors a shadowed signature exactly, because the reflector looks methods up by
     * name and parameter types.
     */
    @ForType(TTAdNative::class)
    interface StandIn {
        @Direct fun loadSplashAd(s: AdSlot, l: TTAdNative.CSJSplashAdListener, t: Int)
        @Direct fun loadFeedAd(s: AdSlot, l: TTAdNative.FeedAdListener)
        @Direct fun loadBannerExpressAd(s: AdSlot, l: TTAdNative.NativeExpressAdListener)
        @Direct fun loadFullScreenVideoAd(s: AdSlot, l: TTAdNative.FullScreenVideoAdListener)
        @Direct fun loadRewardVideoAd(s: AdSlot, l: TTAdNative.RewardVideoAdListener)
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * An alias of the shared list, so clearing it also clears Loads.loads.
     */
    private val loads = Loads.loads

    /**
     * Every test starts as a logged-out user who has accepted the agreement, with camera
     * permission granted, the scanner.camera.image property removed and no recorded loads.
     */
    @Before
    fun freeUser() {
        SPUtils.putValue("IS_AGREE_AGREEMENT", true)
        SPUtils.putValue("IS_LOGIN", false)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        System.clearProperty("scanner.camera.image")
        loads.clear()
    }

    /**
     * Advances the paused main looper's fake clock by ms and runs the tasks that come due; 0 runs
     * only the tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Logs in with a stored user flagged isVIP and expiring far in the future; this is the member
     * state these tests rely on.
     */
    private fun member() = SPUtils.putValue("IS_LOGIN", true).also {
        SPUtils.putValue("USER_INFO", """{"_id":"u1","isVIP":true,"expireDate":"2099-01-01 00:00:00"}""")
    }

    /**
     * Runs MainActivity through create, start and resume, then drains the looper so that fragments
     * and adapters are attached.
     */
    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * single() fails the test if the home tab is missing or present twice.
     */
    private fun homeTab(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /**
     * Depth-first search for the first TextView whose whole text equals text; returns null when
     * none matches.
     */
    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Returns the first view with a click listener, checking each view before its descendants.
     */
    private fun clickable(view: View): View? {
        if (view.hasOnClickListeners()) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) clickable(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Taps the item showing [text] in the latest dialog (action sheet, option dialog). */
    private fun pick(text: String) {
        idle(100)
        // The !! operators fail the test at once when no dialog is open or no view shows the text.
        var view: View? = findText(ShadowDialog.getLatestDialog().window!!.decorView, text)!!
        // The label itself may carry no listener, so the search climbs to the nearest ancestor
        // that has one.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // Waits in real time, which idle does not advance; a check on the system clock between
        // taps sees at least 650 ms pass.
        Thread.sleep(650)
        view!!.performClick()
        idle(100)
    }

    /**
     * Text of the clipboard's first item, or null when the clip is empty or cleared.
     */
    private fun clip(): String? = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    @Test
    fun aGatedCopyOffersMembershipOrAnAdAndRunsOnlyAtTheDailyCapOrForAMember() {
        // One saved code, j70, gives the history screen data for the copy to put on the clipboard.
        BCDataBase.getInstance().drawCodeDao().insert(DrawCodeBean(createTime = "2024-01-01 10:00:00", txtValue = "j70", type = 1))
        val main = home()
        val grid = homeTab(main).dataBinding.rvHome
        // Position 12 may lie off screen. Scrolling first, then measuring and laying out at
        // 1080x1920, makes the adapter bind that holder, so findViewHolderForAdapterPosition does
        // not return null.
        grid.scrollToPosition(12)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        // The item root may not own the listener, so the first clickable view inside it is tapped.
        clickable(grid.findViewHolderForAdapterPosition(12)!!.itemView)!!.performClick()
        // The tap only records the intent; the history screen is then built from that intent here.
        val intent = shadowOf(main).nextStartedActivity
        val history = Robolectric.buildActivity(DrawHistoryActivity::class.java, intent).setup().get()
        idle(5000)
        // The list was empty before MainActivity opened, so this also shows that the home screen
        // asked for no ad.
        assertEquals("the screen preloads a reward ad, retried twice", listOf("reward", "reward", "reward"), loads)
        // Taps the title bar's right icon, then picks the copy item in the dialog that opens.
        fun copy() = history.dataBinding.titleBar.ivRight.performClick().also { pick("复制数据") }

        // Free user: membership or an ad; the ad answers no fill and the copy stays locked
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).clearPrimaryClip()
        copy()
        // The choice dialog must offer membership alongside the ad.
        assertNotNull(findText(ShadowDialog.getLatestDialog().window!!.decorView, "开通VIP"))
        pick("看广告解锁一次")
        idle(5000)
        // Six loads: the three from opening the screen plus three more after the ad was chosen.
        assertEquals(6, loads.size)
        // No reward was granted, so nothing reached the clipboard.
        assertNull(clip())

        // Today's 100 verified rewards reached: the copy runs
        val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        // commit, not apply, writes the date and count before the next tap reads them; the date
        // uses the yyyyMMdd form of today.
        app.getSharedPreferences("RewardAdPrefs", Context.MODE_PRIVATE).edit().putString("ad_date", today).putInt("ad_count", 100).commit()
        copy()
        assertEquals("j70", clip())

        // A member: the copy runs at once, no ad asked
        app.getSharedPreferences("RewardAdPrefs", Context.MODE_PRIVATE).edit().clear().commit()
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).clearPrimaryClip()
        member()
        copy()
        assertEquals("j70", clip())
        // Still six, because the member's copy triggered no new load.
        assertEquals(6, loads.size)
    }

    /** Opens every placement's screen with its caller's intent; returns what each asked for and whether an ad view was added. */
    private fun placements(): Map<String, List<String>> {
        // One bean serves both scan-result screens.
        val scan = ScanResultBean(id = 1, count = 1, createTime = "2024-01-01 10:00:00", txtValue = "j71", type = "QR_CODE")
        val main = home()
        // The home title's right icon starts the scanner for a result, so its intent is taken from
        // that record instead of being built here.
        homeTab(main).dataBinding.includedTitle.ivRight.performClick()
        // linkedMapOf keeps insertion order, so the screens open in a fixed sequence.
        val screens = linkedMapOf<String, Intent>(
            "scanner" to shadowOf(main).nextStartedActivityForResult.intent,
            "scanDetail" to Intent(app, ScanDetailActivity::class.java).putExtra("ScanResultBean_Key", scan),
            "batchScDetail" to Intent(app, BatchScDetailActivity::class.java).putExtra("ScanResultBean_Key", scan),
            "drawQRCode" to Intent(app, DrawQRCodeActivity::class.java),
            "drawQRDetail" to Intent(app, DrawQRDetailActivity::class.java)
                .putExtra("Draw_QRCode_Bean_Key", DrawCodeBean(createTime = "2024-01-01 10:00:00", txtValue = "j71", type = 1)),
            "batchDrawCode" to Intent(app, BatchDrawCodeActivity::class.java).putExtra("Code_Type_key", 1),
            "batchDrawList" to Intent(app, BatchDrawListActivity::class.java).putExtra("Code_Type_key", 1).putExtra("CODE_CONTENT", "a b"),
        )
        // Clearing the list for each entry leaves only that screen's loads in its value.
        return screens.mapValues { (_, intent) ->
            loads.clear()
            // Class.forName lets one loop build every activity from its own intent; setup runs
            // each one up to resumed.
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            idle(5000)
            // A screen that closes itself during setup fails the test here.
            assertFalse(screen.isFinishing)
            // Every load ends without fill, so no view from the ad SDK may appear in the
            // hierarchy.
            assertNull("no ad view", adView(screen.window.decorView))
            loads.toList()
        }
    }

    /**
     * Depth-first search for any view whose class name starts with the ad SDK package prefix.
     */
    private fun adView(view: View): View? =
        if (view.javaClass.name.startsWith("com.bytedance")) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { adView(g.getChildAt(it)) } }

    @Test
    fun everyPlacementAsksAFreeUserForAnAdAndGoesOnAfterNoFillAndItsRetries() {
        val feed = listOf("feed", "feed", "feed")
        // Each list holds that screen's loads in order. Most screens try three times, the scanner
        // asks once, and the batch list alternates reward and full-screen loads, three pairs in
        // all.
        assertEquals(
            mapOf(
                "scanner" to listOf("banner"),
                "scanDetail" to feed,
                "batchScDetail" to feed,
                "drawQRCode" to feed,
                "drawQRDetail" to listOf("banner", "banner", "banner"),
                "batchDrawCode" to feed,
                "batchDrawList" to listOf("reward", "fullscreen", "reward", "fullscreen", "reward", "fullscreen"),
            ),
            placements()
        )
    }

    @Test
    fun noAdIsAskedForAMemberOnAHuaweiOrVivoOrBeforeConsent() {
        member()
        // As a member, opening every placement produces no load.
        assertEquals(emptyList<String>(), placements().values.flatten())
        // Back to a free user, so the empty results that follow come from the device values alone.
        SPUtils.putValue("IS_LOGIN", false)
        ShadowBuild.setManufacturer("HUAWEI")
        assertEquals(emptyList<String>(), placements().values.flatten())
        // The manufacturer is reset before the brand case, so each run checks a single device
        // property.
        ShadowBuild.setManufacturer("unknown")
        ShadowBuild.setBrand("vivo")
        assertEquals(emptyList<String>(), placements().values.flatten())
        ShadowBuild.setBrand("unknown")
        // With the agreement declined, only the splash screen opens, and no load is recorded after
        // seven seconds of fake time.
        SPUtils.putValue("IS_AGREE_AGREEMENT", false)
        Robolectric.buildActivity(CSJSplashActivity::class.java).setup()
        idle(7000)
        assertEquals(emptyList<String>(), loads)
    }
}
