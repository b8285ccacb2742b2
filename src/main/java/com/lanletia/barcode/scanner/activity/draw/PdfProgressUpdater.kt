/*
 * Writes the PDF generation percent into the loading dialog's message, if a dialog exists.
 */
package com.lanletia.barcode.scanner.activity.draw

import app.dialog.LoadingDialogManager

internal fun updateSaveProgress(progress: Int) {
    LoadingDialogManager.getInstance().dialog?.setMessage("正在生成...($progress%)")
}
