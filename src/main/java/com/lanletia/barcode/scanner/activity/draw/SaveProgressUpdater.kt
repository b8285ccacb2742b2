/*
 * Shows the save progress percent in the loading dialog's message, if a dialog exists.
 */
package com.lanletia.barcode.scanner.activity.draw

import app.dialog.LoadingDialogManager

internal fun updateProgress(progress: Int) {
    LoadingDialogManager.getInstance().dialog?.setMessage("保存中... $progress%")
}
