/*
 * Sets the shared loading dialog's text to progress/total, and does nothing when the manager holds
 * no dialog.
 */
package com.lanletia.barcode.scanner.activity.recycle

import app.dialog.LoadingDialogManager

internal fun updateDeleteProgressMessage(progress: Int, total: Int) {
    LoadingDialogManager.getInstance().dialog?.setMessage("正在删除... $progress/$total")
}
