/*
 * Clears savingAll and saves one bitmap to the album; a null bitmap does nothing.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.graphics.Bitmap

private suspend fun BatchDrawListActivity.saveBitmapIfPresent(bitmap: Bitmap?) {
    if (bitmap != null) {
        savingAll = false
        saveToAlbum(bitmap)
    }
}
