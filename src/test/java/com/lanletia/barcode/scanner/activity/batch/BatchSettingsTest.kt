/*
 * Drives the batch-scan screens under Robolectric against the shared database and preferences:
 * file settings, the format picker and the intercept list. Each test makes a file with newFile and
 * opens the batch scan screen for it. It moves to later screens by taking the intent the current
 * screen started and building that activity with Robolectric, then checks both the views and the
 * rows the DAOs return. Work that a click starts on another thread is awaited by alternating short
 * sleeps with main-looper idles. The @Before method logs the user out, so a test acts as a
 * non-member unless it calls member().
 */
package com.lanletia.barcode.scanner.activity.batch

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Switch
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextTripleBinding
import app.databinding.ToggleBaseBinding
import app.dialog.BarcodeInputDialog
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.scan.BCScanPreviewActivity
import com.lanletia.barcode.scanner.activity.settings.MemberCenterActivity
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.InterceptBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.SPUtils
import com.maning.mlkitscanner.scan.ScanPreviewActivity
import config.RuntimeFlags
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A batch file's settings, the format picker and the intercept list. */
@RunWith(RobolectricTestRunner::class)
class BatchSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The database instance is shared across tests, so rows from earlier tests can remain; checks
     * therefore filter by the new file's id or use containsAll, and the status test empties the
     * intercept table first.
     */
    private val db = BCDataBase.getInstance()

    /**
     * Runs the main-looper tasks that are already due; tasks posted with a delay stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the file back with getLatestFile to learn its generated fileId, then adds one scanType
     * 2 record per code; newFile("A1", "A2") yields a file with two records.
     */
    private fun newFile(vararg codes: String): FileBean {
        db.filesDao.insertFile(FileBean(fileName = "f1"))
        val file = db.filesDao.getLatestFile()!!
        codes.forEach { db.fileBeanDao.insert(ScanResultBean(fileId = file.fileId, scanType = 2, txtValue = it)) }
        return file
    }

    private fun openScan(file: FileBean): BatchScanActivity {
        val intent = Intent(app, BatchScanActivity::class.java).putExtra("File_Bean_Key", file)
        // setup() takes the screen through create, start and resume, and the idle lets posted
        // loading finish before the caller inspects views.
        return Robolectric.buildActivity(BatchScanActivity::class.java, intent).setup().get().also { idle() }
    }

    // the batch scan screen's settings button opens the file's settings
    private fun openSettings(scan: BatchScanActivity): BatchSettingActivity {
        scan.findViewById<View>(R.id.batch_scan_settings_word)!!.performClick()
        // The settings screen is built from the very intent the scan screen started for a result,
        // so it gets the same file extras.
        val next = shadowOf(scan).nextStartedActivityForResult
        return Robolectric.buildActivity(BatchSettingActivity::class.java, next.intent).setup().get().also { idle() }
    }

    @Before
    fun notAMember() {
        // Preferences outlive a test, so the login flag has to be reset before each one.
        SPUtils.putValue("IS_LOGIN", false)
    }

    private fun member() {
        SPUtils.putValue("IS_LOGIN", true)
        // A logged-in profile with isVIP true and an expiry still ahead, which the membership
        // checks accept.
        SPUtils.putValue("USER_INFO", """{"_id":"u1","phone":"13800000000","isVIP":true,"expireDate":"2099-01-01 00:00:00"}""")
    }

    // BCUtils.isThrottled lets one tap in 600 ms through
    private fun tap(view: View) {
        // 650 ms is past the 600 ms window, so the click is not dropped as a repeat of the
        // previous tap.
        Thread.sleep(650)
        view.performClick()
        idle()
    }

    /**
     * The first idle lets the action sheet show. Scrolling and idling again make the list bind a
     * holder for [position], without which findViewHolderForAdapterPosition could return null.
     */
    private fun pickInSheet(position: Int) {
        idle()
        val list = ShadowDialog.getLatestDialog().requireViewById<RecyclerView>(com.telledor.actionsheets.R.id.myRecyclerview)
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    // a screen that clears on an IO thread carries on on the main thread, when [done] turns true
    private fun confirm(done: () -> Boolean = { true }) {
        (ShadowDialog.getLatestDialog() as ConfirmDialog2).binding.tvConfirm.performClick()
        // Up to 200 rounds of 10 ms, about two seconds. Once [done] is true the remaining rounds
        // do nothing, and the default { true } means no waiting at all.
        repeat(200) {
            if (!done()) {
                Thread.sleep(10)
                idle()
            }
        }
    }

    /** The row at [position] of a list, laid out on a 1080x1920 screen. */
    private fun row(rv: RecyclerView, position: Int): View {
        rv.scrollToPosition(position)
        // Measured and laid out by hand so the scrolled-to position has a bound view holder when
        // it is looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun formatSwitch(formats: BatchFormatsActivity, position: Int): Switch {
        // Reads the switch through the row's data binding.
        return DataBindingUtil.getBinding<ToggleBaseBinding>(row(formats.dataBinding.recyclerView, position))!!.switchField
    }

    @Test
    fun theLastFormatCannotBeSwitchedOff() {
        // Only EAN_13 is enabled, and row 5 is taken to be its switch. Turning it off is reverted
        // at once, and saving with tvBottom leaves the preference unchanged.
        SPUtils.putValue("LIMIT_SCAN_FORMATS", "EAN_13")
        val formats = Robolectric.buildActivity(BatchFormatsActivity::class.java, Intent(app, BatchFormatsActivity::class.java)).setup().get()
        idle()
        val ean13 = formatSwitch(formats, 5)
        assertTrue(ean13.isChecked)
        ean13.isChecked = false
        assertTrue(ean13.isChecked)
        formats.dataBinding.titleBinding.tvBottom.performClick()
        assertEquals("EAN_13", SPUtils.getValue("LIMIT_SCAN_FORMATS", ""))
    }

    @Test
    fun switchingScanModeOfAFileWithRecordsClearsItFirst() {
        val file = newFile("A1", "A2")
        val scan = openScan(file)
        val settings = openSettings(scan)
        // rowFive asks for confirmation because the file has records. After confirming, the test
        // waits until the settings screen finishes.
        settings.dataBinding.rowFive.performClick()
        assertEquals("清空数据并切换", (ShadowDialog.getLatestDialog() as ConfirmDialog2).binding.tvConfirm.text)
        confirm { settings.isFinishing }
        assertEquals(RuntimeFlags.RESULT_CLEAR, shadowOf(settings).resultCode)
        assertEquals(0, db.fileBeanDao.countByFileId(file.fileId))
        // The new mode 2 shows both in the stored file and in the scan screen's view model, so the
        // scan screen sees the change without reopening.
        assertEquals(2, db.filesDao.getFileById(file.fileId).scanmode)
        assertEquals(2, ViewModelProvider(scan)[BatchScanViewModel::class.java].fileBean.value!!.scanmode)
    }

    @Test
    fun scanTypesFiveToSevenNeedAnActiveMembership() {
        val file = newFile()
        val settings = openSettings(openScan(file))
        tap(settings.dataBinding.rowOne)
        // Sheet entry 3 is open to non-members: the label and the stored scanType both become 3.
        pickInSheet(3)
        assertEquals("只扫字母开头", settings.dataBinding.labelThree.text)
        assertEquals(3, db.filesDao.getFileById(file.fileId).scanType)

        tap(settings.dataBinding.rowOne)
        // Entry 6 sends a non-member to the member centre, and the stored type stays at 3.
        pickInSheet(6)
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertEquals(3, db.filesDao.getFileById(file.fileId).scanType)
    }

    @Test
    fun aMemberRestrictsTheFileToFormatsLengthAndPrefix() {
        member()
        val file = newFile()
        val scan = openScan(file)
        val settings = openSettings(scan)
        tap(settings.dataBinding.rowOne)
        // For a member, entry 5 opens the format picker, passing the file under "FileBean_Key".
        pickInSheet(5)
        val picker = shadowOf(settings).nextStartedActivity
        assertEquals(file.fileId, picker.getParcelableExtra<FileBean>("FileBean_Key")!!.fileId)
        val formats = Robolectric.buildActivity(BatchFormatsActivity::class.java, picker).setup().get()
        idle()
        // Row 0 is switched off; the later checks show it is QR_CODE, leaving 12 formats. The
        // label then reads "12种", and the stored list and the view model's list each hold 12
        // entries.
        formatSwitch(formats, 0).isChecked = false
        formats.dataBinding.titleBinding.tvBottom.performClick()
        idle()
        assertEquals("12种", settings.dataBinding.labelTwo.text)
        assertEquals(5, db.filesDao.getFileById(file.fileId).scanType)
        assertEquals(false, db.filesDao.getFileById(file.fileId).codeFormats!!.split(",").contains("QR_CODE"))
        assertEquals(12, ViewModelProvider(scan)[BatchScanViewModel::class.java].fileBean.value!!.codeFormats!!.split(",").size)

        tap(settings.dataBinding.rowOne)
        pickInSheet(6)
        val length = ShadowDialog.getLatestDialog() as BarcodeInputDialog
        // Entry 6 asks for a code length; entering "13" stores codeLength 13.
        length.binding.inputCode.setText("13")
        tap(length.binding.textDetail)
        assertEquals(13, db.filesDao.getFileById(file.fileId).codeLength)

        tap(settings.dataBinding.rowOne)
        pickInSheet(7)
        val prefix = ShadowDialog.getLatestDialog() as InputDialog
        // Entry 7 asks for a prefix. " JD " is stored trimmed as "JD", and the view model's
        // scanType ends at 7.
        prefix.binding.editor.setText(" JD ")
        tap(prefix.binding.secondText)
        assertEquals("JD", db.filesDao.getFileById(file.fileId).codePrefix)
        assertEquals(7, ViewModelProvider(scan)[BatchScanViewModel::class.java].fileBean.value!!.scanType)
    }

    @Test
    fun clearingAFileMovesItsRecordsToTheRecycleBin() {
        val file = newFile("C1")
        // created again from saved state, as after a rotation
        val settings = Robolectric.buildActivity(BatchSettingActivity::class.java, openSettings(openScan(file)).intent).setup(Bundle()).get()
        settings.dataBinding.rowTwo.performClick()
        confirm { settings.isFinishing }
        assertEquals(0, db.fileBeanDao.countByFileId(file.fileId))
        // Clearing leaves no live records, and the one record becomes findable among the file's
        // deleted rows.
        assertEquals(1, db.fileBeanDao.findDeletedByFile(file.fileId).size)
        assertEquals(RuntimeFlags.RESULT_CLEAR, shadowOf(settings).resultCode)
    }

    private fun qrImage(text: String): File {
        // A 300x300 QR matrix written as a black-and-white PNG to a temp file, whose path the
        // scanner screen reads from a system property.
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val img = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) img.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return File.createTempFile("code", ".png").also { ImageIO.write(img, "png", it) }
    }

    private fun listed(list: BatchInterceptListActivity): List<String?> {
        // Fifty rounds of 10 ms each, about half a second, before reading the view model's current
        // list.
        repeat(50) { Thread.sleep(10); idle() } // the view model queries on an IO thread
        return list.viewModel.interceptList.value!!.map { it.txtValue }
    }

    @Test
    fun codesAddedToTheInterceptListAreRefusedByTheBatchScan() {
        val file = newFile()
        val scan = openScan(file)
        scan.findViewById<View>(R.id.btn_scanner)!!.performClick() // scanner gun mode, the camera stops
        scan.findViewById<View>(R.id.btn_barcode_intercept)!!.performClick()
        val list = Robolectric.buildActivity(BatchInterceptListActivity::class.java, shadowOf(scan).nextStartedActivity).setup().get()
        idle()
        list.findViewById<View>(R.id.batch_intercept_add_word)!!.performClick()
        val addIntent = shadowOf(list).nextStartedActivityForResult
        val add = Robolectric.buildActivity(BatchAddInterceptActivity::class.java, addIntent.intent).setup().get()
        add.dataBinding.inputField.setText(" \n\n")
        // ivRight is the save action; a blank-only input leaves the add screen open.
        add.dataBinding.titleInclude.ivRight.performClick()
        assertFalse(add.isFinishing) // blank lines are no input
        add.dataBinding.inputField.setText("BLOCK-1\n")
        // the scan icon appends what the scanner reads
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        System.setProperty("scanner.camera.image", qrImage("BLOCK-2").path)
        add.dataBinding.iconView.performClick()
        val scannerIntent = shadowOf(add).nextStartedActivityForResult.intent
        val scanner = Robolectric.buildActivity(ScanPreviewActivity::class.java, scannerIntent).setup().get()
        // Two seconds of looper time let the scanner read the image and post its result before the
        // property is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        System.clearProperty("scanner.camera.image")
        // The scanner's result is fed back by hand, since Robolectric does not deliver results
        // between separately built activities.
        shadowOf(add).receiveResult(scannerIntent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle()
        assertEquals("BLOCK-1\nBLOCK-2\n", add.dataBinding.inputField.text.toString())
        // The scanned code is appended as a new line. The counter counts the two non-blank lines
        // against a limit of 8000.
        assertEquals("2/8000", add.dataBinding.titleView.text)
        add.dataBinding.titleInclude.ivRight.performClick()
        // Saving finishes with result code 1002, which is then handed to the list screen so it
        // reloads.
        assertEquals(1002, shadowOf(add).resultCode)
        shadowOf(list).receiveResult(addIntent.intent, 1002, shadowOf(add).resultIntent)
        assertTrue(listed(list).containsAll(listOf("BLOCK-1", "BLOCK-2")))

        // back on the batch scan screen the gun types a listed code
        scan.dataBinding.autoCompleteText.setText("BLOCK-1")
        scan.findViewById<View>(R.id.btn_enter)!!.performClick()
        idle()
        assertEquals(0, db.fileBeanDao.countByFileId(file.fileId))
        // Entering a listed code in gun mode saves no record and marks the intercept row with
        // status 1.
        assertEquals(listOf(1), db.interceptDao().findByCode("BLOCK-1").map { it.interceptStatus })
    }

    @Test
    fun theInterceptListFiltersByStatusSearchesDeletesAndClears() {
        db.interceptDao().deleteAll()
        // One status-1 row and two status-0 rows with increasing creation times; the list shows
        // them newest first.
        db.interceptDao().insert(listOf(InterceptBean(0, "2026-01-01 10:00:00", "HIT-7", 1), InterceptBean(0, "2026-01-02 10:00:00", "MISS-8", 0), InterceptBean(0, "2026-01-03 10:00:00", "MISS-9", 0)))
        val list = Robolectric.buildActivity(BatchInterceptListActivity::class.java, Intent(app, BatchInterceptListActivity::class.java)).setup().get()
        assertEquals(listOf("MISS-9", "MISS-8", "HIT-7"), listed(list))
        tap(list.dataBinding.secondaryText)
        // Sheet entry 1 keeps only status-1 rows, and the filter button shows that status's name.
        pickInSheet(1)
        assertEquals(listOf("HIT-7"), listed(list))
        assertEquals("已拦截", list.dataBinding.secondaryText.text)

        list.dataBinding.inputEdit.setText("SS-8")
        // The search text matches MISS-8 as a substring even though that row is status 0, so a
        // search is not limited by the status filter.
        assertEquals(listOf("MISS-8"), listed(list))
        list.dataBinding.secondIcon.performClick()
        assertEquals(listOf("HIT-7"), listed(list)) // back to the chosen status
        tap(list.dataBinding.secondaryText)
        // Entry 0 shows all three rows again.
        pickInSheet(0)
        assertEquals(3, listed(list).size)

        // Row 0 is the newest row, MISS-9; a long press and confirm delete it.
        DataBindingUtil.getBinding<TextTripleBinding>(row(list.dataBinding.recyclerView, 0))!!.rootLayout.performLongClick()
        confirm()
        assertEquals(2, listed(list).size)
        // The status-2 query returns the two remaining rows, the hit and the miss alike.
        assertEquals(listOf("HIT-7", "MISS-8"), db.interceptDao().getByStatus(2).map { it.txtValue!! }.sorted())

        list.dataBinding.primaryText.performClick()
        confirm()
        assertEquals(emptyList<String>(), listed(list))
        assertEquals(0, db.interceptDao().getByStatus(2).size)
        // After clearing, the list is empty and the clear button is hidden.
        assertEquals(View.GONE, list.dataBinding.primaryText.visibility)
    }
}
