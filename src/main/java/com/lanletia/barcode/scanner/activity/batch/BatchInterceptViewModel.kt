/*
 * Holds the intercept-list screen's data: a list of InterceptBean entries, two counters and fixed
 * display settings. Each action runs its database call on an IO coroutine, then publishes the
 * result with postValue, so observers receive it on the main thread. Status and keyword queries
 * replace the whole list with the database rows.
 */
package com.lanletia.barcode.scanner.activity.batch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.InterceptBean
import com.lanletia.barcode.scanner.database.BCDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BatchInterceptViewModel : ViewModel() {
    var isBusy = false
        private set
    val title = "条码拦截名单"
    val isEnableSearch = true
    val isEnableDelete = true
    val isEnableMore = true
    val iconRes = R.drawable.deleted_file_48px
    val interceptList = MutableLiveData<MutableList<InterceptBean>>()
    val scanCount = MutableLiveData<Int>(0)
    val countLiveData2 = MutableLiveData<Int>(0)
    val isSearching = MutableLiveData<Boolean>(false)
    fun deleteInterceptBean(interceptBean: InterceptBean) {
        viewModelScope.launch (Dispatchers.IO){
            BCDataBase.getInstance().interceptDao().deleteById(interceptBean.id)
            // If no list has been loaded yet, updated is null and null is posted. Otherwise remove
            // drops the first entry equal to the bean.
            val updated = interceptList.value?.toMutableList()
            updated?.remove(interceptBean)
            // This posts a new copy of the list with the entry removed.
            interceptList.postValue(updated)
        }
    }
    fun clearAllIntercepts() {
        viewModelScope.launch (Dispatchers.IO){
            BCDataBase.getInstance().interceptDao().deleteAll()
            // A new ArrayList hands observers a distinct, empty list instance.
            interceptList.postValue(ArrayList())
            // Only countLiveData2 is reset here, and scanCount keeps its value.
            countLiveData2.postValue(0)
        }
    }
    fun queryInterceptsByStatus(status: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The results replace the previous list entirely, including any earlier keyword
            // search.
            val results = BCDataBase.getInstance().interceptDao().getByStatus(status)
            interceptList.postValue(results.toMutableList())
        }
    }

    fun queryResultsByKeyword(keyward: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val results = BCDataBase.getInstance().interceptDao().searchByValue(keyward)
            interceptList.postValue(results.toMutableList())
        }
    }
}
