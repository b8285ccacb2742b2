/*
 * Closes the shared loading dialog when the PDF export finishes.
 */
package com.lanletia.barcode.scanner.activity.draw

import app.dialog.LoadingDialogManager

internal fun BatchDrawListActivity.finishSaveDialog() {
    LoadingDialogManager.getInstance().dismissDialog()
}
