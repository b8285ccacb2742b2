package com.lanletia.barcode.scanner.activity.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanHistoryViewModel : ViewModel() {
    /** STATE **/
    val title: String = "扫描记录"
    val editable: Boolean = true
    val visible: Boolean = true
    var loading: Boolean = false
        private set
    // drawable resource id
    val iconResId: Int = R.drawable.icon_top_more
    val limitData = MutableLiveData(0)
    val scanCountData = MutableLiveData(0)
    val scanResultListData: MutableLiveData<MutableList<ScanResultBean>> = MutableLiveData()

    /** INTENT **/
    fun queryAllScanResults() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null limit is passed as 0.
            val data = BCDataBase.getInstance().fileBeanDao.queryScanResultsByFileId(0, 0, limitData.value ?: 0)
            scanResultListData.postValue(data.toMutableList())
        }
    }

    fun deleteScanResultBean(scanResultBean: ScanResultBean) {
        viewModelScope.launch(Dispatchers.IO) {
            BCDataBase.getInstance().fileBeanDao.markDeleted(scanResultBean.id, System.currentTimeMillis())
            // The list is changed in place on the main thread, where it is shown, so setting the
            // same instance is what tells observers about the removal.
            withContext(Dispatchers.Main) {
                scanResultListData.value?.remove(scanResultBean)
                scanResultListData.value = scanResultListData.value
            }
        }
    }

    fun clearFileScanResults(position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            BCDataBase.getInstance().fileBeanDao.softDeleteUnfiled(System.currentTimeMillis())
            // A new empty ArrayList is posted, so observers receive a different instance from the
            // one they held, and the shown list is not changed off the main thread.
            scanResultListData.postValue(ArrayList())
            // The count drops to zero because every record has just been marked deleted.
            scanCountData.postValue(0)
        }
    }
}
