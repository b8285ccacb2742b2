/*
 * Drives the recycle bin through the real screens: each test seeds the shared database through its
 * DAOs with soft-delete times some days before now, opens the bin from MainActivity's settings
 * tab, taps rows and buttons, and polls the main looper until the listed titles match. The bin
 * opens on the single-scan list, and typeText switches it to the batch list of deleted files and
 * records. Results are checked both on screen and in the database, and one test calls
 * RetentionPolicy and the view model directly to check the 15-day purge.
 */
package com.lanletia.barcode.scanner.activity.recycle

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.dialog.ConfirmDialog2
import app.dialog.LoadingDialog
import app.util.RetentionPolicy
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanletia.barcode.scanner.MainActivity
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.adapter.FilesAdapter
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.fragment.batch.BatchHomeFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import util.FileHelper

// tall enough for the list to lay out every row
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class RecycleBinTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = BCDataBase.getInstance()
    /**
     * Taken once per test instance, so every timestamp a test seeds is measured from the same
     * moment.
     */
    private val now = System.currentTimeMillis()
    /**
     * Milliseconds in a day, 86,400,000; as a Long it makes daysAgo * day a Long product, so 16
     * days does not overflow Int.
     */
    private val day = 24 * 60 * 60 * 1000L

    // the database outlives each test's application
    @Before
    fun emptyDatabase() = db.clearAllTables()

    /**
     * Deletes a file and its one record at the same moment, the way a whole file lands in the bin.
     */
    private fun deletedFile(name: String, daysAgo: Int): Int {
        val fileId = newFile(name, name)
        db.filesDao.markDeleted(fileId, now - daysAgo * day)
        db.fileBeanDao.softDeleteByFileId(fileId, now - daysAgo * day)
        return fileId
    }

    /**
     * A scan saved with no file, soft-deleted daysAgo days before now.
     */
    private fun deletedSingleScan(text: String, daysAgo: Int): Int {
        val id = db.fileBeanDao.insert(ScanResultBean(txtValue = text)).toInt()
        db.fileBeanDao.markDeleted(id, now - daysAgo * day)
        return id
    }

    // the view model loads on an IO thread and posts to the main thread
    private fun <T> load(data: MutableLiveData<T>, query: () -> Unit): T {
        // The query starts before polling, so the poll only waits for the posted value.
        query()
        // Up to 500 rounds of 10 ms sleep plus a main-looper idle, about five seconds; once the
        // value is set the remaining rounds do nothing, and if it never arrives the !! below
        // throws.
        repeat(500) {
            if (data.value == null) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        return data.value!!
    }

    // a live batch file with one record
    private fun newFile(name: String, code: String): Int {
        db.filesDao.insertFile(FileBean(fileName = name))
        // insertFile's result is not used, so the id is read back as the latest file, which is the
        // one just inserted.
        val fileId = db.filesDao.getLatestFile()!!.fileId
        // scanType 2 is the type liveIds queries for a file's records.
        db.fileBeanDao.insert(ScanResultBean(fileId = fileId, scanType = 2, txtValue = code))
        return fileId
    }

    private fun idleUntil(done: () -> Boolean) {
        // Each round advances the main looper 20 ms and then sleeps 10 ms of real time so database
        // threads can finish; after 300 rounds the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private lateinit var main: MainActivity

    // MainActivity -> Batch tab -> settings tab -> recycle bin row
    private fun openFromSettings(): RecycleBinActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_batch
        main.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_settings
        main.findViewById<View>(R.id.recycle_bin_layout)!!.performClick()
        // The settings row starts the bin with startActivity; the test builds the bin itself from
        // that recorded intent.
        return Robolectric.buildActivity(RecycleBinActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /**
     * Only rows attached to the RecyclerView are seen, which is why the class runs at h900dp.
     */
    private fun rows(bin: RecycleBinActivity): List<View> =
        bin.dataBinding.recyclerView.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /**
     * Sorted so checks don't depend on list order; rows without a title view are skipped.
     */
    private fun titles(bin: RecycleBinActivity) =
        rows(bin).mapNotNull { it.findViewById<TextView>(R.id.tv_recycle_title)?.text?.toString() }.sorted()

    /**
     * Fails when no row or more than one row has the title.
     */
    private fun row(bin: RecycleBinActivity, title: String) =
        rows(bin).single { it.findViewById<TextView>(R.id.tv_recycle_title)?.text == title }

    private fun confirm(title: String) {
        // The cast fails if some other kind of dialog was shown last.
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog2
        assertEquals(title, dialog.title)
        dialog.binding.tvConfirm.performClick()
    }

    // the files the Batch tab lists when the user goes back to it
    private fun batchTab(): List<String?> {
        main.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_batch
        // The main activity tags each tab's fragment as "tab_" plus the menu id.
        val tab = main.supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_batch}") as BatchHomeFragment
        return (tab.dataBinding.itemList.adapter as FilesAdapter).files.map { it.fileName }
    }

    /**
     * An empty result after a restore means nothing of that file and type came back.
     */
    private fun liveIds(fileId: Int, scanType: Int) = db.fileBeanDao.queryScanResultsByFileId(fileId, scanType, 0).map { it.id }

    @Test
    fun browsesBothTabsFromTheSettingsTabAfterPurgingWhatIsOlderThan15Days() {
        val scan = deletedSingleScan("s-now", 0)
        deletedSingleScan("s-old", 16)
        val file = newFile("batch-1", "b-1")
        FileHelper.deleteFileSoft(file)
        val live = newFile("batch-2", "b-2")
        // Only the record is deleted; its file batch-2 stays live.
        db.fileBeanDao.markDeleted(db.fileBeanDao.findByFileAndText(live, "b-2")!!.id, now - day)

        val bin = openFromSettings()
        // Opening the bin purges s-old, 16 days old, so only s-now is listed.
        idleUntil { titles(bin) == listOf("s-now") }
        // Deleted today, so 15 days remain; b-2 below, deleted a day ago, shows 14.
        assertEquals("剩余15天自动清理", row(bin, "s-now").findViewById<TextView>(R.id.tv_recycle_remain)!!.text)
        // The purge removes s-old from the database, not just from the list.
        assertEquals(listOf(scan), db.fileBeanDao.findDeletedUnfiled().map { it.id })

        bin.dataBinding.typeText.performClick()
        // batch-1's record, deleted with its file, is not listed on its own, while b-2, whose file
        // is live, is.
        idleUntil { titles(bin) == listOf("b-2", "batch-1") }
        assertEquals("剩余14天自动清理", row(bin, "b-2").findViewById<TextView>(R.id.tv_recycle_remain)!!.text)
    }

    @Test
    fun restoresAScanAFileWithItsRecordsAndARecordOnlyAfterItsFile() {
        val scan = deletedSingleScan("s-1", 0)
        val whole = newFile("whole", "w-1")
        FileHelper.deleteFileSoft(whole)
        val other = newFile("other", "o-1")
        val record = db.fileBeanDao.findByFileAndText(other, "o-1")!!.id
        db.fileBeanDao.markDeleted(record, now - day)
        FileHelper.deleteFileSoft(other)

        val bin = openFromSettings()
        idleUntil { titles(bin) == listOf("s-1") }
        row(bin, "s-1").findViewById<View>(R.id.btn_restore)!!.performClick()
        idleUntil { titles(bin).isEmpty() }
        // The restored scan is back among the records with file 0 and type 0.
        assertEquals(listOf(scan), liveIds(0, 0))

        bin.dataBinding.typeText.performClick()
        // o-1 was deleted before its file, so it keeps a row of its own next to the two file rows.
        idleUntil { titles(bin) == listOf("o-1", "other", "whole") }
        // the record waits for its file: the dialog restores the file alone
        row(bin, "o-1").findViewById<View>(R.id.btn_restore)!!.performClick()
        idleUntil { ShadowDialog.getLatestDialog() is ConfirmDialog2 }
        confirm("请先恢复批量文件")
        idleUntil { titles(bin) == listOf("o-1", "whole") }
        // The file is back but o-1 is not, so the file has no live record.
        assertEquals(emptyList<Int>(), liveIds(other, 2))

        row(bin, "whole").findViewById<View>(R.id.btn_restore)!!.performClick()
        idleUntil { titles(bin) == listOf("o-1") }
        // Restoring a whole file also brings back the record deleted with it.
        assertEquals(1, liveIds(whole, 2).size)
        idleUntil { batchTab().toSet() == setOf("other", "whole") }
        // Now that o-1's file is live, the record restores without any dialog.
        row(bin, "o-1").findViewById<View>(R.id.btn_restore)!!.performClick()
        idleUntil { titles(bin).isEmpty() }
        assertEquals(listOf(record), liveIds(other, 2))
    }

    @Test
    fun deletesForeverOneScanWithItsPhotoASelectionAndTheWholeTab() {
        // A real file on disk, so the test can check that deleting the scan forever also removes
        // its photo.
        val photo = File(context.cacheDir, "scan.jpg").apply { writeText("jpg") }
        val one = db.fileBeanDao.insert(ScanResultBean(txtValue = "s-1", imgPath = photo.path)).toInt()
        db.fileBeanDao.markDeleted(one, now)
        deletedSingleScan("s-2", 1)
        deletedSingleScan("s-3", 2)
        val file = newFile("batch", "b-1")
        FileHelper.deleteFileSoft(file)

        val bin = openFromSettings()
        idleUntil { titles(bin) == listOf("s-1", "s-2", "s-3") }
        row(bin, "s-1").findViewById<View>(R.id.btn_delete_forever)!!.performClick()
        confirm("确定要彻底删除吗？")
        idleUntil { titles(bin) == listOf("s-2", "s-3") }
        assertFalse(photo.exists())

        // Edit mode turns row taps into selection, and the batch button deletes only the selected
        // s-2.
        bin.findViewById<View>(R.id.btn_edit)!!.performClick()
        row(bin, "s-2").performClick()
        bin.findViewById<View>(R.id.btn_batch_delete)!!.performClick()
        confirm("确定要彻底删除所选数据吗？")
        idleUntil { titles(bin) == listOf("s-3") }

        bin.dataBinding.typeText.performClick()
        idleUntil { titles(bin) == listOf("batch") }
        // tvBottom clears only the current tab, here the batch one, behind a loading dialog; s-3
        // on the scan tab survives.
        bin.dataBinding.titleInclude.tvBottom.performClick()
        confirm("确定要清空批量扫码回收数据吗？")
        idleUntil { titles(bin).isEmpty() }
        assertTrue(ShadowDialog.getShownDialogs().any { it is LoadingDialog })
        assertEquals(emptyList<FileBean>(), db.filesDao.getDeletedFiles())
        assertEquals(emptyList<ScanResultBean>(), db.fileBeanDao.findDeletedByFile(file))
        assertEquals(listOf("s-3"), db.fileBeanDao.findDeletedUnfiled().map { it.txtValue })
    }

    @Test
    fun restoresASelectedRecordOnlyTogetherWithItsDeletedFile() {
        val file = newFile("batch", "b-1")
        val record = db.fileBeanDao.findByFileAndText(file, "b-1")!!.id
        db.fileBeanDao.markDeleted(record, now - day)
        FileHelper.deleteFileSoft(file)

        val bin = openFromSettings()
        bin.dataBinding.typeText.performClick()
        idleUntil { titles(bin) == listOf("b-1", "batch") }
        bin.findViewById<View>(R.id.btn_edit)!!.performClick()
        // Selecting the record alone brings up the restore-the-file-first dialog, and nothing is
        // restored.
        row(bin, "b-1").performClick()
        bin.findViewById<View>(R.id.btn_batch_restore)!!.performClick()
        idleUntil { ShadowDialog.getLatestDialog() is ConfirmDialog2 }
        assertEquals("请先恢复批量文件", (ShadowDialog.getLatestDialog() as ConfirmDialog2).title)
        assertEquals(emptyList<Int>(), liveIds(file, 2))

        // With its file also selected, one batch restore brings back both file and record.
        row(bin, "batch").performClick()
        bin.findViewById<View>(R.id.btn_batch_restore)!!.performClick()
        idleUntil { titles(bin).isEmpty() }
        assertEquals(listOf(record), liveIds(file, 2))
        idleUntil { batchTab() == listOf("batch") }
    }

    @Test
    fun anEmptyBinHasNothingToEditOrClear() {
        val bin = openFromSettings()
        // With no data the list holds a single empty-state row.
        idleUntil { bin.dataBinding.recyclerView.childCount == 1 }
        bin.findViewById<View>(R.id.btn_edit)!!.performClick()
        assertEquals("暂无数据可编辑", ShadowToast.getTextOfLatestToast())
        bin.dataBinding.titleInclude.tvBottom.performClick()
        assertEquals("暂无数据可清空", ShadowToast.getTextOfLatestToast())
        assertEquals("数据回收暂无数据~", bin.findViewById<TextView>(R.id.tvEmpty)!!.text)
    }

    @Test
    fun keepsDeletedItemsFor15DaysAndPurgesOlderOnesWithTheirScansAndPhotos() {
        val oldFile = deletedFile("old", 16)
        val newFile = deletedFile("new", 14)
        // Deleted 15 days before now; the assertions below show it is purged along with the
        // 16-day-old file.
        val oldScan = deletedSingleScan("s-old", 15)
        val newScan = deletedSingleScan("s-new", 1)
        // Photos of a file live in a directory named after its id under external files.
        val photos = File(context.getExternalFilesDir(null), "$oldFile").apply { mkdirs() }
        File(photos, "IMG_1.jpg").writeText("jpg")

        // Runs the purge directly, without opening the bin screen.
        RetentionPolicy.keep(context)

        // The view model is used without any activity; load waits for its posted LiveData values.
        val vm = RecycleBinViewModel()
        val files = load(vm.files) { vm.queryBatchFiles() }.filter { it.fileId == oldFile || it.fileId == newFile }
        assertEquals(listOf(newFile), files.map { it.fileId })
        // Deleted 14 days ago, so 15 − 14 = 1 day remains.
        assertEquals(1, RetentionPolicy.remainingDays(files.single().deletedAt))
        assertEquals(listOf(newScan), load(vm.singleScans) { vm.querySingleScans() }.map { it.id }.filter { it == oldScan || it == newScan })
        assertEquals(emptyList<ScanResultBean>(), db.fileBeanDao.findDeletedByFile(oldFile))
        assertEquals(1, db.fileBeanDao.findDeletedByFile(newFile).size)
        // Purging the old file also deletes its photo directory.
        assertFalse(photos.exists())
    }
}
