/*
 * After a clear, optionally leaves edit mode, reloads the current tab, then shows a toast with the
 * given message.
 */
package com.lanletia.barcode.scanner.activity.recycle

suspend fun RecycleBinActivity.showClearRecycleDataSuccess(exitEditMode: Boolean, successMessage: String) {
    if (exitEditMode) {
        setEditMode(false)
    }
    refreshCurrentTab()
    showSuccessToast("删除成功", successMessage)
}
