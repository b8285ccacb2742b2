/*
 * Forwards a file's delete tap from the adapter straight to the activity's batch-file delete
 * confirmation, adding no checks of its own.
 */
package com.lanletia.barcode.scanner.activity.recycle

import adapter.HistoryAdapter2
import com.lanletia.barcode.scanner.bean.FileBean

class RecycleFileDeleteListener(private val activity: RecycleBinActivity) : HistoryAdapter2.OnFileDeleteListener {
    override fun onDelete(fileBean: FileBean) {
        activity.confirmDeleteBatchFile(fileBean)
    }
}
