package com.lanletia.barcode.scanner.activity.batch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ConfirmDialog2
import com.lanletia.barcode.scanner.activity.settings.MemberCenterActivity
import androidx.lifecycle.ViewModelProvider
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.SPUtils
import config.RuntimeFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BatchSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = BCDataBase.getInstance()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun newFile(vararg codes: String): FileBean {
        db.filesDao.insertFile(FileBean(fileName = "f1"))
        val file = db.filesDao.getLatestFile()!!
        codes.forEach { db.fileBeanDao.insert(ScanResultBean(fileId = file.fileId, scanType = 2, txtValue = it)) }
        return file
    }

    private fun openScan(file: FileBean): BatchScanActivity {
        val intent = Intent(app, BatchScanActivity::class.java).putExtra("File_Bean_Key", file)
        return Robolectric.buildActivity(BatchScanActivity::class.java, intent).setup().get().also { idle() }
    }

    // the batch scan screen's settings button opens the file's settings
    private fun openSettings(scan: BatchScanActivity): BatchSettingActivity {
        scan.dataBinding.includedTitle.ivRight.performClick()
        val next = shadowOf(scan).nextStartedActivityForResult
        return Robolectric.buildActivity(BatchSettingActivity::class.java, next.intent).setup().get().also { idle() }
    }

    private fun pickInSheet(position: Int) {
        idle()
        val list = ShadowDialog.getLatestDialog().requireViewById<RecyclerView>(com.telledor.actionsheets.R.id.myRecyclerview)
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    // the screen clears on an IO thread and carries on on the main thread
    private fun confirmUntil(done: () -> Boolean) {
        (ShadowDialog.getLatestDialog() as ConfirmDialog2).binding.tvConfirm.performClick()
        repeat(200) {
            if (!done()) {
                Thread.sleep(10)
                idle()
            }
        }
    }

    @Test
    fun switchingScanModeOfAFileWithRecordsClearsItFirst() {
        val file = newFile("A1", "A2")
        val scan = openScan(file)
        val settings = openSettings(scan)
        settings.dataBinding.rowFive.performClick()
        assertEquals("清空数据并切换", (ShadowDialog.getLatestDialog() as ConfirmDialog2).binding.tvConfirm.text)
        confirmUntil { settings.isFinishing }
        assertEquals(RuntimeFlags.RESULT_CLEAR, shadowOf(settings).resultCode)
        assertEquals(0, db.fileBeanDao.countByFileId(file.fileId))
        assertEquals(2, db.filesDao.getFileById(file.fileId).scanmode)
        assertEquals(2, ViewModelProvider(scan)[BatchScanViewModel::class.java].fileBean.value!!.scanmode)
    }

    @Test
    fun scanTypesFiveToSevenNeedAnActiveMembership() {
        val file = newFile()
        val settings = openSettings(openScan(file))
        settings.dataBinding.rowOne.performClick()
        pickInSheet(3)
        assertEquals("只扫字母开头", settings.dataBinding.labelThree.text)
        assertEquals(3, db.filesDao.getFileById(file.fileId).scanType)

        settings.dataBinding.rowOne.performClick()
        pickInSheet(6)
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertEquals(3, db.filesDao.getFileById(file.fileId).scanType)
    }

    @Test
    fun clearingAFileMovesItsRecordsToTheRecycleBin() {
        val file = newFile("C1")
        val settings = openSettings(openScan(file))
        settings.dataBinding.rowTwo.performClick()
        confirmUntil { settings.isFinishing }
        assertEquals(0, db.fileBeanDao.countByFileId(file.fileId))
        assertEquals(1, db.fileBeanDao.findDeletedByFile(file.fileId).size)
        assertEquals(RuntimeFlags.RESULT_CLEAR, shadowOf(settings).resultCode)
    }
}
