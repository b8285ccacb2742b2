/*
 * Holds what the scan detail screen shows: fixed title text and flags, a drawable resource id in
 * count, LiveData for content, code type, time and image path, and the photo in a plain bitmap
 * field. loadExtras fills all of these from the opening Bundle. Because bitmap is not LiveData,
 * setting it notifies no observer.
 */
package detail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import binder.BitmapBinder
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.ScanResultBean
import java.io.File

class ScanDetailViewModel : ViewModel() {
    val hint = "扫描结果"
    val isShowBadge = true
    val isShowClose = false
    val count = R.drawable.icon_top_more
    val pageVisible = MutableLiveData<Boolean>(true)
    val hintTextLiveData = MutableLiveData<String>()
    val content = MutableLiveData<String>()
    val dateLiveData = MutableLiveData<String>()
    val isFromScan = MutableLiveData<Boolean>(false)
    val isHiddenScanTime = MutableLiveData<Boolean>(false)
    val scanType = MutableLiveData<Int>(0)
    val imagePath = MutableLiveData<String>()
    var bitmap: Bitmap? = null

    /**
     * A scan hands over its values one by one with the photo in the "bitmap" binder; the history
     * hands over the stored ScanResultBean, whose photo is read from its file.
     */
    fun loadExtras(extras: Bundle) {
        // A bundled bean wins. When it is present, the per-value scan keys are never read, and
        // isFromScan and scanType keep their defaults.
        val bean: ScanResultBean? = extras.getParcelable("ScanResultBean_Key")
        if (bean != null) {
            content.value = bean.txtValue
            dateLiveData.value = bean.type
            hintTextLiveData.value = bean.createTime
            imagePath.value = bean.imgPath
            val path = bean.imgPath ?: ""
            // Decodes only an existing regular file. Otherwise bitmap keeps its earlier value, and
            // decodeFile can still return null.
            if (path.isNotBlank() && File(path).isFile) bitmap = BitmapFactory.decodeFile(path)
            return
        }
        isFromScan.value = extras.getBoolean("is_from_scan", false)
        scanType.value = extras.getInt("scan_type_key", 0)
        content.value = extras.getString("results_key")
        dateLiveData.value = extras.getString("code_format_key")
        hintTextLiveData.value = extras.getString("scan_time_key")
        imagePath.value = extras.getString("img_path_key")
        // A missing binder leaves bitmap null.
        bitmap = (extras.getBinder("bitmap") as BitmapBinder?)?.bitmap
    }
}
