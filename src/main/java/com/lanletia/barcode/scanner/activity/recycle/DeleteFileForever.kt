/*
 * Permanently deletes one recycled file: a Main-thread block marks the activity busy and shows a
 * non-cancelable dialog, deletion runs on the caller's dispatcher, then the current tab refreshes
 * and a toast confirms.
 */
package com.lanletia.barcode.scanner.activity.recycle

import app.dialog.LoadingDialogManager
import app.util.RetentionPolicy
import com.lanletia.barcode.scanner.bean.FileBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteFileForever(
    activity: RecycleBinActivity,
    fileBean: FileBean
) {
    withContext(Dispatchers.Main) {
        activity.isDeleting = true
        LoadingDialogManager.getInstance().show(
            content = "正在删除... 0/1",
            cancelable = false
        )
    }

    try {
        RetentionPolicy.deleteFile(activity, fileBean.fileId)
        activity.showDeleteProgress(1, 1)

        withContext(Dispatchers.Main) {
            activity.refreshCurrentTab()
            activity.showSuccessToast("删除成功", "批量文件已彻底删除")
        }
    } finally {
        // Reached even when deletion throws, so isDeleting and the dialog are always reset; the
        // exception still propagates to the caller.
        withContext(Dispatchers.Main) {
            activity.isDeleting = false
            LoadingDialogManager.getInstance().dismissDialog()
        }
    }
}
