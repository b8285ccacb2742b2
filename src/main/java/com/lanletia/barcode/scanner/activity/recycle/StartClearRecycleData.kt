/*
 * Locks the UI for a clear and shows a progress dialog that cannot be cancelled, starting at 0 of
 * total; endClearRecycleData undoes the lock.
 */
package com.lanletia.barcode.scanner.activity.recycle

import app.dialog.LoadingDialogManager

suspend fun RecycleBinActivity.startClearRecycleData(total: Int) {
    isDeleting = true
    btnEdit.isEnabled = false
    dataBinding.titleInclude.tvBottom.isEnabled = false
    LoadingDialogManager.getInstance().show("正在删除... 0/$total", cancelable = false)
}
