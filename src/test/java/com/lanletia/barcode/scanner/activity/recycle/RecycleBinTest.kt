package com.lanletia.barcode.scanner.activity.recycle

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.util.RetentionPolicy
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecycleBinTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = BCDataBase.getInstance()
    private val now = System.currentTimeMillis()
    private val day = 24 * 60 * 60 * 1000L

    private fun deletedFile(name: String, daysAgo: Int): Int {
        db.filesDao.insertFile(FileBean(fileName = name))
        val fileId = db.filesDao.getLatestFile()!!.fileId
        db.fileBeanDao.insert(ScanResultBean(fileId = fileId, scanType = 2, txtValue = name))
        db.filesDao.markDeleted(fileId, now - daysAgo * day)
        db.fileBeanDao.softDeleteByFileId(fileId, now - daysAgo * day)
        return fileId
    }

    private fun deletedSingleScan(text: String, daysAgo: Int): Int {
        val id = db.fileBeanDao.insert(ScanResultBean(txtValue = text)).toInt()
        db.fileBeanDao.markDeleted(id, now - daysAgo * day)
        return id
    }

    // the view model loads on an IO thread and posts to the main thread
    private fun <T> load(data: MutableLiveData<T>, query: () -> Unit): T {
        query()
        repeat(500) {
            if (data.value == null) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        return data.value!!
    }

    @Test
    fun keepsDeletedItemsFor15DaysAndPurgesOlderOnesWithTheirScansAndPhotos() {
        val oldFile = deletedFile("old", 16)
        val newFile = deletedFile("new", 14)
        val oldScan = deletedSingleScan("s-old", 15)
        val newScan = deletedSingleScan("s-new", 1)
        val photos = File(context.getExternalFilesDir(null), "$oldFile").apply { mkdirs() }
        File(photos, "IMG_1.jpg").writeText("jpg")

        RetentionPolicy.keep(context)

        val vm = RecycleBinViewModel()
        val files = load(vm.files) { vm.queryBatchFiles() }.filter { it.fileId == oldFile || it.fileId == newFile }
        assertEquals(listOf(newFile), files.map { it.fileId })
        assertEquals(1, RetentionPolicy.remainingDays(files.single().deletedAt))
        assertEquals(listOf(newScan), load(vm.singleScans) { vm.querySingleScans() }.map { it.id }.filter { it == oldScan || it == newScan })
        assertEquals(emptyList<ScanResultBean>(), db.fileBeanDao.findDeletedByFile(oldFile))
        assertEquals(1, db.fileBeanDao.findDeletedByFile(newFile).size)
        assertFalse(photos.exists())
    }
}
