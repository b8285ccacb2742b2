/*
 * Permanently deletes recycle-bin files, then the scans not owned by those files, and reports
 * progress against one shared total. The start, success and end UI steps switch to the main
 * dispatcher.
 */
package com.lanletia.barcode.scanner.activity.recycle

import app.util.RetentionPolicy
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RecycleBinActivity.clearRecycleDataForever(
    files: List<FileBean>,
    scans: List<ScanResultBean>,
    exitEditMode: Boolean,
    successMessage: String
) {
    val selectedFileIds = files.map { it.fileId }.toSet()
    // Scans that belong to a file being deleted are not counted or deleted separately
    val standaloneScans = scans.filterNot { selectedFileIds.contains(it.fileId) }
    // Example: 2 files plus 5 scans, 3 of which share those file ids, give 2 + 2 = 4 progress
    // steps.
    val totalItems = files.size + standaloneScans.size
    var progressCount = 0
    withContext(Dispatchers.Main) {
        startClearRecycleData(totalItems)
    }
    try {
        files.forEach { fileBean ->
            RetentionPolicy.deleteFile(this, fileBean.fileId)
            progressCount++
            showDeleteProgress(progressCount, totalItems)
        }
        standaloneScans.forEach { scan ->
            RetentionPolicy.deleteScan(scan.id, scan.imgPath)
            progressCount++
            showDeleteProgress(progressCount, totalItems)
        }
        withContext(Dispatchers.Main) {
            showClearRecycleDataSuccess(exitEditMode, successMessage)
        }
    } finally {
        // This runs even when a deletion throws, so clearing always ends; success appears only
        // after every deletion finishes.
        withContext(Dispatchers.Main) {
            endClearRecycleData()
        }
    }
}
