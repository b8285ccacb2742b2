package com.lanletia.barcode.scanner.activity.recycle

import adapter.HistoryAdapter2
import com.lanletia.barcode.scanner.bean.ScanResultBean

class RecycleItemActionListener(private val activity: RecycleBinActivity) : HistoryAdapter2.OnScanSelectListener {
    override fun onSelectAction(scanResultBean: ScanResultBean, type: Int) {
        // The type is passed through unchanged; confirmDeleteScan decides what it means.
        activity.confirmDeleteScan(scanResultBean, type)
    }
}
