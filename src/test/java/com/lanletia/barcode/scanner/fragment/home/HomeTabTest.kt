/*
 * Robolectric tests that drive the Home tab of MainActivity the way a user does and check each
 * screen it opens. Each test builds MainActivity and taps a grid row or the title's scan icon. It
 * then pops the launched intent from the activity's shadow and builds the target activity from
 * that intent. The scanner reads the picture named by the system property scanner.camera.image,
 * which is a PNG drawn by ZXing in image(). The test advances the main looper, then passes the
 * scanner's result back to MainActivity with receiveResult. That step must come before any check
 * on ScanDetailActivity, because MainActivity only opens it after the result arrives. State is
 * shared through SPUtils preferences (reset in agreed), the BCDataBase singleton, and the Album
 * provider's static lists.
 */
package com.lanletia.barcode.scanner.fragment.home

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.lanletia.barcode.scanner.MainActivity
import com.lanletia.barcode.scanner.R
import app.dialog.BarcodeInputDialog
import app.dialog.ConfirmDialog2
import com.lanletia.barcode.scanner.activity.batch.BatchFormatsActivity
import com.lanletia.barcode.scanner.activity.common.CommonPreviewXlsWeb
import com.lanletia.barcode.scanner.activity.detail.ScanDetailActivity
import com.lanletia.barcode.scanner.activity.draw.BatchDrawCodeActivity
import com.lanletia.barcode.scanner.activity.draw.DrawBarCodeActivity
import com.lanletia.barcode.scanner.activity.draw.DrawQRDetailActivity
import com.lanletia.barcode.scanner.activity.history.ScanHistoryActivity
import com.lanletia.barcode.scanner.activity.scan.BCScanPreviewActivity
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.SPUtils
import com.maning.mlkitscanner.scan.model.MNScanConfig
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Home tab's jobs, entered from MainActivity as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * The Robolectric application, used to grant or deny permissions and to reach the clipboard
     * and the external files directory.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The database singleton that the app screens read. Tests insert rows into it through record()
     * and pick their own rows out by text.
     */
    private val db = BCDataBase.getInstance()

    /**
     * Runs before every test and resets the preferences the scan, result and history screens read.
     * Tests that change a limit or a flag start from these values.
     */
    @Before
    fun agreed() {
        SPUtils.putValue("IS_AGREE_AGREEMENT", true)
        SPUtils.putValue("IS_LOGIN", false)
        // The fixed-length and fixed-format tests store their own limits under these two keys, so
        // both are put back here.
        SPUtils.putValue("LIMIT_SCAN_LENGTH", 0)
        SPUtils.putValue("LIMIT_SCAN_FORMATS", "")
        SPUtils.putValue("IS_AUTO_SAVE_SCAN_PHOTO", true)
        SPUtils.putValue("IS_AUTO_COPY_CONTENT", false)
        SPUtils.putValue("IS_HIDDEN_SCAN_TIME", false)
        // The camera is granted by default; aRefusedCameraEndsTheScanWithItsErrorShownOnHome
        // denies it again for its own run.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that becomes due. The
     * default of 0 runs only tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Draws text as a code into a temp PNG. The requested size is 300×300 for QR_CODE and 300×120
     * for one-dimensional formats, so CODE_128 "BAR-J09" asks for 300 wide by 120 high.
     */
    private fun image(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): File {
        val matrix = MultiFormatWriter().encode(text, format, 300, if (format == BarcodeFormat.QR_CODE) 300 else 120)
        val img = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        // Set modules become black (0) and unset ones white (0xFFFFFF), so the scanner sees dark
        // bars on a light ground.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) img.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return File.createTempFile("code", ".png").also { ImageIO.write(img, "png", it) }
    }

    /**
     * setup() takes the activity through create, start and resume. The idle() afterwards runs
     * posted work, so the Home fragment is attached before homeTab() searches for it.
     */
    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * single() fails the test if there is no HomeFragment or more than one.
     */
    private fun homeTab(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /** Taps a row of the Home grid (0 the header, 1-12 the entries). */
    private fun tapMenu(main: MainActivity, position: Int) {
        val rv = homeTab(main).dataBinding.rvHome
        // Robolectric does no layout pass by itself. Without this scroll, measure and layout at
        // 1080×1920, findViewHolderForAdapterPosition returns null for rows that were never bound.
        rv.scrollToPosition(position)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        // The row's root view may have no listener, so the tap goes to the first view with one,
        // found depth-first. The !! fails the test when the row has no clickable view at all.
        clickable(rv.findViewHolderForAdapterPosition(position)!!.itemView)!!.performClick()
        idle()
    }

    /**
     * Pre-order, depth-first search. It returns the view itself if it has a click listener,
     * otherwise the first such descendant, or null.
     */
    private fun clickable(view: View): View? {
        if (view.hasOnClickListeners()) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) clickable(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Matches the whole text exactly, so "导出数据" does not match a longer label that only contains
     * it.
     */
    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the item showing [text] in the latest dialog (action sheets, option dialogs). */
    private fun pick(text: String) {
        // 100 ms lets the dialog appear before searching. The matched label usually has no
        // listener, so the loop climbs parents until one does.
        idle(100)
        var view: View? = findText(ShadowDialog.getLatestDialog().window!!.decorView, text)!!
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        tap(view!!)
    }

    /** Taps a view whose action BCUtils.isThrottled guards (one tap in 600 ms gets through). */
    private fun tap(view: View) {
        // This is a real sleep, not a looper idle. 650 ms is longer than the 600 ms throttle
        // window, so an earlier tap never swallows this one.
        Thread.sleep(650)
        view.performClick()
        idle(100)
    }

    /** Runs the scanner the Home tab started on [code]'s picture and hands its result back. */
    private fun scan(main: Activity, code: File, frames: Long = 2000): BCScanPreviewActivity {
        // Must be set before the scanner activity is built, so its first frames already show this
        // picture.
        System.setProperty("scanner.camera.image", code.path)
        // Consumes the launch, so a later nextStarted() call sees the activity started after it.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(BCScanPreviewActivity::class.java.name, started.intent.component!!.className)
        val scanner = Robolectric.buildActivity(BCScanPreviewActivity::class.java, started.intent).setup().get()
        // By default this gives the scanner 2000 ms of looper time to analyse frames.
        idle(frames)
        // The result is handed back only if the scanner finished. A scanner that refused the
        // picture stays open, so the caller can swap pictures and keep scanning.
        if (scanner.isFinishing) shadowOf(main).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle()
        return scanner
    }

    /**
     * Pops the next plain launch, fails unless it targets cls, and returns the intent so the
     * caller can build that activity.
     */
    private fun <T> nextStarted(main: Activity, cls: Class<T>): Intent {
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    /**
     * The list the tests check for saved single scans. Rows deleted from history no longer appear
     * in it.
     */
    private fun singleScans() = db.fileBeanDao.queryScanResultsByFileId(0, 0, 0)

    @Test
    fun scansACodeSavesItWithItsPhotoAndOpensTheResult() {
        // The result screen gets the text and format, and its photo path is the same one stored on
        // the saved row. The photo file exists because auto-save of scan photos is switched on in
        // agreed().
        val detail = scanFromHome(home(), "HELLO-J08")
        assertEquals("HELLO-J08", detail.getStringExtra("results_key"))
        assertEquals("QR_CODE", detail.getStringExtra("code_format_key"))
        val saved = singleScans().first { it.txtValue == "HELLO-J08" }
        assertEquals("QR_CODE", saved.type)
        assertTrue(File(saved.imgPath!!).isFile)
        assertEquals(saved.imgPath, detail.getStringExtra("img_path_key"))
    }

    /** Scans [text] from the scan icon of the Home tab's title and returns the result screen's intent. */
    private fun scanFromHome(main: MainActivity, text: String): Intent {
        // The title's right icon starts the scanner. isShown is asserted first so the test cannot
        // pass by clicking a hidden view.
        val start = homeTab(main).dataBinding.includedTitle.ivRight
        assertTrue(start.isShown)
        start.performClick()
        scan(main, image(text))
        return nextStarted(main, ScanDetailActivity::class.java)
    }

    /**
     * Uses the plain toast text when there is one. Otherwise it reads the custom toast's view,
     * which must be a TextView.
     */
    private fun latestToast(): String =
        ShadowToast.getTextOfLatestToast() ?: (ShadowToast.getLatestToast().view as TextView).text.toString()

    @Test
    fun barcodeOnlyScanRefusesAQrCodeAndTakesTheBarcode() {
        val main = home()
        // Row 1 starts the scanner in barcode-only mode; the result screen later reports
        // scan_type_key 1.
        tapMenu(main, 1)
        System.setProperty("scanner.camera.image", image("QR-J09").path)
        val started = shadowOf(main).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(BCScanPreviewActivity::class.java, started.intent).setup().get()
        idle(2000)
        // The QR picture is refused: the scanner stays open and shows the barcode-only toast.
        assertTrue(!scanner.isFinishing)
        assertEquals("温馨提醒\n当前只扫条形码！", latestToast())
        // The picture is swapped while the same scanner runs, so the next frames show a CODE_128
        // code.
        System.setProperty("scanner.camera.image", image("BAR-J09", BarcodeFormat.CODE_128).path)
        idle(2000)
        // scan() cannot be used here. It would have checked for a finished scanner after the QR
        // picture, so the result is handed back by hand once the barcode is taken.
        shadowOf(main).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle()
        val detail = nextStarted(main, ScanDetailActivity::class.java)
        assertEquals("BAR-J09", detail.getStringExtra("results_key"))
        assertEquals(1, detail.getIntExtra("scan_type_key", -1))
    }

    /** The switch of the format picker's row [position], scrolled into a list 7 rows high. */
    private fun formatSwitch(list: RecyclerView, position: Int): Switch {
        // 400 px of height shows only part of the 13 rows, so each row is scrolled to and laid out
        // before its holder is looked up.
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 400)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<Switch>(R.id.switchOption)!!
    }

    @Test
    fun fixedFormatScanAsksForFormatsFirstThenTakesOnlyThose() {
        // With no saved format list, row 5 opens the format picker before any scanner.
        SPUtils.remove2("LIMIT_SCAN_FORMATS")
        val main = home()
        tapMenu(main, 5)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(BatchFormatsActivity::class.java.name, request.component!!.className)
        val picker = Robolectric.buildActivity(BatchFormatsActivity::class.java, request).setup().get()
        val list = picker.dataBinding.recyclerView
        // Reads the format name from each row's subtitle, from row 0 through row 12.
        val formats = (0 until 13).map { formatSwitch(list, it).let { row -> (row.parent as View).findViewById<TextView>(R.id.textSubtitle)!!.text.toString() } }
        // every format starts selected; all but EAN_13 are switched off, the list scrolling as they are
        formats.forEachIndexed { i, format -> if (format != "EAN_13") formatSwitch(list, i).performClick() }
        (12 downTo 0).forEach { assertEquals(formats[it] == "EAN_13", formatSwitch(list, it).isChecked) }
        // The save button is in the title binding. Tapping it stores only the formats still
        // switched on, here just EAN_13.
        val save = picker.dataBinding.titleBinding.tvBottom
        assertTrue(save.isShown)
        save.performClick()
        assertEquals("EAN_13", SPUtils.getValue("LIMIT_SCAN_FORMATS", ""))
        // Once the picker's result is back, the Home tab starts the scanner; scan() asserts that
        // launch.
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        // A QR code is not EAN_13, so the scanner keeps running.
        val scanner = scan(main, image("QR-J10"))
        assertTrue(!scanner.isFinishing)
        // 6901234567892 has a valid EAN-13 check digit, which ZXing's EAN-13 encoder requires.
        // With weights 1,3,1,3… the first 12 digits sum to 128, so the check digit is 2.
        System.setProperty("scanner.camera.image", image("6901234567892", BarcodeFormat.EAN_13).path)
        idle(2000)
        // 0 is the result code the scanner returns with a successful scan in these tests. The
        // scanned texts come back as a list under INTENT_KEY_RESULT_SUCCESS.
        assertEquals(0, shadowOf(scanner).resultCode)
        assertEquals(arrayListOf("6901234567892"), shadowOf(scanner).resultIntent.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS"))
    }

    @Test
    fun fixedLengthScanAsksForTheLengthThenTakesOnlyCodesOfIt() {
        val main = home()
        tapMenu(main, 6)
        // Row 6 opens the length dialog. Entering 8 and tapping textDetail stores 8 as
        // LIMIT_SCAN_LENGTH.
        val dialog = ShadowDialog.getLatestDialog() as BarcodeInputDialog
        dialog.binding.inputCode.setText("8")
        dialog.binding.textDetail.performClick()
        idle()
        assertEquals(8, SPUtils.getValue("LIMIT_SCAN_LENGTH", 0) as Int)
        // "TOO-LONG-J11" has 12 characters, not 8, so the scanner stays open.
        val scanner = scan(main, image("TOO-LONG-J11"))
        assertTrue(!scanner.isFinishing)
        // "12345670" has 8 digits and a valid EAN-8 check digit (3·1+2+3·3+4+3·5+6+3·7 = 60, so
        // the check digit is 0).
        System.setProperty("scanner.camera.image", image("12345670", BarcodeFormat.EAN_8).path)
        idle(2000)
        assertEquals(arrayListOf("12345670"), shadowOf(scanner).resultIntent.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS"))
    }

    /**
     * Native graphics gives real bitmap decoding, so the picked PNG's pixels can be read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun recognisesACodeInAnAlbumPicture() {
        // No camera picture is set, so only the album picture can produce a result.
        System.clearProperty("scanner.camera.image")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK).setType("image/*"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Pick" } })
        val main = home()
        tapMenu(main, 2)
        val started = shadowOf(main).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(BCScanPreviewActivity::class.java, started.intent).setup().get()
        findText(scanner.window.decorView, "相册")!!.performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answers the pick with a file URI to a freshly drawn QR picture.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image("ALBUM-J12"))))
        // Polls up to 300 times with 10 ms sleeps, about 3 s. Sleeping stops once the scanner is
        // finishing.
        repeat(300) { if (!scanner.isFinishing) { Thread.sleep(10); idle() } }
        shadowOf(main).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle()
        assertEquals("ALBUM-J12", nextStarted(main, ScanDetailActivity::class.java).getStringExtra("results_key"))
        assertEquals("QR_CODE", singleScans().first { it.txtValue == "ALBUM-J12" }.type)
    }

    @Test
    fun resultScreenCopiesOpensItsLinkAndHidesTheScanTime() {
        val main = home()
        // Builds the result screen from the intent that the Home scan produced.
        val detail = Robolectric.buildActivity(ScanDetailActivity::class.java, scanFromHome(main, "https://example.com/j13")).setup().get()
        assertEquals("https://example.com/j13", detail.dataBinding.statusText.text.toString())
        // Tapping bottom_spacer copies the result text to the clipboard.
        detail.findViewById<View>(R.id.bottom_spacer)!!.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://example.com/j13", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Tapping the result text opens the link with ACTION_VIEW.
        detail.dataBinding.statusText.performClick()
        val browser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/j13", browser.dataString)
        // the title's more button hides the scan time
        assertTrue(detail.dataBinding.sourceText.isShown)
        val more = detail.findViewById<View>(R.id.scan_detail_more_word)!!
        assertTrue(more.isShown)
        // The more button is throttled, so it is tapped through tap().
        tap(more)
        pick("隐藏扫描时间")
        // Hiding the scan time takes effect on screen and is also saved as IS_HIDDEN_SCAN_TIME.
        assertFalse(detail.dataBinding.sourceText.isShown)
        assertEquals(true, SPUtils.getValue("IS_HIDDEN_SCAN_TIME", false))
    }

    @Test
    fun continueScanningReopensTheScannerInTheSameMode() {
        val main = home()
        // Row 2 starts the scanner; the restarted scanner's config is expected to carry scanType
        // 2.
        tapMenu(main, 2)
        val result = scan(main, image("QR-J14"))
        assertEquals(0, shadowOf(result).resultCode)
        val detail = Robolectric.buildActivity(ScanDetailActivity::class.java, nextStarted(main, ScanDetailActivity::class.java)).setup().get()
        // shareButton closes the result screen. MainActivity then starts a new scanner for a
        // result, with the config under INTENT_KEY_CONFIG_MODEL.
        detail.findViewById<View>(R.id.shareButton)!!.performClick()
        idle()
        assertTrue(detail.isFinishing)
        val again = shadowOf(main).nextStartedActivityForResult.intent
        val config = again.getSerializableExtra("INTENT_KEY_CONFIG_MODEL") as MNScanConfig
        assertEquals(2, config.scanType)
    }

    @Test
    fun turnsTheResultIntoABarcodeOrAQrCode() {
        val main = home()
        val detail = Robolectric.buildActivity(ScanDetailActivity::class.java, scanFromHome(main, "6901234567892")).setup().get()
        // remark_row opens the barcode drawer carrying the scanned text. remark_text opens the QR
        // drawer, whose bean has type 1.
        detail.findViewById<View>(R.id.remark_row)!!.performClick()
        val bar = shadowOf(detail).nextStartedActivity
        assertEquals(DrawBarCodeActivity::class.java.name, bar.component!!.className)
        assertEquals("6901234567892", bar.getParcelableExtra<DrawCodeBean>("Draw_BarCode_Bean_Key")!!.txtValue)
        detail.findViewById<View>(R.id.remark_text)!!.performClick()
        val qr = shadowOf(detail).nextStartedActivity
        assertEquals(DrawQRDetailActivity::class.java.name, qr.component!!.className)
        assertEquals(1, qr.getParcelableExtra<DrawCodeBean>("Draw_QRCode_Bean_Key")!!.type)
    }

    @Test
    fun headerOpensTheHomeLink() {
        val main = home()
        // Row 0 is the grid's header and opens a web link with ACTION_VIEW.
        tapMenu(main, 0)
        val link = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://link.example/s/AbIFbm", link.dataString)
    }

    /**
     * Inserts a single-scan row with count 1 and type QR_CODE, and returns the new row id as an
     * Int. An empty img means the row has no photo.
     */
    private fun record(text: String, time: String, img: String = "") =
        db.fileBeanDao.insert(ScanResultBean(count = 1, createTime = time, txtValue = text, type = "QR_CODE", imgPath = img)).toInt()

    /** Opens the history from the Home tab and waits for its list. */
    private fun history(main: MainActivity): ScanHistoryActivity {
        // Row 11 opens the scan history.
        tapMenu(main, 11)
        val history = Robolectric.buildActivity(ScanHistoryActivity::class.java, nextStarted(main, ScanHistoryActivity::class.java)).setup().get()
        waitForList(history)
        return history
    }

    private fun waitForList(history: ScanHistoryActivity) {
        // Always waits the full time: 100 ms, then 300 rounds of 10 ms sleep plus idle, about 3.1
        // s, so background loading can post its results.
        Thread.sleep(100)
        repeat(300) { Thread.sleep(10); idle() }
    }

    private fun shown(history: ScanHistoryActivity): List<String> {
        val rv = history.dataBinding.historyList
        // 5000 px of height lays out every row at once. mapNotNull skips any position that still
        // has no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        return (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
            .flatMap { row -> texts(row) }
    }

    /**
     * Collects the text of every TextView, depth-first, in layout order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun historyFiltersSortsAndReopensARecord() {
        record("j17-b", "2024-01-01 10:00:02")
        record("j17-a", "2024-01-01 10:00:03")
        record("j17-c", "2024-01-01 10:00:01")
        val history = history(home())
        // The upper-case query still finds the lower-case rows, as the next assertion shows.
        history.dataBinding.searchInput.setText("J17-")
        // The first order is newest create time first: a (second 3), b (second 2), c (second 1).
        assertEquals(listOf("j17-a", "j17-b", "j17-c"), shown(history).filter { it.startsWith("j17-") })
        // The label view opens the sort choices, and picking the content option reorders the list
        // to c, b, a.
        tap(history.dataBinding.labelView)
        pick(history.getString(R.string.scanContentDesc))
        waitForList(history)
        assertEquals(listOf("j17-c", "j17-b", "j17-a"), shown(history).filter { it.startsWith("j17-") })
        val rv = history.dataBinding.historyList
        // Row 0 is now j17-c, and opening it passes the record as a parcelable to the result
        // screen.
        clickable(rv.findViewHolderForAdapterPosition(0)!!.itemView)!!.performClick()
        val opened = nextStarted(history, ScanDetailActivity::class.java)
        assertEquals("j17-c", opened.getParcelableExtra<ScanResultBean>("ScanResultBean_Key")!!.txtValue)
    }

    @Test
    fun deletesOneRecordThenClearsAllIntoTheRecycleBin() {
        val one = record("j18-one", "2024-01-02 10:00:00")
        record("j18-two", "2024-01-02 10:00:01")
        val history = history(home())
        // The search narrows the list so that row 0 is j18-one.
        history.dataBinding.searchInput.setText("j18-one")
        // Called only to lay out the list and bind its rows.
        shown(history)
        // Breadth-first search down the row's view tree for the first long-clickable view. The
        // sequence stops when a level has no children left.
        history.dataBinding.historyList.findViewHolderForAdapterPosition(0)!!.itemView.let { row ->
            generateSequence(listOf(row)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
                .flatten().first { it.isLongClickable }.performLongClick()
        }
        (ShadowDialog.getLatestDialog() as ConfirmDialog2).binding.tvConfirm.performClick()
        waitForList(history)
        // The deleted row moves to the unfiled deleted list; it is not gone from the database.
        assertEquals(1, db.fileBeanDao.findDeletedUnfiled().count { it.id == one })
        tap(history.findViewById<View>(R.id.scan_history_more_word)!!)
        // Clear-all goes through the history's more menu and a confirm dialog.
        pick("清空数据")
        (ShadowDialog.getLatestDialog() as ConfirmDialog2).binding.tvConfirm.performClick()
        waitForList(history)
        // The single-scan list is empty after clear-all, including rows other tests left in the
        // shared database.
        assertEquals(emptyList<ScanResultBean>(), singleScans())
        assertTrue(db.fileBeanDao.findDeletedUnfiled().any { it.txtValue == "j18-two" })
    }

    /**
     * Marks the user as logged in, with a user record that is VIP with a far-off expiry. Screens
     * read this when they open, so it must be set before history().
     */
    private fun member() = SPUtils.putValue("IS_LOGIN", true).also {
        SPUtils.putValue("USER_INFO", """{"_id":"u1","isVIP":true,"expireDate":"2099-01-01 00:00:00"}""")
    }

    // the free path: with no ad to watch a free user stays locked
    @Test
    fun exportsHistoryToExcelForAMemberWhileAFreeUserStaysLocked() {
        // A free user chooses export and then the ad unlock. Even after 20 s of looper time no
        // screen opens.
        record("j19", "2024-01-03 10:00:00")
        val main = home()
        val free = history(main)
        tap(free.dataBinding.commonTitle.ivRight)
        pick("导出数据")
        pick("看广告解锁一次")
        idle(20000)
        assertNull(shadowOf(free).nextStartedActivity)
        member()
        // History is reopened from the same MainActivity, so it reads the member preferences set
        // just before.
        val history = history(main)
        tap(history.dataBinding.commonTitle.ivRight)
        pick("导出数据")
        val preview = nextStarted(history, CommonPreviewXlsWeb::class.java)
        // The preview intent carries a non-empty export file, and the web view is loaded with data
        // containing the record's text.
        assertTrue(File(preview.getStringExtra("file_path")!!).length() > 0)
        val web = Robolectric.buildActivity(CommonPreviewXlsWeb::class.java, preview).setup().get()
        assertTrue(shadowOf(web.dataBinding.webView).lastLoadDataWithBaseURL.data.contains("j19"))
    }

    @Test
    fun copiesAllHistoryForAMember() {
        record("j20", "2024-01-04 10:00:00")
        val main = home()
        // Set after home() but before history(); only the history screen needs to see the member.
        member()
        val history = history(main)
        tap(history.dataBinding.commonTitle.ivRight)
        pick("复制数据")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text holds one record per line, so the record shows up as its own line.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.split("\n").contains("j20"))
    }

    @Test
    fun savesScanPhotosToTheAlbumForAMember() {
        // Writes a real PNG under the app's external files dir for the record's photo path.
        val photo = File(app.getExternalFilesDir(null), "j21.jpg").apply { parentFile!!.mkdirs(); writeBytes(image("J21").readBytes()) }
        record("j21", "2024-01-05 10:00:00", photo.path)
        // Registers Album under MediaStore's authority, so the app's album inserts and file writes
        // reach it.
        Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
        val main = home()
        member()
        val history = history(main)
        tap(history.dataBinding.commonTitle.ivRight)
        pick("保存图片")
        (ShadowDialog.getLatestDialog() as ConfirmDialog2).binding.tvConfirm.performClick()
        // Saving runs off the main thread; this waits about 3 s.
        repeat(300) { Thread.sleep(10); idle() }
        // The display name ends with "_j21", taken from the record's text, and the relative path
        // is checked exactly.
        assertTrue(Album.saved.any { it.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("_j21") })
        assertEquals("Pictures/条码扫描宝/首页扫码", Album.saved.last().getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // The last opened album file is non-empty, so the photo's bytes were written.
        assertTrue(Album.files.last().length() > 0)
    }

    /** The album: MediaStore's provider is not on Robolectric's device, so rows and files are kept here. */
    class Album : ContentProvider() {
        /**
         * The lists live in the companion, shared by all tests and never cleared. Assertions
         * therefore use any() or last() rather than sizes.
         */
        companion object { val saved = mutableListOf<ContentValues>(); val files = mutableListOf<File>() }
        override fun onCreate() = true
        /**
         * Keeps the values and returns the uri with the current row count appended; the first
         * insert ends in /1.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            saved.add(values!!)
            return Uri.withAppendedPath(uri, "${saved.size}")
        }
        /**
         * Each open creates a new temp file, opened read-write, and records it in files.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("album", ".jpg").also { files.add(it) }, ParcelFileDescriptor.MODE_READ_WRITE)
        /**
         * Queries find nothing, and delete and update change no rows.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun batchGeneratesQrCodesFromHistory() {
        record("j22", "2024-01-06 10:00:00")
        val history = history(home())
        tap(history.dataBinding.commonTitle.ivRight)
        // "批量生成" opens a sub-menu, and its QR choice opens the batch drawer with Code_Type_key 1.
        pick("批量生成")
        pick("批量生成二维码")
        val draw = nextStarted(history, BatchDrawCodeActivity::class.java)
        assertEquals(1, draw.getIntExtra("Code_Type_key", -1))
        // CODE_CONTENT holds one history text per line.
        assertTrue(draw.getStringExtra("CODE_CONTENT")!!.split("\n").contains("j22"))
    }

    // rules the scan jobs rest on
    @Test
    fun qrResultsLoseTheFilteredLinks() {
        // The JSON lists links to strip from QR results. It is cleared again right after the scan
        // so later tests are not filtered.
        SPUtils.putValue("QR_FILTER_LINKS_KEYS", """{"links":["https://ad.example/x"]}""")
        val detail = scanFromHome(home(), "CODE-1 https://ad.example/x")
        SPUtils.putValue("QR_FILTER_LINKS_KEYS", "")
        assertEquals("CODE-1 ", detail.getStringExtra("results_key"))
    }

    @Test
    fun aRefusedCameraEndsTheScanWithItsErrorShownOnHome() {
        // Overrides the grant from agreed() for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val main = home()
        homeTab(main).dataBinding.includedTitle.ivRight.performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(BCScanPreviewActivity::class.java, started.intent).setup().get()
        // Delivers a denied answer with request code 10011, as if the user refused the system
        // dialog.
        scanner.onRequestPermissionsResult(10011, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // The scanner finishes with result code 1. MainActivity shows the error text from that
        // result as a toast.
        assertEquals(1, shadowOf(scanner).resultCode)
        shadowOf(main).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle()
        assertEquals("初始化相机失败,相机权限被拒绝", latestToast())
    }
}
