/*
 * Forwards a long press on a barcode list item to the same image action sheet as a tap, ignoring
 * the position.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.graphics.Bitmap
import adapter.BarcodeAdapter

internal class BatchAdapterBitmapCallbackB(
    private val activity: BatchDrawListActivity
) : BarcodeAdapter.LongClickListener {

    override fun onItemLongClick(bitmap: Bitmap, position: Int) {
        activity.showImageActionSheet(bitmap)
    }
}
