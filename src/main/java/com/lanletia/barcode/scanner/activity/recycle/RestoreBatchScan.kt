/*
 * Looks up a scan's parent file on an IO coroutine, then decides on the main thread. A parent
 * marked deleted prompts restoring that file first; otherwise, including when the lookup fails,
 * the scan is restored directly.
 */
package com.lanletia.barcode.scanner.activity.recycle

import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun RecycleBinActivity.restoreBatchScanAsync(scanResultBean: ScanResultBean) {
    CoroutineScope(Dispatchers.IO).launch {
        val fileBean = runCatching {
            BCDataBase.getInstance().filesDao.getFileById(scanResultBean.fileId)
        }.getOrNull()

        withContext(Dispatchers.Main) {
            // The lookup may outlive the activity, so UI work is skipped once it is finishing or
            // destroyed.
            if (isFinishing || isDestroyed) return@withContext
            if (fileBean != null && fileBean.isDeleted == 1) {
                // 父批量文件已删除
                confirmRestoreBatchFirst(fileBean)
            } else {
                viewModel.restoreBatchScan(scanResultBean)
                showSuccessToast("恢复成功", "数据已恢复到原列表")
            }
        }
    }
}
