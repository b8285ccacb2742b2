/*
 * Saves results one by one in the caller's context, then switches to the main thread to re-enable
 * analysis and close the loading dialog.
 */
package com.lanletia.barcode.scanner.activity.batch

import com.lanletia.barcode.scanner.bean.ScanResultBean
import app.dialog.LoadingDialogManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Saves every result whose image file exists, then finishes up on the main thread.
internal suspend fun saveAllToAlbum(
    activity: BatchScanActivity,
    scanList: List<ScanResultBean>
) {
    // Loops over a copy, so changes to the passed list during saving don't affect iteration.
    for (bean in scanList.toList()) {
        // A null path becomes blank and fails the next check, so that result is skipped.
        val imgPath = bean.imgPath ?: ""
        val file = File(imgPath)
        if (!imgPath.isBlank() && file.exists() && file.isFile) {
            activity.saveToAlbum(bean)
        }
    }
    withContext(Dispatchers.Main) {
        activity.cameraManager?.setAnalyzeEnabled(true)
        LoadingDialogManager.getInstance().dismissDialog()
        activity.showSuccessToast("保存成功！", "已保存所有到相册~")
    }
}
