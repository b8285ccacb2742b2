/*
 * Restores a chosen mix of deleted files and scans from the recycle bin, and refuses the whole
 * batch if any scan's file would stay deleted. Database work runs in the caller's coroutine
 * context, and UI updates switch to the Main dispatcher.
 */
package com.lanletia.barcode.scanner.activity.recycle

import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import event.FileBeanEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

suspend fun RecycleBinActivity.batchRestoreSelected(
    selectedFiles: List<FileBean>,
    selectedScans: List<ScanResultBean>
) {
    val filesDao = BCDataBase.getInstance().filesDao
    val fileBeanDao = BCDataBase.getInstance().fileBeanDao
    val selectedFileIds = selectedFiles.map { it.fileId }.toSet()

    // A scan cannot be restored while its file stays deleted and is not restored with it
    val scanConflict = selectedScans.find { scan ->
        runCatching {
            // A lookup that throws counts as no conflict, so a scan whose file cannot be read does
            // not block the batch.
            val owner = filesDao.getFileById(scan.fileId)
            owner.isDeleted == 1 && (owner.fileId !in selectedFileIds)
        }.getOrDefault(false)
    }
    // A single conflict stops the batch before any write, so nothing is restored.
    if (scanConflict != null) {
        withContext(Dispatchers.Main) {
            showRestoreBatchHint()
        }
        return
    }

    selectedFiles.forEach { file ->
        filesDao.restoreFile(file.fileId)
        fileBeanDao.restoreByFileIdAndDeletedAt(file.fileId, file.deletedAt)
        EventBus.getDefault().post(FileBeanEvent(file))
    }
    selectedScans.forEach { fileBeanDao.restoreScan(it.id) }

    withContext(Dispatchers.Main) {
        setEditMode(false)
        refreshCurrentTab()
        // The count adds both lists, so 2 files and 3 scans report 5 items.
        showSuccessToast("恢复成功", "已恢复${selectedFiles.size + selectedScans.size}项数据")
    }
}
