/*
 * Holds the batch-scan screen's state as LiveData and runs the database work for one file's scan
 * results on the IO dispatcher. New or repeated scans go through insertScanResult or
 * updateScanResult. Each writes the row, resets the sort order to 0 in both LiveData and
 * preferences, then republishes the list with the touched result first. latestScanResult is posted
 * only when the caller asks to open details. Deletion calls ScanDeleteTracker.markPending before
 * its coroutine starts and clearPending in a finally block, so the pending mark is cleared even
 * when markDeleted throws.
 */
package com.lanletia.barcode.scanner.activity.batch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.util.DateUtils
import util.ScanDeleteTracker

class BatchScanViewModel : ViewModel() {

    companion object

    val title: MutableLiveData<String> = MutableLiveData("批量扫码")
    val enabled: MutableLiveData<Boolean> = MutableLiveData(true)
    val batchEnabled: Boolean = true
    val emptyIconRes: Int = R.drawable.ic_batch_result_empty
    val sortType: MutableLiveData<Int> = MutableLiveData(0)
    val hint: MutableLiveData<String> = MutableLiveData("扫条形码/二维码")
    val fileBean: MutableLiveData<FileBean> = MutableLiveData()
    val scanResultList: MutableLiveData<MutableList<ScanResultBean>> = MutableLiveData()
    val latestScanResult: MutableLiveData<ScanResultBean> = MutableLiveData()
    val selectedIndex: MutableLiveData<Int> = MutableLiveData(0)
    val pageIndex: MutableLiveData<Int> = MutableLiveData(0)
    val isLightOn: MutableLiveData<Boolean> = MutableLiveData(false)
    val isScanAlert: MutableLiveData<Boolean> = MutableLiveData(false)
    val isScannerOpen: MutableLiveData<Boolean> = MutableLiveData(false)
    val isCameraScanning: MutableLiveData<Boolean> = MutableLiveData(true)
    val vipExpired: MutableLiveData<Boolean> = MutableLiveData(true)

    var scanning: Boolean = false

    // Reloads the file's results and puts the given scan on top, replacing any older copy of it.
    private fun publishLatestScan(scanResultBean: ScanResultBean) {
        // Sort type 0 is passed explicitly to match the reset each caller posts just before.
        // postValue is used because callers run this on the IO dispatcher.
        val list = BCDataBase.getInstance().fileBeanDao
            .queryScanResultsByFileId(scanResultBean.fileId, 2, 0).toMutableList()
        // Removing by id and then inserting at index 0 makes a re-scanned result that the query
        // already returned appear once, at the top.
        list.removeAll { it.id == scanResultBean.id }
        list.add(0, scanResultBean)
        scanResultList.postValue(list)
    }

    fun loadScanResults(fileBean: FileBean) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = BCDataBase.getInstance().fileBeanDao
                .queryScanResultsByFileId(fileBean.fileId, 2, sortType.value ?: 0)
            scanResultList.postValue(list.toMutableList())
        }
    }

    fun updateScanResult(scanResultBean: ScanResultBean, isJumpScanDetail: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val createTime = DateUtils.currentDateTime()
            // A repeat scan raises the count, for example from 3 to 4, and refreshes createTime
            // instead of adding a new row.
            scanResultBean.count = scanResultBean.count + 1
            scanResultBean.createTime = createTime
            BCDataBase.getInstance().fileBeanDao.update(scanResultBean)
            // The sort is reset to 0 so the refreshed result sits first, and the reset is
            // persisted under FILE_SORT_TYPE.
            sortType.postValue(0)
            SPUtils.putValue("FILE_SORT_TYPE", 0)
            publishLatestScan(scanResultBean)
            if (isJumpScanDetail) {
                latestScanResult.postValue(scanResultBean)
            }
        }
    }

    fun batchAppendNote(fileBean: FileBean, note: String, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            BCDataBase.getInstance().fileBeanDao.updateNote3(fileBean.fileId, note, type)
            // This starts a second coroutine, so the reload uses whatever sortType holds when it
            // runs.
            loadScanResults(fileBean)
        }
    }

    // The frozen frame of a multi-code scan is cleared, so the camera picture shows again.
    fun clearScanImage() {
        // This sets value directly, not through postValue, so it must be called on the main
        // thread.
        isCameraScanning.value = true
    }

    fun checkVipStatus() {
        // Every branch sets vipExpired with value, so this must run on the main thread. Being
        // logged out or not a VIP both count as expired.
        val isLogin = SPUtils.getValue("IS_LOGIN", false)
        if (isLogin) {
            val userString = SPUtils.getValue("USER_INFO", "{}")
            val userObject = JSONObject(userString)
            // getBoolean and getString throw if the key is absent, so a logged-in USER_INFO needs
            // isVIP, and expireDate when isVIP is true.
            val isVip = userObject.getBoolean("isVIP")
            if (isVip) {
                val expireDate = userObject.getString("expireDate")
                val now = DateUtils.now()
                val expire = DateUtils.parseDate(expireDate, "yyyy-MM-dd HH:mm:ss")
                // An expiry equal to now is not after it, so it still counts as active.
                if (now.after(expire)) {
                    vipExpired.value = true
                } else {
                    vipExpired.value = false
                }
            } else {
                vipExpired.value = true
            }
        } else {
            vipExpired.value = true
        }
    }

    fun deleteScanResultBean(scanResultBean: ScanResultBean) {
        // One timestamp feeds the tracker, the database row and the bean, so all three agree.
        val deletedAt = System.currentTimeMillis()
        ScanDeleteTracker.markPending(scanResultBean.id, scanResultBean.fileId, deletedAt)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                BCDataBase.getInstance().fileBeanDao.markDeleted(scanResultBean.id, deletedAt)
                scanResultBean.isDeleted = 1
                scanResultBean.deletedAt = deletedAt
                // A new list without the deleted result is set on the main thread so observers are
                // notified of the removal.
                withContext(Dispatchers.Main) {
                    // If the list was never loaded, nothing is published.
                    scanResultList.value?.let { current ->
                        scanResultList.value = current.filter { it.id != scanResultBean.id }.toMutableList()
                    }
                }
            } finally {
                ScanDeleteTracker.clearPending(scanResultBean.id)
            }
        }
    }

    fun insertScanResult(
        fileId: Int,
        resultStr: String,
        format: Int,
        filePath: String,
        isJumpScanDetail: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val scanResultBean = createScanResultBean(
                    fileId = fileId,
                    resultStr = resultStr,
                    format = format,
                    filePath = filePath
                )
                sortType.postValue(0)
                SPUtils.putValue("FILE_SORT_TYPE", 0)
                publishLatestScan(scanResultBean)
                if (isJumpScanDetail) {
                    latestScanResult.postValue(scanResultBean)
                }
            } catch (e: Exception) {
                // Any failure, including a failed insert, is only printed, and no list or latest
                // result is posted.
                e.printStackTrace()
            }
        }
    }

    private fun createScanResultBean(
        fileId: Int,
        resultStr: String,
        format: Int,
        filePath: String
    ): ScanResultBean {
        val createTime = DateUtils.currentDateTime()
        // The bean is built with id 0 and the format's name from BCUtils, and the database assigns
        // the real id on insert.
        val scanResultBean = ScanResultBean(
            0,
            1,
            createTime,
            fileId,
            "",
            "",
            "",
            2,
            resultStr,
            BCUtils.getBarcodeFormatName(format),
            filePath
        )
        val id = BCDataBase.getInstance().fileBeanDao.insert(scanResultBean)
        // The returned Long id is narrowed to Int in a copy. The bean passed to insert keeps id 0.
        return scanResultBean.copy(id = id.toInt())
    }

}
