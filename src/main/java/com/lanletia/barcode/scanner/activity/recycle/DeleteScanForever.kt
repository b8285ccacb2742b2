/*
 * Permanently deletes one scan record along with its image path, using the same busy flag, dialog
 * and finally cleanup sequence as deleteFileForever.
 */
package com.lanletia.barcode.scanner.activity.recycle

import app.dialog.LoadingDialogManager
import app.util.RetentionPolicy
import com.lanletia.barcode.scanner.bean.ScanResultBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteScanForever(
    activity: RecycleBinActivity,
    scanResultBean: ScanResultBean,
    type: Int
) {
    withContext(Dispatchers.Main) {
        activity.isDeleting = true
        LoadingDialogManager.getInstance().show(
            content = "正在删除...",
            cancelable = false
        )
    }

    try {
        RetentionPolicy.deleteScan(scanResultBean.id, scanResultBean.imgPath)


        withContext(Dispatchers.Main) {
            // A type of 0 reloads the single-scan list through the view model; any other value
            // refreshes the active tab instead.
            if (type == 0) {
                activity.viewModel.querySingleScans()
            } else {
                activity.refreshCurrentTab()
            }
            activity.showSuccessToast("删除成功", "数据已彻底删除")
        }
    } finally {
        // Runs after success or failure so another deletion can start; errors are not caught here.
        withContext(Dispatchers.Main) {
            activity.isDeleting = false
            LoadingDialogManager.getInstance().dismissDialog()
        }
    }
}
