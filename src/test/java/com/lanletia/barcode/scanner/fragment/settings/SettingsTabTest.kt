/*
 * Drives MainActivity's settings tab under Robolectric against a local cloud server that is
 * started once for the class. The checks cover which screen each row starts, that scan settings
 * are saved in SPUtils and read back both by a new settings screen and by the next scan, that
 * filter links are stored as JSON and cut from scanned contents, and that the about and share rows
 * open the expected pages and chooser. The helpers build activities, click views, run the main
 * looper and take the next started intent from the Robolectric shadow. Before each test the login
 * and setting keys are removed, so every test starts logged out with the agreement accepted.
 */
package com.lanletia.barcode.scanner.fragment.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import binder.BitmapBinder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.lanletia.barcode.scanner.MainActivity
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.common.CommonWebView
import com.lanletia.barcode.scanner.activity.login.LoginVeriActivity
import com.lanletia.barcode.scanner.activity.recycle.RecycleBinActivity
import com.lanletia.barcode.scanner.activity.scan.BCScanPreviewActivity
import com.lanletia.barcode.scanner.activity.settings.AboutUsActivity
import com.lanletia.barcode.scanner.activity.settings.AddFilterLinkActivity
import com.lanletia.barcode.scanner.activity.settings.FilterLinkActivity
import com.lanletia.barcode.scanner.activity.settings.MemberCenterActivity
import com.lanletia.barcode.scanner.activity.settings.ScanSettingActivity
import com.lanletia.barcode.scanner.activity.settings.UnbindDeviceActivity
import com.lanletia.barcode.scanner.activity.settings.UserInfoActivity
import com.lanletia.barcode.scanner.cloud.LocalCloudServer
import com.lanletia.barcode.scanner.fragment.home.HomeFragment
import com.lanletia.barcode.scanner.support.SupportActivity
import com.lanletia.barcode.scanner.utils.SPUtils
import com.maning.mlkitscanner.scan.model.MNScanConfig
import java.io.File
import java.security.Security
import org.conscrypt.Conscrypt
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The settings tab and the screens its rows open: scan settings, QR filter links, about, share.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    /**
     * One cloud server is kept in a static field and shared by every test in the class; stopCloud
     * shuts it down only after the last test has run.
     */
    companion object {
        private lateinit var cloud: LocalCloudServer

        @BeforeClass @JvmStatic
        fun startCloud() {
            // Robolectric puts Conscrypt first for each test; the servers' TLS is made with it as well
            if (Security.getProvider("Conscrypt") == null) Security.insertProviderAt(Conscrypt.newProvider(), 1)
            cloud = LocalCloudServer.startForSettings()
        }

        @AfterClass @JvmStatic
        fun stopCloud() = cloud.shutdown()
    }

    @Before
    fun loggedOut() {
        // Removing each setting key makes the next SPUtils.getValue return the default passed at
        // the call site, so a setting stored by one test cannot change what the next test sees.
        listOf("IS_LOGIN", "WARNING_TONE_MODE", "SCAN_METHOD", "SCAN_TIME_INTERVAL", "IS_PUSH_OPEN", "IS_JUMP_SCAN_DEATIL",
            "IS_AUTO_COPY_CONTENT", "IS_AUTO_SAVE_SCAN_PHOTO", "QR_FILTER_LINKS_KEYS").forEach { SPUtils.remove2(it) }
        SPUtils.putValue("IS_AGREE_AGREEMENT", true)
    }

    /**
     * Runs every task queued on the paused main looper. It is called after each click so that
     * posted handlers and fragment transactions have finished before anything is asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume, so its views exist and can be
     * found and clicked.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Selecting the bottom navigation item swaps in the settings fragment, and idle lets that
     * transaction commit before the rows are looked up.
     */
    private fun settingsTab(): MainActivity = main().apply {
        findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_settings
        idle()
    }

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue and gives null
     * when nothing was started. Each call therefore sees only the intent from its own click.
     */
    private fun click(activity: Activity, id: Int): Intent? {
        activity.findViewById<View>(id)!!.performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Checks that the intent targets cls, then builds that activity from the same intent so its
     * extras reach onCreate; a null intent fails here with a NullPointerException.
     */
    private fun <T : Activity> open(intent: Intent?, cls: Class<T>): T {
        assertEquals(cls.name, intent!!.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** Picks an item of the action sheet just shown. */
    private fun pick(position: Int) {
        // The action sheet's list is looked up in the most recently shown dialog.
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.myRecyclerview)!!
        // An unattached RecyclerView has no children. Measuring it and laying it out at 1000x2000
        // creates view holders for the first rows, so findViewHolderForAdapterPosition does not
        // return null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        // the sheets ignore taps closer than 600 ms to the last one
        Thread.sleep(650)
    }

    /** Scans a QR code from the home tab, the scan screen answering as it does (jobs.md 0.2); gives its config and the detail screen's intent. */
    private fun scanQr(content: String): Pair<MNScanConfig, Intent> {
        // Tapping the home tab's right title icon must start BCScanPreviewActivity. The test then
        // answers that request with a result intent built as the scan screen builds one.
        val main = main()
        (main.supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_home}") as HomeFragment)
            .dataBinding.includedTitle.ivRight.performClick()
        val request = shadowOf(main).nextStartedActivity
        assertEquals(BCScanPreviewActivity::class.java.name, request.component!!.className)
        // The result carries the content list, a format list and an 8x8 bitmap passed as a binder
        // in a bundle under "bitmap".
        val result = Intent().putStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS", arrayListOf(content))
            .putIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS", arrayListOf(256))
            .putExtras(Bundle().apply { putBinder("bitmap", BitmapBinder(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))) })
        // Delivers the fake result to MainActivity's pending request, with a result code of 0.
        shadowOf(main).receiveResult(request, 0, result)
        idle()
        // The scan config is read back from the request's extra. The second value is the detail
        // screen's intent, which MainActivity started after handling the result.
        return request.getSerializableExtra("INTENT_KEY_CONFIG_MODEL") as MNScanConfig to shadowOf(main).nextStartedActivity
    }

    @Test
    fun eachRowOpensItsScreenAndAccountRowsAskForLoginFirst() {
        // This is a var because a fresh MainActivity replaces it once the login is stored.
        var main = settingsTab()
        // The rows are listed in the same order as the expected classes. While logged out, the
        // login, unbind and feedback rows all lead to LoginVeriActivity. A row that starts nothing
        // maps to null and fails the comparison.
        val rows = listOf(R.id.login_layout, R.id.user_member_center_layout, R.id.scan_settings_layout,
            R.id.recycle_bin_layout, R.id.user_aboutus_layout, R.id.unbind_device_layout, R.id.user_feedback_layout)
        assertEquals(listOf(LoginVeriActivity::class.java, MemberCenterActivity::class.java, ScanSettingActivity::class.java,
            RecycleBinActivity::class.java, AboutUsActivity::class.java, LoginVeriActivity::class.java, LoginVeriActivity::class.java)
            .map { it.name }, rows.map { click(main, it)?.component?.className })
        // the version row asks the cloud for the latest version
        click(main, R.id.user_current_version)
        // Polls up to 250 times at 20 ms, about 5 s, idling each time so the cloud's answer posted
        // to the main looper gets handled. Once a toast exists, the remaining rounds neither sleep
        // nor idle.
        repeat(250) { if (ShadowToast.getTextOfLatestToast() == null) { Thread.sleep(20); idle() } }
        assertEquals("已是最新版本~", ShadowToast.getTextOfLatestToast())

        // The login flag and the USER_INFO JSON together make the tab show phone 13900000009 and
        // give the user id u1 to the screens that need it.
        SPUtils.putValue("IS_LOGIN", true)
        SPUtils.putValue("USER_INFO", """{"_id":"u1","phone":"13900000009","isVIP":false,"expireDate":""}""")
        // this device stays bound, so the home tab keeps the login
        val device = Settings.Secure.getString(main.contentResolver, Settings.Secure.ANDROID_ID)
        cloud.putDocument(LocalCloudServer.DEVICES, JsonParser.parseString("""{"_id":"d1","userID":"u1","deviceId":"$device"}""").asJsonObject)
        // A new MainActivity is built so the settings tab reads the stored login state.
        main = settingsTab()
        assertEquals("13900000009", main.findViewById<android.widget.TextView>(R.id.tv_user_account)!!.text.toString())
        val account = click(main, R.id.login_layout)!!
        assertEquals(UserInfoActivity::class.java.name, account.component!!.className)
        val unbind = click(main, R.id.unbind_device_layout)!!
        // The unbind screen gets the _id from USER_INFO under the extra USER_ID.
        assertEquals(UnbindDeviceActivity::class.java.name to "u1", unbind.component!!.className to unbind.getStringExtra("USER_ID"))
        assertEquals(SupportActivity::class.java.name, click(main, R.id.user_feedback_layout)!!.component!!.className)
    }

    @Test
    fun scanSettingsAreStoredShownAgainAndUsedByTheNextScanAndImagesAreCleared() {
        // A 2048-byte .jpg goes straight into the external files dir. An export goes into its
        // Documents subfolder, and only the .jpg is expected to be cleared later.
        val images = settingsTab().getExternalFilesDir(null)!!
        File(images, "20250101120000.jpg").writeBytes(ByteArray(2048))
        val export = File(images, "Documents/list.xls").apply { parentFile!!.mkdirs(); writeText("x") }
        val settings = open(click(settingsTab(), R.id.scan_settings_layout), ScanSettingActivity::class.java)
        // Each of these rows opens an action sheet. Picking positions 3, 1 and 2 must store tone
        // mode 3, scan method 1 and an interval of 1.5f.
        click(settings, R.id.layout_warningTone); pick(3)
        click(settings, R.id.layout_scanMethod); pick(1)
        click(settings, R.id.layout_setting_timeInterval); pick(2)
        // Each switch is clicked once. In the assertion below, every stored boolean is the
        // opposite of the default passed to getValue, for example IS_AUTO_SAVE_SCAN_PHOTO has
        // default true and stored false.
        with(settings.dataBinding) { listOf(firstSwitch, secondSwitch, thirdSwitch, fourthSwitch).forEach { it.performClick() } }
        assertEquals(listOf(3, 1, 1.5f, true, false, true, true), listOf(SPUtils.getValue("WARNING_TONE_MODE", 0),
            SPUtils.getValue("SCAN_METHOD", 0), SPUtils.getValue("SCAN_TIME_INTERVAL", 1f), SPUtils.getValue("IS_JUMP_SCAN_DEATIL", false),
            SPUtils.getValue("IS_AUTO_SAVE_SCAN_PHOTO", true), SPUtils.getValue("IS_AUTO_COPY_CONTENT", false), SPUtils.getValue("IS_PUSH_OPEN", false)))

        // A second screen built without an intent shows only what it reads back from the stored
        // settings.
        val again = Robolectric.buildActivity(ScanSettingActivity::class.java).setup().get()
        idle()
        with(again.dataBinding) {
            // The texts show the stored choices, and the cache size comes from the image file:
            // 2048 bytes / 1024 = 2.00 KB.
            assertEquals(listOf("无提示音", "蓝牙扫码枪/PDA", "1.5s", "2.00 KB"),
                listOf(warningToneText, scanMethodText, intervalText, cacheSizeText).map { it.text.toString() })
            assertEquals(listOf(true, false, true, true), listOf(firstSwitch, secondSwitch, thirdSwitch, fourthSwitch).map { it.isChecked })
        }

        // Clearing images takes three steps: tap the row, confirm the dialog, then pick the first
        // item of the sheet that follows.
        again.findViewById<View>(R.id.layout_setting_clearImgs)!!.performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm)!!.performClick()
        idle()
        pick(0)
        // Only the Documents folder is left, so the .jpg was deleted.
        assertEquals(listOf("Documents"), images.list()!!.toList())
        assertTrue(export.exists()) // an Excel export is no scan image
        // After clearing, the cache label reads "0M" rather than a KB figure.
        assertEquals("0M", again.dataBinding.cacheSizeText.text.toString())

        // no beep nor vibration, and no photo kept
        val (config, detail) = scanQr("hello")
        // Tone mode 3, shown as "无提示音", must turn off both beep and vibration in the config handed
        // to the scan screen.
        assertFalse(config.isShowBeep || config.isShowVibrate)
        // With photo saving switched off, the detail screen gets the scanned text and an empty
        // image path.
        assertEquals("hello" to "", detail.getStringExtra("results_key") to detail.getStringExtra("img_path_key"))
    }

    @Test
    fun filterLinksAreAddedEditedDeletedAndStrippedFromScannedQrContents() {
        val scanSettings = open(click(settingsTab(), R.id.scan_settings_layout), ScanSettingActivity::class.java)
        val list = open(click(scanSettings, R.id.layout_filter_address), FilterLinkActivity::class.java)
        list.findViewById<View>(R.id.filter_link_add_word)!!.performClick()
        var add = open(shadowOf(list).nextStartedActivity, AddFilterLinkActivity::class.java)
        // Two links separated by a blank line are stored as two entries in input order; the
        // expected JSON shows the empty line is dropped.
        add.dataBinding.urlInput.setText("https://a.example/p/\n\nhttps://b.example/")
        add.dataBinding.commonTitle.tvBottom.performClick()
        assertTrue(add.isFinishing)
        assertEquals("""{"links":["https://a.example/p/","https://b.example/"]}""", SPUtils.getValue("QR_FILTER_LINKS_KEYS", ""))

        // tap edits, long press deletes
        val controller = Robolectric.buildActivity(FilterLinkActivity::class.java).setup()
        val links = controller.get()
        val rows = links.dataBinding.recyclerView.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // Tapping row 1, which holds b.example, opens the editor with that link filled in.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_view)!!.performClick()
        add = open(shadowOf(links).nextStartedActivity, AddFilterLinkActivity::class.java)
        assertEquals("https://b.example/", add.dataBinding.urlInput.text.toString())
        add.dataBinding.commonTitle.tvBottom.performClick() // saved unchanged
        assertTrue(add.isFinishing)
        // Row 1 is opened again and this time changed to c.example.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_view)!!.performClick()
        add = open(shadowOf(links).nextStartedActivity, AddFilterLinkActivity::class.java)
        add.dataBinding.urlInput.setText("https://c.example/")
        add.dataBinding.commonTitle.tvBottom.performClick()
        // Takes the list activity through onPause and onResume, then lays the rows out again,
        // before row 0 is long-pressed.
        controller.pause().resume()
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // Long-pressing row 0 (a.example) and confirming the dialog deletes it, which leaves only
        // c.example stored.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_view)!!.performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm)!!.performClick()
        assertEquals("""{"links":["https://c.example/"]}""", SPUtils.getValue("QR_FILTER_LINKS_KEYS", ""))

        assertEquals("id=7", scanQr("https://c.example/id=7").second.getStringExtra("results_key"))
    }

    @Test
    fun aboutOpensTheAgreementAndPrivacyPages() {
        val about = open(click(settingsTab(), R.id.user_aboutus_layout), AboutUsActivity::class.java)
        // Each row's intent is opened as CommonWebView, and the page is identified by the last URL
        // loaded into its WebView.
        val pages = listOf(R.id.user_agreement, R.id.user_privacy).map {
            val page = open(click(about, it), CommonWebView::class.java)
            shadowOf(page.dataBinding.webView).lastLoadedUrl
        }
        assertEquals(listOf("http://www.scanner-app.example/agreement/app_agreement_hw.html",
            "http://www.scanner-app.example/agreement/app_privacy_hw.html"), pages)
    }

    @Test
    fun shareOffersTheAppAsPlainText() {
        // The share row starts a chooser, and the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        val chooser = click(settingsTab(), R.id.user_share_layout)!!
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_CHOOSER to Intent.ACTION_SEND, chooser.action to share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.isNotBlank())
    }
}
