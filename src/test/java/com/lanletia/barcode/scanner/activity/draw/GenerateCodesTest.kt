/*
 * Tests the code-generation screens opened from the Home grid: single barcode, QR code with
 * styling, batch composing, the batch list with auto-scroll, jump, PDF and album export, the draw
 * history, and batch generation from a scan file. home() taps a grid card and returns the started
 * intent, and start() checks its target class and builds that activity. Generated images are taken
 * from ImageViews and decoded with ZXing, so checks rest on the encoded text rather than exact
 * pixels. Work a screen does on its own threads is awaited with waitFor. pick() first sleeps past
 * the 600 ms tap filter, then clicks a dialog control found by its text. Member-only actions are
 * tried first as a non-member through the ad unlock, which reports the ad unavailable, and then
 * again after member().
 */
package com.lanletia.barcode.scanner.activity.draw

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import app.dialog.LoadingDialogManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardItemBinding
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.lanletia.barcode.scanner.MainActivity
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics mode gives bitmaps real pixels for ZXing to decode. The PdfDocument shadow
 * exposes the page bitmaps written to it through ShadowPdfDocument.written.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfDocument::class])
class GenerateCodesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao = BCDataBase.getInstance().drawCodeDao()

    @Before
    fun agree() {
        SPUtils.putValue("IS_AGREE_AGREEMENT", true)
        // Preferences persist across tests, so agreement and login are set on every run.
        SPUtils.putValue("IS_LOGIN", false) // the preferences and the database outlive a test
        // Emptying the draw-code table lets records() see only rows this test creates.
        dao.deleteAll()
        // FileProvider keeps the roots it read first; each test has its own data directory
        org.robolectric.util.ReflectionHelpers.getStaticField<HashMap<*, *>>(androidx.core.content.FileProvider::class.java, "sCache").clear()
    }

    // The reward-ad manager is one object for the whole run: its load retries are let run out
    @After
    fun drainAdRetries() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))

    /**
     * Runs only the main-looper tasks already due; delayed ones stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for work the screens do on their own threads and posts back to the main thread. */
    private fun waitFor(done: () -> Boolean) {
        // Idles before each check so results already posted count. After 300 rounds of 10 ms,
        // about three seconds, it fails.
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Taps a Home tab grid item and returns the intent it starts. */
    private fun home(position: Int): Intent {
        // A fresh MainActivity per call. measure(0, 0) leaves both sides unbounded, and the
        // 4000-pixel-high layout makes the grid bind the item before its card is clicked. The
        // tests use position 7 for barcodes, 9 for QR codes, 8 and 10 for batch composing, and 12
        // for history.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val grid = main.findViewById<RecyclerView>(R.id.rvOne)!!
        grid.scrollToPosition(position)
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 4000)
        DataBindingUtil.getBinding<CardItemBinding>(grid.findViewHolderForAdapterPosition(position)!!.itemView)!!.card.performClick()
        return shadowOf(main).nextStartedActivity
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
        // Fails at once if the tap started some other screen than the one the test expects.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** Taps the control showing [text] in the latest dialog (action sheet, confirm or option dialog). */
    private fun pick(text: String) {
        Thread.sleep(610) // the screens drop taps that come within 600 ms of the last one
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // The dialog's views are measured and laid out first, so the lookup runs over a laid-out
        // tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        // The first TextView in depth-first order whose text is exactly [text]. The !! makes a
        // missing label fail here.
        var view: View? = find(root) { it is TextView && it.text.toString() == text }!!
        // Climbs to the nearest ancestor with a click listener, because the label itself is often
        // not the clickable view.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        // Depth-first, parent before children, returning the first match or null.
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Moves the colour picker's hue slider to [hue] and confirms. */
    private fun pickColour(hue: Int) {
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        (find(dialog.window!!.decorView) { it is SeekBar } as SeekBar).progress = hue
        (find(dialog.window!!.decorView) { it is SeekBar && it.max == 100 } as SeekBar).progress = 100
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun toastText(): String =
        (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() ?: ShadowToast.getTextOfLatestToast().toString()

    private fun bitmapOf(view: ImageView): Bitmap? = (view.drawable as? BitmapDrawable)?.bitmap

    /**
     * Copies the ARGB pixels into a luminance source, binarizes it and decodes with TRY_HARDER.
     * ZXing throws if no code is found, which fails the test.
     */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
    }

    private fun clipboard() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    private fun records(): List<DrawCodeBean> = dao.getAll()

    @Test
    fun generatesABarcodeFromHomeRefusingInvalidContent() {
        // The barcode screen rejects the non-ASCII content with a toast and shows no image.
        val screen = start(DrawBarCodeActivity::class.java, home(7))
        val b = screen.dataBinding
        b.inputField.setText("条码")
        b.buttonSecond.performClick()
        assertTrue(toastText().contains("条码内容不合法"))
        assertEquals(null, bitmapOf(b.iconPrimary))

        b.inputField.setText("ABC-12345")
        b.buttonSecond.performClick()
        waitFor { records().isNotEmpty() }
        assertEquals("ABC-12345", decode(bitmapOf(b.iconPrimary)!!))
        val record = records().single()
        // A valid entry is drawn and saved as a record with type 0 and format CODE_128.
        assertEquals(listOf("ABC-12345", 0, "CODE_128"), listOf(record.txtValue, record.type, record.format))

        // Foreground colour through the picker, then copy
        b.layoutSecond.performClick()
        // Hue 240 is pure blue, so the top 150 rows, above the printed text, hold only white and
        // Color.BLUE pixels.
        pickColour(240)
        val image = bitmapOf(b.iconPrimary)!!
        val bars = IntArray(image.width * 150).also { image.getPixels(it, 0, image.width, 0, 0, image.width, 150) } // above the text
        assertEquals(setOf(android.graphics.Color.WHITE, android.graphics.Color.BLUE), bars.toSet())
        assertEquals("ABC-12345", decode(bitmapOf(b.iconPrimary)!!))
        b.buttonFirst.performClick()
        assertEquals("ABC-12345", clipboard())
    }

    @Test
    fun generatesAQrCodeWithColoursLogoAndTextThenCopiesSavesAndShares() {
        val form = start(DrawQRCodeActivity::class.java, home(9))
        // Generating with empty content shows a toast instead of leaving the form.
        form.dataBinding.btnGenerate.performClick()
        assertTrue(toastText().contains("请输入二维码内容"))
        form.dataBinding.etContent.setText("https://example.com/二维码")
        form.dataBinding.btnGenerate.performClick()
        val detailIntent = shadowOf(form).nextStartedActivity
        // The content goes to the detail screen under "Str_Txt_Value", and a record of type 1 is
        // saved.
        assertEquals("https://example.com/二维码", detailIntent.getStringExtra("Str_Txt_Value"))
        waitFor { records().isNotEmpty() }
        assertEquals(1, records().single().type)

        val detail = start(DrawQRDetailActivity::class.java, detailIntent)
        val b = detail.dataBinding
        // The detail screen renders off the main thread, so the test waits for a bitmap before
        // decoding.
        waitFor { bitmapOf(b.iconLeft) != null }
        assertEquals("https://example.com/二维码", decode(bitmapOf(b.iconLeft)!!))

        // colour, logo and text under the code
        val plain = bitmapOf(b.iconLeft)!!
        b.layoutTwo.performClick()
        pickColour(0)
        // Each styling step replaces the bitmap with a new object, so an identity change shows
        // that the redraw has landed.
        waitFor { bitmapOf(b.iconLeft) !== plain }
        Thread.sleep(610) // the colour row's tap was the last one
        b.layoutThree.performClick()
        pick("使用系统Logo")
        val coloured = bitmapOf(b.iconLeft)
        waitFor { bitmapOf(b.iconLeft) !== coloured }
        b.switchView.isChecked = true
        val withLogo = bitmapOf(b.iconLeft)!!
        waitFor { bitmapOf(b.iconLeft) !== withLogo }
        val styled = bitmapOf(b.iconLeft)!!
        // Text printed under the code makes the image taller than wide, and the code still
        // decodes.
        assertTrue(styled.height > styled.width)
        assertEquals("https://example.com/二维码", decode(styled))

        b.actionButton.performClick()
        assertEquals("https://example.com/二维码", clipboard())

        b.iconLeft.performLongClick()
        pick("分享给好友")
        val chooser = shadowOf(detail).nextStartedActivity
        // Sharing starts a chooser that wraps the send intent. Its EXTRA_STREAM Uri comes from the
        // app's FileProvider authority and opens to an image of the same code.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.lanletia.barcode.scanner.fileprovider", uri.authority)
        val sharedImage = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals("https://example.com/二维码", decode(sharedImage))

        b.iconLeft.performLongClick()
        pick("保存到相册")
        // Saving to the album runs off the main thread and ends with the success toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "保存成功！" }
    }

    /** A PNG of a CODE_128 barcode for the camera stand-in. */
    private fun barcodeImage(text: String): String {
        // A 400x120 CODE_128 matrix written as a black-and-white PNG for the scanner screen to
        // read.
        val matrix = com.google.zxing.MultiFormatWriter().encode(text, com.google.zxing.BarcodeFormat.CODE_128, 400, 120)
        val image = java.awt.image.BufferedImage(matrix.width, matrix.height, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val file = java.io.File.createTempFile("scan", ".png")
        javax.imageio.ImageIO.write(image, "png", file)
        return file.path
    }

    private fun seriesDialog(prefix: String, start: String, suffix: String, count: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_start_prefix)!!.setText(prefix)
        dialog.findViewById<EditText>(R.id.et_start_number)!!.setText(start)
        dialog.findViewById<EditText>(R.id.et_end_suffix)!!.setText(suffix)
        dialog.findViewById<EditText>(R.id.et_draw_count)!!.setText(count)
        // Sleeps past the tap filter before confirming, since the tap that opened the dialog came
        // just before.
        Thread.sleep(610)
        dialog.findViewById<View>(R.id.dialog_confirm)!!.performClick()
        idle()
    }

    @Test
    fun composesABatchTypedScannedAndNumbered() {
        val screen = start(BatchDrawCodeActivity::class.java, home(8))
        val b = screen.dataBinding
        // The trailing newline lets the scanned code start its own line.
        b.editInput.setText("TYPED-1\n")

        System.setProperty("scanner.camera.image", barcodeImage("SCAN-2"))
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        b.imageEnd.performClick()
        val scanIntent = shadowOf(screen).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(com.maning.mlkitscanner.scan.ScanPreviewActivity::class.java, scanIntent.intent).setup().get()
        // The scanner finishes once it has read the image named by the system property; its result
        // is then handed back by hand.
        waitFor { scanner.isFinishing }
        shadowOf(screen).receiveResult(scanIntent.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals("TYPED-1\nSCAN-2\n", b.editInput.text.toString())
        // Two non-blank lines counted against a limit of 2000.
        assertEquals("2/2000", b.textValue.text)

        b.buttonPositive.performClick()
        seriesDialog("A", "12345678901234567890", "X", "3")
        // A 20-digit start number is refused with a toast, and the input stays as it was.
        assertEquals("请修改起始序号!\n起始序号过长！", toastText())
        seriesDialog("A", "007", "X", "3")
        // From start "007" with count 3, numbering keeps the three-digit width: A007X, A008X,
        // A009X. The series replaces the earlier lines.
        assertEquals("A007X\nA008X\nA009X", b.editInput.text.toString())
        assertEquals("3/2000", b.textValue.text)

        b.buttonNeutral.performClick()
        val list = shadowOf(screen).nextStartedActivity
        assertEquals(BatchDrawListActivity::class.java.name, list.component!!.className)
        // The list screen gets the code type (0 here) and the content with lines intact.
        assertEquals(listOf(0, "A007X\nA008X\nA009X"), listOf(list.getIntExtra("Code_Type_key", -1), list.getStringExtra("CODE_CONTENT")))
        waitFor { records().isNotEmpty() }
        // The saved record carries the batch icon as its logo, which marks it as a batch.
        assertEquals("icon_batch_barcode.png", records().single().logo)
    }

    @Test
    fun viewsABatchAutoScrollingAndJumpingToANumber() {
        val compose = start(BatchDrawCodeActivity::class.java, home(10))
        compose.dataBinding.buttonPositive.performClick()
        // Start "1", an empty suffix and count 40 give QR-1 to QR-40, one list item each.
        seriesDialog("QR-", "1", "", "40")
        compose.dataBinding.buttonNeutral.performClick()
        val screen = start(BatchDrawListActivity::class.java, shadowOf(compose).nextStartedActivity)
        val list = screen.dataBinding.recyclerView
        assertEquals(40, list.adapter!!.itemCount)
        val first = DataBindingUtil.getBinding<app.databinding.AbstractCardBinding>(list.findViewHolderForAdapterPosition(0)!!.itemView)!!.iconView
        // Each item's image is drawn off the main thread, so the first one is awaited before
        // decoding.
        waitFor { bitmapOf(first) != null }
        assertEquals("QR-1", decode(bitmapOf(first)!!))

        screen.dataBinding.hintText.performClick()
        assertEquals("自动滚动已开启", ShadowToast.getTextOfLatestToast())
        // Five minutes of looper time let auto-scroll reach the end; afterwards the list cannot
        // scroll further down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5))
        assertEquals("已滚动到底部", ShadowToast.getTextOfLatestToast())
        assertTrue(!list.canScrollVertically(1))

        more(screen, "跳转到序号")
        val jump = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        (find(jump.window!!.decorView) { it is EditText } as EditText).setText("35")
        jump.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Entering 35 is 1-based, so the matching view is adapter position 34.
        idle()
        // number 35 stands 12dp below the list's top
        assertEquals(com.lanletia.barcode.scanner.utils.BCUtils.dp2px(screen, 12f), list.layoutManager!!.findViewByPosition(34)!!.top)
    }

    /** The batch screen as the compose screen and the history open it. */
    private fun batchList(type: Int, content: String): BatchDrawListActivity = start(
        BatchDrawListActivity::class.java,
        Intent(app, BatchDrawListActivity::class.java).putExtra("Code_Type_key", type).putExtra("CODE_CONTENT", content)
            .putExtra("isDisplayValue", 1).putExtra("foreColor", "#FF000000").putExtra("bgColor", "#FFFFFFFF").putExtra("imgPath", "")
    )

    /** Picks [item] from the batch screen's more button, which shows with its icon, by tapping its word. */
    private fun more(screen: BatchDrawListActivity, item: String) {
        // Sleeps past the tap filter and checks the more icon is showing, then taps the word
        // beside it, which opens the menu.
        Thread.sleep(610)
        val button = screen.dataBinding.titleBinding.ivRight
        assertTrue(button.isShown && button.drawable != null)
        screen.findViewById<View>(R.id.drawlist_more_word)!!.performClick()
        pick(item)
    }

    private fun member() {
        SPUtils.putValue("IS_LOGIN", true)
        SPUtils.putValue("USER_INFO", """{"_id":"u1","phone":"13800000000","isVIP":true,"expireDate":"2099-12-31 00:00:00"}""")
    }

    private fun pdfs(screen: Activity) =
        screen.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS)!!.listFiles { f -> f.name.endsWith(".pdf") }!!.toList()

    /**
     * Joins every TextView text in the latest dialog with "|", so a message can be found wherever
     * it sits.
     */
    private fun dialogTexts(): String {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(ShadowDialog.getLatestDialog().window!!.decorView)
        return texts.joinToString("|")
    }

    @Test
    fun exportsABatchAsPdfOnlyWhenUnlocked() {
        val free = batchList(1, "P-1 P-2 P-3")
        more(free, "生成PDF文档")
        pick("看广告解锁一次")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        // With no ad available, the dialog reports it, no PDF exists and the export counter stays
        // at 0.
        assertTrue(dialogTexts().contains("广告暂不可用"))
        assertEquals(emptyList<java.io.File>(), pdfs(free))
        assertEquals(0, SPUtils.getValue("COUNT_TRY_EXPORT_PDF", 0) as Int)

        member()
        val screen = batchList(1, "P-1 P-2 P-3")
        more(screen, "生成PDF文档")
        // while the pages are written the loading dialog is laid out after each text the main thread
        // sets, as a device does at its next frame, so a text set from another thread throws
        LoadingDialogManager.getInstance().dialog!!.findViewById<TextView>(R.id.progress_text)!!.doAfterTextChanged {
            if (Looper.myLooper() == Looper.getMainLooper()) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17))
        }
        // A member's export starts at once. The test waits until the share chooser has been
        // started.
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(1, SPUtils.getValue("COUNT_TRY_EXPORT_PDF", 0) as Int)
        // the finished PDF goes to the share chooser
        val shared = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", shared.type)
        val pdf = app.contentResolver.openInputStream(shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { it.readBytes() }
        // A PDF page tree records its page count as /Count, so "/Count 3" means one page per code.
        assertTrue(String(pdf, Charsets.ISO_8859_1).contains("/Count 3"))
        // The shadow kept each page's bitmap in order, and each decodes to its code.
        assertEquals(listOf("P-1", "P-2", "P-3"), ShadowPdfDocument.written.map { decode(it) })
    }

    @Test
    fun savesAWholeBatchToTheAlbumOnlyWhenUnlocked() {
        val album = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val free = batchList(0, "S-1 S-2")
        more(free, "保存所有到相册")
        pick("看广告解锁一次")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        // No ad means nothing is inserted into the album.
        assertEquals(0, shadowOf(app.contentResolver).insertStatements.count { it.uri == album })

        member()
        val screen = batchList(0, "S-1 S-2")
        more(screen, "保存所有到相册")
        waitFor { toastText() == "保存成功！\n已保存所有到相册~" }
        // A member's save inserts one image per code, two here.
        assertEquals(2, shadowOf(app.contentResolver).insertStatements.count { it.uri == album })
    }

    private fun history(): com.lanletia.barcode.scanner.activity.history.DrawHistoryActivity {
        // Three records: a barcode, a QR code, and a batch of two codes joined by a newline and
        // marked by the batch logo.
        dao.insert(DrawCodeBean(createTime = "2026-01-01 10:00:00", txtValue = "BAR-1", type = 0, format = "CODE_128", foreColor = "#FF000000", bgColor = "#FFFFFFFF"))
        dao.insert(DrawCodeBean(createTime = "2026-01-02 10:00:00", txtValue = "QR-1", type = 1, format = "QR_CODE", foreColor = "#00000000", bgColor = "#FFFFFFFF"))
        dao.insert(DrawCodeBean(createTime = "2026-01-03 10:00:00", txtValue = "B-1\nB-2", type = 0, logo = "icon_batch_barcode.png", format = "CODE128", foreColor = "#FF000000", bgColor = "#FFFFFFFF"))
        val screen = start(com.lanletia.barcode.scanner.activity.history.DrawHistoryActivity::class.java, home(12))
        // Waits until the adapter holds all three and the list has laid out rows, so row lookups
        // find them.
        waitFor { screen.drawCodeAdapter.itemCount == 3 && screen.dataBinding.recyclerView.childCount > 0 }
        return screen
    }

    private fun row(screen: com.lanletia.barcode.scanner.activity.history.DrawHistoryActivity, text: String): View {
        val list = screen.dataBinding.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        // Picks the laid-out row that has a TextView with exactly [text] and returns its clickable
        // item layout.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { find(it) { v -> v is TextView && v.text.toString() == text } != null }
            .let { DataBindingUtil.getBinding<app.databinding.BarcodeItemBinding>(it)!!.itemLayout }
    }

    @Test
    fun browsesSearchesReopensDeletesAndClearsTheHistory() {
        val screen = history()
        screen.dataBinding.searchEdit.setText("qr")
        // The query "qr" leaves a single row.
        assertEquals(1, screen.drawCodeAdapter.itemCount)
        row(screen, "QR-1").performClick()
        assertEquals(DrawQRDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.dataBinding.searchEdit.setText("")
        // A batch row shows its codes separated by a space, and opening it passes the content with
        // its newline.
        row(screen, "B-1 B-2").performClick()
        assertEquals("B-1\nB-2", shadowOf(screen).nextStartedActivity.getStringExtra("CODE_CONTENT"))
        row(screen, "BAR-1").performClick()
        val barcode = start(DrawBarCodeActivity::class.java, shadowOf(screen).nextStartedActivity)
        // Reopening a barcode record redraws it in the barcode screen.
        assertEquals("BAR-1", decode(bitmapOf(barcode.dataBinding.iconPrimary)!!))

        row(screen, "BAR-1").performLongClick()
        pick("确定")
        waitFor { screen.drawCodeAdapter.itemCount == 2 }
        // The long press and confirm delete only BAR-1.
        assertEquals(listOf("QR-1", "B-1\nB-2"), records().map { it.txtValue }.sortedBy { it!!.length })

        Thread.sleep(610)
        screen.findViewById<View>(R.id.draw_history_more_word)!!.performClick()
        pick("清空数据")
        pick("确定")
        waitFor { records().isEmpty() }
        // After clearing, the adapter still holds one item, the empty-state row.
        assertEquals(1, screen.drawCodeAdapter.itemCount) // the empty row
    }

    @Test
    fun exportsAndCopiesTheHistoryOnlyWhenUnlocked() {
        val free = history()
        Thread.sleep(610)
        free.dataBinding.titleBar.ivRight.performClick()
        pick("复制数据")
        pick("看广告解锁一次")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        assertTrue(dialogTexts().contains("广告暂不可用"))
        // As a non-member with no ad, copying leaves the clipboard empty.
        assertEquals(null, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip)

        member()
        // history() inserts its three rows again, so the earlier ones are removed to keep the
        // count at three.
        dao.deleteAll()
        val screen = history()
        Thread.sleep(610)
        screen.dataBinding.titleBar.ivRight.performClick()
        pick("复制数据")
        // Copying lists every code on its own line, with the batch record split into its two
        // codes.
        assertEquals(setOf("BAR-1", "QR-1", "B-1", "B-2"), clipboard().split("\n").toSet())
        Thread.sleep(610)
        screen.dataBinding.titleBar.ivRight.performClick()
        pick("导出数据")
        val preview = shadowOf(screen).nextStartedActivity
        val sheet = jxl.Workbook.getWorkbook(java.io.File(preview.getStringExtra("file_path")!!)).getSheet(0)
        assertEquals(listOf("编号", "生成内容", "类型", "生成时间"), sheet.getRow(0).map { it.contents })
        // The exported sheet, read back with jxl, has a header row plus one row per record.
        assertEquals(4, sheet.rows)
    }

    // a batch file's codes go to batch generation for members only
    @Test
    fun composesABatchFromAFileOnlyForMembers() {
        val db = BCDataBase.getInstance()
        db.filesDao.insertFile(com.lanletia.barcode.scanner.bean.FileBean(fileName = "F"))
        val file = db.filesDao.getLatestFile()!!
        db.fileBeanDao.insert(com.lanletia.barcode.scanner.bean.ScanResultBean(fileId = file.fileId, scanType = 2, txtValue = "F-1"))
        val open = Intent(app, com.lanletia.barcode.scanner.activity.batch.BatchScanActivity::class.java).putExtra("File_Bean_Key", file)
        fun batchGenerate(): Activity {
            val screen = start(com.lanletia.barcode.scanner.activity.batch.BatchScanActivity::class.java, open)
            Thread.sleep(610)
            screen.findViewById<View>(R.id.btn_excel)!!.performClick()
            pick("批量生成")
            return screen
        }
        val free = batchGenerate()
        // A non-member choosing batch generation is sent to the member centre.
        assertEquals(com.lanletia.barcode.scanner.activity.settings.MemberCenterActivity::class.java.name, shadowOf(free).nextStartedActivity.component!!.className)

        member()
        val screen = batchGenerate()
        pick("批量生成二维码")
        val intent = shadowOf(screen).nextStartedActivity
        // A member gets a second sheet, and choosing the QR option starts batch composing with
        // type 1 and the file's code as content.
        assertEquals(1, intent.getIntExtra("Code_Type_key", -1))
        assertEquals("F-1", start(BatchDrawCodeActivity::class.java, intent).dataBinding.editInput.text.toString())
    }
}
