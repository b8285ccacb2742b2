/*
 * Reverses the UI lock that startClearRecycleData sets and returns the Boolean from dismissing the
 * loading dialog.
 */
package com.lanletia.barcode.scanner.activity.recycle

import app.dialog.LoadingDialogManager

suspend fun RecycleBinActivity.endClearRecycleData(): Boolean {
    isDeleting = false
    btnEdit.isEnabled = true
    dataBinding.titleInclude.tvBottom.isEnabled = true
    return LoadingDialogManager.getInstance().dismissDialog()
}
