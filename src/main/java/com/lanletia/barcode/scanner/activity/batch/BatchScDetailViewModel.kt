/*
 * Backs a scan-detail screen. loadScanResult takes a ScanResultBean from a Bundle and publishes
 * it. It then checks the bean's image path to set previewBitmap and the button label.
 * updateScanResultBean writes an edited bean to the database on an IO coroutine. loadScanResult
 * sets LiveData through value, so it must be called on the main thread.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class BatchScDetailViewModel () : ViewModel() {
    var isProcessing = false
    val title = "扫描详情"
    val isEditable = true
    val saveEnabledLiveData = MutableLiveData<Boolean>(true)
    val saveText = "保存"
    var previewBitmap: Bitmap? = null
    var scanResultBean = MutableLiveData<ScanResultBean>()
        private set
    var buttonTextLiveData = MutableLiveData<String>("浏览/拍照")
        private set
    fun loadScanResult(bundle: Bundle) {
        // 获取传入的 ScanResultBean
        val scanResultBean: ScanResultBean? =
            bundle.getParcelable("ScanResultBean_Key")
        // If the Bundle holds no bean under this key, no state changes.
        scanResultBean?.let { scResultBean ->

            this.scanResultBean.value = scResultBean  // 通知观察者数据已更新

            val filePath = scResultBean.imgPath ?: ""
            val file = File(filePath)
            // A null or blank path, a missing file or a directory all lead to no preview and the
            // add-photo label.
            if (filePath.isBlank() || !file.exists() || !file.isFile) {
                previewBitmap = null
                buttonTextLiveData.value = "添加照片"
            } else {
                // decodeFile returns null for an unreadable image, which leaves previewBitmap null
                // while the label still offers browsing.
                previewBitmap = BitmapFactory.decodeFile(filePath)
                buttonTextLiveData.value = "浏览/拍照"
            }
        }
    }
    companion object {

    }
    fun updateScanResultBean(scanResultBean: ScanResultBean) {
        viewModelScope.launch (Dispatchers.IO){
            // This only persists the bean; scanResultBean is left unchanged.
            BCDataBase.getInstance().fileBeanDao.update(scanResultBean)
        }
    }
}
