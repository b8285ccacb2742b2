/*
 * Routes the adapter's detail action by type. A type of 0 restores one scan through the view model
 * and toasts success; every other value goes to the activity's batch-scan restore path.
 */
package com.lanletia.barcode.scanner.activity.recycle

import adapter.HistoryAdapter2
import com.lanletia.barcode.scanner.bean.ScanResultBean

class RecycleRestoreDeleteListener(private val activity: RecycleBinActivity) : HistoryAdapter2.OnScanDetailListener {
    override fun onDetailAction(scanResultBean: ScanResultBean, type: Int) {
        if (type == 0) {
            activity.viewModel.restoreSingleScan(scanResultBean)
            activity.showSuccessToast("恢复成功", "数据已恢复到原列表")
        } else {
            activity.restoreBatchScan(scanResultBean)
        }
    }
}
