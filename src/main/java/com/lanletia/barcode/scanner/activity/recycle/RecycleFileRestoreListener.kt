/*
 * On a restore tap, asks the activity's view model to restore the batch file, then shows a success
 * toast once that call returns.
 */
package com.lanletia.barcode.scanner.activity.recycle

import adapter.HistoryAdapter2
import com.lanletia.barcode.scanner.bean.FileBean

class RecycleFileRestoreListener(private val activity: RecycleBinActivity) : HistoryAdapter2.OnFileRestoreListener {
    override fun onRestore(fileBean: FileBean) {
        // 与恢复扫码项一致，立即执行，不弹二次确认
        activity.viewModel.restoreBatchFile(fileBean)
        activity.showSuccessToast("恢复成功", "批量文件已恢复")
    }
}
