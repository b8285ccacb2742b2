/*
 * Holds the batch screen's file list and header state as LiveData. It changes the list through
 * FileHelper and the files DAO on the IO dispatcher. Deleting removes the item from the current
 * list on the main thread, while sorting and updating reload from the database and post a fresh
 * list. Each method launches in viewModelScope, so pending work is cancelled when the ViewModel is
 * cleared.
 */
package com.lanletia.barcode.scanner.fragment.batch

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.database.BCDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.FileHelper

class BatchHomeViewModel : ViewModel() {

    var allSelected = false
        private set
    var selectMode=false
        private set

    val title = MutableLiveData<String>("批量扫码")

    var editLabel = MutableLiveData<String>("编辑")
        private set

    private val deletable = true

    val iconResId = R.drawable.icon_top_add

    val sortable = true

    val isEditMode = MutableLiveData<Boolean>(false)

    val isSelectAll = MutableLiveData<Boolean>(false)

    /**
     * Starts with no value, so observers see nothing until a sort, update or delete sets it. A
     * delete leaves it null while it is null.
     */
    val fileListData = MutableLiveData<MutableList<FileBean>>()

    fun deleteFileBean(fileBean: FileBean, context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // The soft delete runs first, and the list changes only after it returns.
            FileHelper.deleteFileSoft(fileBean.fileId)
            // The copy is taken and set on the main thread, so deletes that end together each
            // remove their entry from the latest list.
            withContext(Dispatchers.Main) {
                val multableList = fileListData.value?.toMutableList()
                if (multableList != null) {
                    // remove matches by FileBean equality. If nothing matches, the list is set
                    // unchanged.
                    multableList.remove(fileBean)
                }
                fileListData.value = multableList
            }
        }
    }

    /**
     * postValue is used because this runs on an IO thread. When several posts land before the main
     * thread runs, observers see only the last one.
     */
    fun sortFilesByField(field: String, sortType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
                        // sortType 0 sorts descending and any other value sorts ascending. An
                        // unknown field yields null, which leaves the current list as it is.
                        val createTimeFiles = if (sortType != 0) {
                            when (field) {
                                "createTime" -> {
                                    BCDataBase.getInstance().filesDao.getFilesByCreateTimeAsc()
                                }
                                "fileName" -> {
                                    BCDataBase.getInstance().filesDao.getFilesByNameAsc()
                                }
                                else -> {
                                    null
                                }
                            }
                        } else {
                            when (field) {
                                "createTime" -> {
                                    BCDataBase.getInstance().filesDao.getFilesByCreateTimeDesc()
                                }
                                "fileName" -> {
                                    BCDataBase.getInstance().filesDao.getFilesByNameDesc()
                                }
                                else -> {
                                    null
                                }
                            }
                        }
            
                        // 将查询到的文件数据更新至UI
                        if (createTimeFiles != null) {
                            fileListData.postValue(createTimeFiles.toMutableList()) // postValue 切换到主线程更新UI
                        }
        }

    }


    fun updateFileBean(fileBean: FileBean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Writes first, then reloads every row with getAll. The list takes getAll's order
            // rather than re-running the last sortFilesByField choice.
            BCDataBase.getInstance().filesDao.update(fileBean)
            val files = BCDataBase.getInstance().filesDao.getAll()

            fileListData.postValue(files.toMutableList()) // 切换到主线程更新UI
        }

    }


}
