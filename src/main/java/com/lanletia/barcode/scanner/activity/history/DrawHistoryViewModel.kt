/*
 * Keeps the list of saved generated codes for a history screen in step with the database and the
 * image files behind them. Each action runs on the IO dispatcher in viewModelScope. A query posts
 * a fresh copy of all rows. Clearing deletes the image of each entry in the list currently held,
 * then every row, and posts an empty list. Deleting one entry removes its file and row, then edits
 * the held list on the main thread.
 */
package com.lanletia.barcode.scanner.activity.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import com.lanletia.barcode.scanner.database.BCDataBase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DrawHistoryViewModel : ViewModel() {
    val drawCodeListData: MutableLiveData<MutableList<DrawCodeBean>> = MutableLiveData()
    val title: String = "生成记录"
    val editable: Boolean = true
    val visible: Boolean = true
    var loading: Boolean = false
        private set
    // drawable resource id
    val iconResId: Int = R.drawable.icon_top_more

    fun queryAllDrawCodeResults() {
        viewModelScope.launch(Dispatchers.IO) {
            val data = BCDataBase.getInstance().drawCodeDao().getAll()
            // A copy is posted, so later in-place removals never touch the list the DAO returned.
            drawCodeListData.postValue(data.toMutableList())
        }
    }

    fun clearDrawCodeResults() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // If no query has set a value yet, the failed access is caught below and the rows
                // are still cleared, with their files left on disk.
                drawCodeListData.value!!.forEach {
                    val file = File(it.imgPath)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs whether or not the file loop above succeeded.
            BCDataBase.getInstance().drawCodeDao().deleteAll()
            drawCodeListData.postValue(mutableListOf())
        }
    }

    fun deleteDrawCodeBean(drawCodeBean: DrawCodeBean) {
        viewModelScope.launch(Dispatchers.IO) {
            val file = File(drawCodeBean.imgPath)
            if (file.exists()) {
                file.delete()
            }
            BCDataBase.getInstance().drawCodeDao().delete(drawCodeBean)
            // Removal happens in place on the main thread, where the list is shown, and the same
            // list is set again to notify observers; a bean not in the list leaves it unchanged.
            withContext(Dispatchers.Main) {
                drawCodeListData.value?.remove(drawCodeBean)
                drawCodeListData.value = drawCodeListData.value
            }
        }
    }
}
