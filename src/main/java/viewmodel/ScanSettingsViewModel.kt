/*
 * Settings state with two LiveData flags and one action that stamps every scan of a file as
 * deleted through the shared database.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanletia.barcode.scanner.database.BCDataBase

class ScanSettingsViewModel : ViewModel() {
    val hint = "文件设置"
    val showBadge = false
    val showClose = false
    val limitEnabled = MutableLiveData<Boolean>(false)
    val visibility = MutableLiveData<Boolean>(true)

    // 清空后数据进入回收站
    fun clearScanResults(fileId: Int) {
        // Only the scans get the stamp; unlike FileHelper.deleteFileSoft, the file's own row is
        // not marked.
        BCDataBase.getInstance().fileBeanDao.softDeleteByFileId(fileId, System.currentTimeMillis())
    }
}
