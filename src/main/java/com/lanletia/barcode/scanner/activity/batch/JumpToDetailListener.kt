/*
 * On a tap on a result row, opens that result's detail screen.
 */
package com.lanletia.barcode.scanner.activity.batch

import adapter.ScanResultAdapter2
import com.lanletia.barcode.scanner.bean.ScanResultBean

class JumpToDetailListener(private val activity: BatchScanActivity) : ScanResultAdapter2.OnItemClickListener {
    override fun onItemClick(scanResultBean: ScanResultBean, position: Int) {
        // Does nothing when the activity is unavailable.
        if (!activity.isActivityAvailable()) return
        // A result with no text is ignored, so tapping it opens nothing.
        if (scanResultBean.txtValue != null) {
            activity.jumpToScanDetail(scanResultBean)
        }
    }
}
