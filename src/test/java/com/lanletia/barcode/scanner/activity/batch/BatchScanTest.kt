/*
 * Robolectric tests of the batch scan screen, driven through its UI. They cover opening a file,
 * camera scans from a fake image, scanner gun and typed input, album pictures, pasted text and
 * spreadsheet import, sorting, the detail screen, deletion to the recycle bin, export, copying,
 * saving photos, notes and batch code generation. Each test inserts a fresh file into the app
 * database and reads its scan results back through the file DAO. The view model writes on a
 * background thread, so checks poll with until. Taps wait out the click throttle, and dialogs are
 * reached as the latest one shown.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCardBinding3
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import app.dialog.InputDialog2
import camera.ScanCameraManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.common.CommonPreviewXlsWeb
import com.lanletia.barcode.scanner.activity.draw.BatchDrawCodeActivity
import com.lanletia.barcode.scanner.activity.draw.DrawQRDetailActivity
import com.lanletia.barcode.scanner.activity.settings.MemberCenterActivity
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.InterceptBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.SPUtils
import config.RuntimeFlags
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import jxl.Workbook
import jxl.write.Label
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BatchScanTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The database singleton is shared, so rows written by one test stay for later tests unless
     * that test removes them. This matters for the free scan limit.
     */
    private val db = BCDataBase.getInstance()
    private val dao = db.fileBeanDao
    /**
     * Id of the file most recently opened by open; records and add both work on it.
     */
    private var fileId = 0

    @Before
    fun setUp() {
        // SPUtils keeps its preferences from earlier tests
        SPUtils.putValue("IS_LOGIN", false)
        // With the flag cleared, the first-open scan method dialog appears only in tests that call
        // open with a null method.
        SPUtils.putValue("IS_CHOOSE_SCAN_METHOD", false)
        SPUtils.putValue("FILE_SORT_TYPE", 0)
        // FileProvider keeps the folders of an earlier test's app
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        // Clears the fake camera frame so that later tests do not scan an image left over from
        // this one.
        System.clearProperty(ScanCameraManager.IMAGE_PROPERTY)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // the view model writes on an IO thread and posts to the main thread
    private fun until(check: () -> Boolean) {
        // Makes up to 300 rounds of a 10 ms sleep and a looper drain, about three seconds of real
        // time. If the check still fails, the final assertion reports it.
        repeat(300) {
            if (check()) return
            Thread.sleep(10)
            idle()
        }
        assertTrue(check())
    }

    /**
     * Results of the current file with scan type 2, in the DAO's sort order for the given code (0
     * by default).
     */
    private fun records(sort: Int = 0) = dao.queryScanResultsByFileId(fileId, 2, sort)

    /** Opens a file as the Batch tab does (BatchHomeFragment.openFile); method 1 is the scanner gun. */
    private fun open(file: FileBean = FileBean(fileName = "f"), method: Int? = 1): BatchScanActivity {
        // Storing a method skips the method choice dialog; passing null leaves the dialog to
        // appear.
        if (method != null) {
            SPUtils.putValue("IS_CHOOSE_SCAN_METHOD", true)
            SPUtils.putValue("SCAN_METHOD", method)
        }
        db.filesDao.insertFile(file)
        // Reads the row back to learn its generated fileId, because the bean that was passed in
        // does not carry it.
        val bean = db.filesDao.getLatestFile()!!
        fileId = bean.fileId
        val bundle = Bundle()
        // The activity takes the file as a Parcelable extra under File_Bean_Key.
        bundle.putParcelable("File_Bean_Key", bean)
        val intent = Intent(context, BatchScanActivity::class.java).putExtras(bundle)
        val activity = Robolectric.buildActivity(BatchScanActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun add(vararg codes: String) = codes.forEach {
        // Each creation time's last digit is the code's index in the arguments, so the first code
        // is the oldest. A repeated code gets the index of its first occurrence, so its time
        // repeats.
        dao.insert(ScanResultBean(count = 1, createTime = "2025-01-01 10:00:0${codes.indexOf(it)}", fileId = fileId, scanType = 2, txtValue = it))
    }

    private fun vip() {
        SPUtils.putValue("IS_LOGIN", true)
        SPUtils.putValue("USER_INFO", """{"isVIP":true,"expireDate":"2099-01-01 00:00:00"}""")
    }

    // taps further apart than BCUtils.isThrottled's 600 ms, as a user's are
    private fun tap(view: View) {
        // The 650 ms sleep keeps each tap outside the 600 ms throttle, so no click is swallowed.
        Thread.sleep(650)
        view.performClick()
        idle()
    }

    private fun click(activity: Activity, id: Int) {
        Thread.sleep(650)
        activity.findViewById<View>(id)!!.performClick()
        idle()
    }

    /** Picks an entry of the action sheet on screen. */
    private fun pick(position: Int) {
        val list = findList(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // Dialog lists are not laid out in tests. Measuring the list at 1000 px wide and at most
        // 4000 px tall, then laying it out, creates the view holders that
        // findViewHolderForAdapterPosition returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, list.measuredHeight)
        // The position is zero-based over the sheet's entries.
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    private fun findList(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        // A depth-first search in child order that returns the first RecyclerView it finds.
        if (view is ViewGroup) for (i in 0 until view.childCount) findList(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun typeCode(text: String) {
        val dialog = ShadowDialog.getLatestDialog() as InputDialog
        dialog.binding.editor.setText(text)
        // Tapping secondText submits the typed code.
        tap(dialog.binding.secondText)
    }

    private fun typeNote(text: String) {
        val dialog = ShadowDialog.getLatestDialog() as InputDialog2
        dialog.binding.inputField.setText(text)
        // Tapping valueText submits the note.
        tap(dialog.binding.valueText)
    }

    private fun row(activity: Activity, position: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.results_recyclerView)!!
        // Lays the result list out at 1000 by 1000 so its rows get view holders; the view returned
        // is the card from the row's data binding, which the tests click.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        return DataBindingUtil.getBinding<ItemCardBinding3>(item)!!.itemCard
    }

    private fun confirmDialog() {
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog2
        tap(dialog.binding.tvConfirm)
    }

    /**
     * Reads the first item of the primary clip and fails if nothing was copied.
     */
    private fun clipboard() = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    private fun qrImage(text: String): String {
        // Encodes the text as a 200 by 200 QR matrix and paints it pixel by pixel, black where a
        // module is set and white elsewhere.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val image = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 200) for (y in 0 until 200) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // A temporary PNG that is deleted when the JVM exits.
        val file = File.createTempFile("code", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        return file.absolutePath
    }

    private fun cameraScan(text: String): BatchScanActivity {
        // The scan camera manager takes its frame from the image file named by this system
        // property.
        System.setProperty(ScanCameraManager.IMAGE_PROPERTY, qrImage(text))
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        // Method 0 opens the file straight into camera scanning.
        val activity = open(method = 0)
        // Ten 300 ms steps give the camera path three seconds of looper time to deliver frames and
        // settle on a result.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
        return activity
    }

    @Test
    fun cameraScanSavesTheVotedCodeIntoTheFile() {
        cameraScan("CAM-1")
        until { records().map { it.txtValue } == listOf("CAM-1") }
        assertEquals("QR_CODE", records()[0].type)
    }

    @Test
    fun cameraScanBeyondTheHundredFreeRecordsIsRefusedForNonMembers() {
        val filler = FileBean(fileName = "filler").also { db.filesDao.insertFile(it) }
        val fillerId = db.filesDao.getLatestFile()!!.fileId
        // 101 results under another file take a non-member past the 100 free records, so a new
        // camera scan must be refused. The finally block soft-deletes the filler so later tests
        // start below the limit again.
        repeat(101) { dao.insert(ScanResultBean(fileId = fillerId, scanType = 2, txtValue = "x$it")) }
        try {
            val activity = cameraScan("CAM-2")
            assertEquals("批量扫描免费100次机会已用完！", ShadowToast.getTextOfLatestToast())
            // The refusal sends the user to the member center and saves nothing into the opened
            // file.
            assertEquals(MemberCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertEquals(emptyList<ScanResultBean>(), records())
        } finally {
            dao.softDeleteByFileId(fillerId, System.currentTimeMillis())
        }
    }

    @Test
    fun scannerGunChosenOnFirstOpenTypesCodesIntoTheFile() {
        val activity = open(method = null)
        // Chooses item 1 in the method dialog and confirms it, which stores 1 as SCAN_METHOD.
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        shadowOf(dialog).clickOnItem(1)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, SPUtils.getValue("SCAN_METHOD", 0) as Int)
        val input = activity.findViewById<EditText>(R.id.et_code_input)!!
        input.setText("GUN-1")
        // onEditorAction stands in for the gun's enter key. Entering the same code again through
        // the enter button raises its count to 2 instead of adding a row.
        input.onEditorAction(0)
        until { records().map { it.txtValue } == listOf("GUN-1") }
        input.setText("GUN-1")
        click(activity, R.id.btn_enter)
        until { records()[0].count == 2 }
    }

    @Test
    fun typedCodeIsSaved() {
        val activity = open()
        click(activity, R.id.btn_input_code)
        typeCode("TYPED-1")
        until { records().map { it.txtValue } == listOf("TYPED-1") }
    }

    @Test
    fun albumPictureCodeIsRecognisedIntoTheFile() {
        // Granting image read permission lets the album option start the picker.
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = open()
        click(activity, R.id.btn_import_album)
        pick(0)
        val pickIntent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pickIntent.intent.action)
        val uri = Uri.fromFile(File(qrImage("ALBUM-1")))
        // Returns the QR picture's uri as the picker's result, and the activity recognises the
        // code in it.
        shadowOf(activity).receiveResult(pickIntent.intent, Activity.RESULT_OK, Intent().setData(uri))
        until { records().map { it.txtValue } == listOf("ALBUM-1") }
    }

    @Test
    fun pastedTextIsImportedWithCounts() {
        val activity = open()
        click(activity, R.id.btn_import_album)
        pick(1)
        val started = shadowOf(activity).nextStartedActivityForResult
        val import = Robolectric.buildActivity(BatchTextImportActivity::class.java, started.intent).setup().get()
        import.dataBinding.inputField.setText("A1,3\nB2，2\nC3")
        import.dataBinding.commonTitle.tvBottom.performClick()
        // The import screen's result is passed back to the batch screen by hand, because
        // Robolectric does not route results between separately built activities.
        shadowOf(activity).receiveResult(started.intent, shadowOf(import).resultCode, shadowOf(import).resultIntent)
        // The pasted lines use an ASCII comma, a full-width comma and no count; a line without a
        // count gets 1, so the result is A1 3, B2 2 and C3 1.
        until { records().size == 3 }
        assertEquals(mapOf("A1" to 3, "B2" to 2, "C3" to 1), records().associate { it.txtValue to it.count })
    }

    @Test
    fun csvXlsAndXlsxFilesAreImportedAndTheTemplateIsSaved() {
        val activity = open()
        val dir = context.cacheDir
        // A CSV with a byte order mark and a header row. The quoted code keeps its comma, the
        // second column is the count and the third goes into note1.
        val csv = File(dir, "a.csv").apply { writeText("\uFEFF条码,数量,备注1\n\"CSV,1\",2,n1\n") }
        val xls = File(dir, "b.xls")
        Workbook.createWorkbook(xls).apply {
            // The xls sheet has no header row: the code is in column A and the count in column B.
            createSheet("s", 0).apply { addCell(Label(0, 0, "XLS-1")); addCell(Label(1, 0, "4")) }
            write(); close()
        }
        val xlsx = File(dir, "c.xlsx")
        ZipOutputStream(xlsx.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("xl/worksheets/sheet1.xml"))
            // A minimal xlsx holding only a sheet part and a shared strings part. Cell A1 points
            // at shared string 0 and inline cell C1 becomes note1. With no count cell, the count
            // comes out as 1.
            zip.write("""<worksheet><sheetData><row><c r="A1" t="s"><v>0</v></c><c r="C1" t="inlineStr"><is><t>n</t></is></c></row></sheetData></worksheet>""".toByteArray())
            zip.putNextEntry(ZipEntry("xl/sharedStrings.xml"))
            zip.write("<sst><si><t>XLSX-1</t></si></sst>".toByteArray())
        }
        // Each file goes through the import sheet's third entry and the guide screen. The guide's
        // title text opens the file chooser, and each import adds exactly one record.
        listOf(csv, xls, xlsx).forEachIndexed { index, file ->
            click(activity, R.id.btn_import_album)
            pick(2)
            val started = shadowOf(activity).nextStartedActivityForResult
            val guide = Robolectric.buildActivity(BatchFileImportGuideActivity::class.java, started.intent).setup().get()
            guide.dataBinding.titleText.performClick()
            val chooser = shadowOf(guide).nextStartedActivityForResult
            shadowOf(guide).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            shadowOf(activity).receiveResult(started.intent, shadowOf(guide).resultCode, shadowOf(guide).resultIntent)
            until { records().size == index + 1 }
        }
        assertEquals(setOf("CSV,1" to 2, "XLS-1" to 4, "XLSX-1" to 1), records().map { it.txtValue to it.count }.toSet())
        assertEquals("n1", dao.findByFileAndText(fileId, "CSV,1")!!.note1)
        assertEquals("n", dao.findByFileAndText(fileId, "XLSX-1")!!.note1)

        // Registers FakeMedia under the media authority, so MediaStore inserts land in its rows
        // and temporary files.
        val media = Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        val guide = Robolectric.buildActivity(BatchFileImportGuideActivity::class.java).setup().get()
        tap(guide.dataBinding.subtitleText)
        pick(0)
        // Saving the template inserts one media row with this display name, and the workbook
        // written to it has three rows.
        assertEquals("批量扫码导入模板.xls", media.rows.single().getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals(3, Workbook.getWorkbook(media.files.single()).getSheet(0).rows)
        // Clearing the queue makes the share checked next the first activity started after this
        // point.
        shadowOf(guide).clearNextStartedActivities()
        tap(guide.dataBinding.subtitleText)
        pick(1)
        // The share is wrapped in a chooser intent, and its inner intent is ACTION_SEND.
        val share = shadowOf(guide).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
    }

    @Test
    fun sortOrdersTheRecordsAndTotalsSumTheCounts() {
        val activity = open()
        // The codes are added in the order B, A, C, so their creation times rise in that order;
        // A's count is then set to 5.
        add("B", "A", "C")
        dao.update(dao.findByFileAndText(fileId, "A")!!.apply { count = 5 })
        click(activity, R.id.tv_scanTime_sort)
        pick(3)
        val vm = activity.viewModelForTest()
        // Sort entry 3 must give C, B, A and is stored as FILE_SORT_TYPE 3. pageIndex ends up as
        // the total of the counts, 5 + 1 + 1 = 7.
        until { vm.scanResultList.value?.map { it.txtValue } == listOf("C", "B", "A") }
        assertEquals(3, SPUtils.getValue("FILE_SORT_TYPE", 0) as Int)
        assertEquals(3, vm.selectedIndex.value)
        assertEquals(7, vm.pageIndex.value)
    }

    @Test
    fun recordOpensInDetailWhereItIsEditedAndCopied() {
        val activity = open()
        add("https://example.com")
        // The list is reloaded explicitly because the row went straight into the DAO after the
        // screen had opened.
        activity.viewModelForTest().loadScanResults(db.filesDao.getFileById(fileId))
        until { activity.viewModelForTest().scanResultList.value?.size == 1 }
        // A tap on a row opens the detail screen for a result.
        row(activity, 0).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BatchScDetailActivity::class.java.name, started.intent.component!!.className)

        val detail = Robolectric.buildActivity(BatchScDetailActivity::class.java, started.intent).setup().get()
        // The title copies the code, label four opens it with ACTION_VIEW, and label three hands
        // it to the QR draw screen in a DrawCodeBean.
        detail.dataBinding.tvTitle.performClick()
        assertEquals("https://example.com", clipboard())
        detail.dataBinding.tvLabelFour.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).nextStartedActivity.action)
        detail.dataBinding.tvLabelThree.performClick()
        val draw = shadowOf(detail).nextStartedActivity
        assertEquals(DrawQRDetailActivity::class.java.name, draw.component!!.className)
        assertEquals("https://example.com", draw.getParcelableExtra<DrawCodeBean>("Draw_QRCode_Bean_Key")!!.txtValue)
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val gallery = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Gallery" } }
        // Registers a gallery activity so the album pick intent resolves and the photo option can
        // start it.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery)
        tap(detail.dataBinding.rootLayout)
        pick(1) // 从相册选择
        val pickPhoto = shadowOf(detail).nextStartedActivityForResult
        shadowOf(detail).receiveResult(pickPhoto.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(qrImage("photo")))))
        detail.dataBinding.etCode.setText("note1")
        // etName holds the count as text (6) and etCode holds note1. Saving writes both, along
        // with a non-empty image file from the picked photo.
        detail.dataBinding.etName.setText("6")
        detail.dataBinding.layoutCommonTitle.tvBottom.performClick()
        until { dao.findByFileAndText(fileId, "https://example.com")!!.count == 6 }
        assertEquals("note1", records()[0].note1)
        assertTrue(File(records()[0].imgPath!!).length() > 0)
        // Passing the detail screen's result back makes the list reload and show the new count.
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        until { activity.viewModelForTest().scanResultList.value!![0].count == 6 }
    }

    @Test
    fun recordsAreDeletedToTheRecycleBinFromTheListAndFromTheDetail() {
        val activity = open()
        add("DEL-1", "DEL-2")
        val vm = activity.viewModelForTest()
        vm.loadScanResults(db.filesDao.getFileById(fileId))
        until { vm.scanResultList.value?.size == 2 }
        // A long press on the first row, then confirmation, soft-deletes it. DEL-1 is the record
        // that remains.
        row(activity, 0).performLongClick()
        confirmDialog()
        until { records().map { it.txtValue } == listOf("DEL-1") }

        row(activity, 0).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(BatchScDetailActivity::class.java, started.intent).setup().get()
        // In the detail screen, btnSave deletes after confirmation, and the screen finishes with
        // RESULT_DELETED.
        tap(detail.dataBinding.btnSave)
        confirmDialog()
        until { records().isEmpty() && detail.isFinishing }
        assertEquals(RuntimeFlags.RESULT_DELETED, shadowOf(detail).resultCode)
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        until { vm.scanResultList.value!!.isEmpty() }
        // Both deleted records stay in the table as soft-deleted rows that the recycle bin query
        // still finds.
        assertEquals(setOf("DEL-1", "DEL-2"), dao.findDeletedByFile(fileId).map { it.txtValue }.toSet())
    }

    @Test
    fun excelExportIsWrittenAndPreviewed() {
        val activity = open()
        add("X1", "X2")
        activity.viewModelForTest().loadScanResults(db.filesDao.getFileById(fileId))
        until { activity.viewModelForTest().scanResultList.value?.size == 2 }
        click(activity, R.id.btn_excel)
        // The first export entry writes a workbook and opens the preview with its path in
        // file_path. The three rows are a header and two records.
        pick(0)
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(CommonPreviewXlsWeb::class.java.name, preview.component!!.className)
        val sheet = Workbook.getWorkbook(File(preview.getStringExtra("file_path")!!)).getSheet(0)
        assertEquals(3, sheet.rows)
        assertEquals("扫码内容", sheet.getCell(1, 0).contents)
    }

    @Test
    fun copyNeedsMembershipAndCopiesTheChosenLayout() {
        val activity = open()
        add("K1", "K2")
        activity.viewModelForTest().loadScanResults(db.filesDao.getFileById(fileId))
        until { activity.viewModelForTest().scanResultList.value?.size == 2 }
        // Without membership, copying goes to the member center. As a member, entry 1 copies each
        // code with its count on its own line, in list order.
        click(activity, R.id.btn_copy_data)
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        vip()
        click(activity, R.id.btn_copy_data)
        pick(1)
        assertEquals("K2,1\nK1,1", clipboard())
    }

    @Test
    fun photosAreSavedToTheAlbumForMembers() {
        val activity = open()
        val photo = File(context.getExternalFilesDir(null), "p.jpg").apply { writeBytes(File(qrImage("P")).readBytes()) }
        // A record whose photo lies in the app's external files folder.
        dao.insert(ScanResultBean(count = 1, fileId = fileId, scanType = 2, txtValue = "P1", imgPath = photo.absolutePath))
        activity.viewModelForTest().loadScanResults(db.filesDao.getFileById(fileId))
        until { activity.viewModelForTest().scanResultList.value?.size == 1 }
        click(activity, R.id.btn_excel)
        pick(1)
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        vip()
        click(activity, R.id.btn_excel)
        pick(1)
        // FakeMedia must be registered before the confirm, so the album insert reaches it.
        val media = Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        confirmDialog()
        until { media.rows.isNotEmpty() }
        // Photos are saved under a fixed album folder followed by the file's name, f.
        assertEquals("Pictures/条码扫描宝/f", media.rows.single().getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertTrue(media.files.single().length() > 0)
    }

    @Test
    fun notesAreReplacedThenAppended() {
        val activity = open()
        add("N1", "N2")
        click(activity, R.id.btn_excel)
        // Note entry 2 replaces note3 on every record, and entry 3 appends to it after a newline.
        pick(2)
        typeNote("first")
        until { records().all { it.note3 == "first" } }
        click(activity, R.id.btn_excel)
        pick(3)
        typeNote("second")
        until { records().all { it.note3 == "first\nsecond" } }
    }

    @Test
    fun batchGenerateNeedsMembershipAndOpensTheDrawScreen() {
        val activity = open()
        add("G1", "G2")
        activity.viewModelForTest().loadScanResults(db.filesDao.getFileById(fileId))
        until { activity.viewModelForTest().scanResultList.value?.size == 2 }
        click(activity, R.id.btn_excel)
        // Entry 4, batch generation, is for members only. After it, entry 1 of the next sheet
        // opens the draw screen with code type 1 and the codes joined by newlines in list order.
        pick(4)
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        vip()
        click(activity, R.id.btn_excel)
        pick(4)
        pick(1)
        val draw = shadowOf(activity).nextStartedActivity
        assertEquals(BatchDrawCodeActivity::class.java.name, draw.component!!.className)
        assertEquals(1, draw.getIntExtra("Code_Type_key", -1))
        assertEquals("G2\nG1", draw.getStringExtra("CODE_CONTENT"))
    }

    @Test
    fun saveConfirmPopupAndFlashlightToggle() {
        // Camera mode with the scan alert on: a scan shows a confirm popup, and the code is saved
        // only after it is confirmed.
        System.setProperty(ScanCameraManager.IMAGE_PROPERTY, qrImage("POP-1"))
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        val activity = open(method = 0)
        val vm = activity.viewModelForTest()
        click(activity, R.id.btn_flight)
        // Each tap on the flashlight button flips isLightOn.
        assertTrue(vm.isLightOn.value!!)
        click(activity, R.id.btn_flight)
        assertFalse(vm.isLightOn.value!!)
        click(activity, R.id.btn_scan_alert)
        assertTrue(vm.isScanAlert.value!!)
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog2
        assertEquals("扫描结果", dialog.title)
        confirmDialog()
        until { records().map { it.txtValue } == listOf("POP-1") }
    }

    // the rules every saved code passes: the file's scan type, the intercept list, the scan mode
    @Test
    fun typedCodesFollowTheFilesScanTypeInterceptListAndScanMode() {
        // Code 999 is put on the intercept list before the file opens.
        db.interceptDao().insert(listOf(InterceptBean(txtValue = "999")))
        // With scanType 4 and scanmode 3, ABC is refused and 999 is intercepted. The first 123 is
        // saved and the second is dropped with a duplicate toast, so the count stays 1.
        val activity = open(FileBean(fileName = "digits", scanType = 4, scanmode = 3))
        val input = activity.findViewById<EditText>(R.id.et_code_input)!!
        for (code in listOf("ABC", "999", "123", "123")) {
            input.setText(code)
            input.onEditorAction(0)
            idle()
        }
        until { records().map { it.txtValue } == listOf("123") }
        assertEquals(1, records()[0].count)
        assertEquals("重复数据，自动丢弃！\n123", (ShadowToast.getLatestToast().view as TextView).text.toString())
        // The intercepted code's row is marked with status 1.
        assertEquals(1, db.interceptDao().findByCode("999").single().interceptStatus)
    }

    /**
     * Gets the activity's own view model instance from its ViewModelStore.
     */
    private fun BatchScanActivity.viewModelForTest(): BatchScanViewModel =
        androidx.lifecycle.ViewModelProvider(this)[BatchScanViewModel::class.java]

    /** MediaStore's provider, which isn't here: keeps the inserted rows and their files. */
    class FakeMedia : ContentProvider() {
        /**
         * rows and files share indexes, so entry i of each belongs to the same insert.
         */
        val rows = ArrayList<ContentValues>()
        val files = ArrayList<File>()

        /**
         * Each insert keeps the values, makes a temporary file and registers the row uri, ending
         * in the insert's index, as an output stream onto that file. openOutputStream on the
         * returned uri therefore writes to the file.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows.add(values!!)
            val file = File.createTempFile("media", null).apply { deleteOnExit() }
            files.add(file)
            val row = Uri.withAppendedPath(uri, "${rows.size - 1}")
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(row) { file.outputStream() }
            return row
        }

        /**
         * An update reports one changed row, while query, type and delete return nothing.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    }
}
