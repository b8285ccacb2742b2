/*
 * Dismisses the shared loading dialog, then shows a toast saying everything was saved to the
 * album.
 */
package com.lanletia.barcode.scanner.activity.draw

import app.dialog.LoadingDialogManager

internal fun BatchDrawListActivity.showSaveSuccess() {
    LoadingDialogManager.getInstance().dismissDialog()
    showSuccessToast("保存成功！", "已保存所有到相册~")
}
