/*
 * On a long press of a result row, asks the activity to confirm deleting that result.
 */
package com.lanletia.barcode.scanner.activity.batch

import adapter.ScanResultAdapter2
import com.lanletia.barcode.scanner.bean.ScanResultBean

class DeleteItemListener(private val activity: BatchScanActivity) : ScanResultAdapter2.OnItemLongClickListener {
    override fun onItemLongClick(scanResultBean: ScanResultBean, position: Int) {
        // Ignores the press when the activity is no longer available, so no dialog opens.
        if (!activity.isActivityAvailable()) return
        activity.alertDeleteConfirmDialog(scanResultBean)
    }
}
