/*
 * Holds state for a recycle-bin screen: three LiveData lists, each filled by a query that calls a
 * DAO on the IO dispatcher and posts a copy of the result. The restore methods call DAO restore
 * methods and then rerun the matching queries, so observers get refreshed lists.
 */
package com.lanletia.barcode.scanner.activity.recycle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import event.FileBeanEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class RecycleBinViewModel : ViewModel() {
    
    val title = "数据回收"
    
    val selectable = true
    val editable = true
    
    /**
     * Nothing in this class reads or writes this flag; callers own its value.
     */
    var inSelection = false
    
    val clearLabel = "清空"
    
    /**
     * Each of the three lists is set with postValue from background coroutines, so observers get
     * updates on the main thread and rapid posts may merge into the latest one.
     */
    val batchScans = MutableLiveData<List<ScanResultBean>>()
    val files = MutableLiveData<List<FileBean>>()
    val singleScans = MutableLiveData<List<ScanResultBean>>()
    
    fun queryBatchFiles(){
        viewModelScope.launch(Dispatchers.IO) {
            val files = BCDataBase.getInstance().filesDao.getDeletedFiles()
            // The this@ qualifier is needed because the local val files shadows the LiveData
            // field.
            this@RecycleBinViewModel.files.postValue(files.toList())
        }
    }
    
    fun queryBatchScans(){
        viewModelScope.launch(Dispatchers.IO) {
            val scans = BCDataBase.getInstance().fileBeanDao.findOrphanedDeleted()
            batchScans.postValue(scans.toList())
        }
    }
    
    fun querySingleScans(){
        viewModelScope.launch(Dispatchers.IO) {
            val scans = BCDataBase.getInstance().fileBeanDao.findDeletedUnfiled()
            singleScans.postValue(scans.toList())
        }
    }
    
    fun restoreBatchFile(fileBean: FileBean){
        viewModelScope.launch(Dispatchers.IO) {
            val db = BCDataBase.getInstance()
            db.filesDao.restoreFile(fileBean.fileId)
            // Matches scans by both the file's id and its deletedAt value, as captured in fileBean
            // when the method was called.
            db.fileBeanDao.restoreByFileIdAndDeletedAt(fileBean.fileId, fileBean.deletedAt)
            // The event is posted only after both database calls return; both lists are then
            // re-queried because a file restore can change either one.
            EventBus.getDefault().post(FileBeanEvent(fileBean))
            queryBatchFiles()
            queryBatchScans()
        }
    }
    
    fun restoreBatchScan(scanResultBean: ScanResultBean){
        viewModelScope.launch(Dispatchers.IO) {
            BCDataBase.getInstance().fileBeanDao.restoreScan(scanResultBean.id)
            // Only the batch list is refreshed here, although restoreSingleScan uses the same DAO
            // call.
            queryBatchScans()
        }
    }
    
    fun restoreSingleScan(scanResultBean: ScanResultBean){
        viewModelScope.launch(Dispatchers.IO) {
            BCDataBase.getInstance().fileBeanDao.restoreScan(scanResultBean.id)
            querySingleScans()
        }
    }
}
