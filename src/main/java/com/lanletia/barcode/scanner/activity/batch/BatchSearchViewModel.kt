/*
 * Holds keyword search results for files and for scan records as two LiveData lists. Queries and
 * saves run on the IO dispatcher and publish with postValue. Deletes do their storage work on IO,
 * then switch to Main to remove the item from the list already held.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.FileHelper
import util.ScanResultLogger

class BatchSearchViewModel : ViewModel() {

    //相关检索到的结果数据集
    val fileListData = MutableLiveData<MutableList<FileBean>>()
    val scanResultLiveData = MutableLiveData<MutableList<ScanResultBean>>()

    /**
     * Moves the file and its records to the recycle bin. The same list instance is set again so
     * observers see the removal.
     */
    fun deleteFileBean(fileBean: FileBean, context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            ScanResultLogger.logFileDelete(fileBean.fileId)
            FileHelper.deleteFileSoft(fileBean.fileId)
            withContext(Dispatchers.Main) {
                fileListData.value?.remove(fileBean)
                fileListData.value = fileListData.value
            }
        }
    }

    fun deleteScanResultBean(scanResultBean: ScanResultBean) {
        // The time is taken once, before launching, so the start log, the database row and the
        // in-memory bean all carry the same value.
        val deletedAt = System.currentTimeMillis()
        ScanResultLogger.logDeleteStart(scanResultBean.id, scanResultBean.fileId, deletedAt)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                BCDataBase.getInstance().fileBeanDao.markDeleted(scanResultBean.id, deletedAt)
                // The bean is changed only after markDeleted returns, so a failing database call
                // leaves it untouched.
                scanResultBean.isDeleted = 1
                scanResultBean.deletedAt = deletedAt
                withContext(Dispatchers.Main) {
                    scanResultLiveData.value?.remove(scanResultBean)
                    // If no search has filled the list yet, the value is null, nothing is removed,
                    // and null is set again.
                    scanResultLiveData.value = scanResultLiveData.value
                }
            } finally {
                // The finally block pairs every logDeleteStart with a logDeleteEnd, whether the
                // delete succeeded or threw.
                ScanResultLogger.logDeleteEnd(scanResultBean.id)
            }

        }
    }

    /*
     * 根据关键词检索数据库
     */
    fun queryResultsByKeyword(keyward: String) {
        viewModelScope.launch(Dispatchers.IO) {
            fileListData.postValue(BCDataBase.getInstance().filesDao.searchFilesByName(keyward).toMutableList())
            // The two lists are posted separately, so observers may receive the file list before
            // the scan results.
            scanResultLiveData.postValue(BCDataBase.getInstance().fileBeanDao.searchResults(keyward).toMutableList())
        }
    }

    fun updateFileBean(fileBean: FileBean, keyward: String) {
        viewModelScope.launch(Dispatchers.IO) {
            //更新
            BCDataBase.getInstance().filesDao.update(fileBean)
            //更新下ui
            fileListData.postValue(BCDataBase.getInstance().filesDao.searchFilesByName(keyward).toMutableList())
        }
    }


}
