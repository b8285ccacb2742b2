/*
 * Forwards a tap on a barcode list item to the activity's image action sheet for that bitmap,
 * ignoring the position.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.graphics.Bitmap
import adapter.BarcodeAdapter

internal class BatchAdapterBitmapCallbackA(
    private val activity: BatchDrawListActivity
) : BarcodeAdapter.ClickListener {

    override fun onItemClick(bitmap: Bitmap, position: Int) {
        activity.showImageActionSheet(bitmap)
    }
}
