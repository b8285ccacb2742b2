/*
 * Passes the cleaned items to the activity to insert under the given file, and returns its
 * summary.
 */
package com.lanletia.barcode.scanner.activity.batch

import com.lanletia.barcode.scanner.bean.FileBean

internal suspend fun insertImportSummary(
    activity: BatchScanActivity,
    fileBean: FileBean,
    cleanedItems: List<BatchScanActivity.ImportScanItem>
): BatchScanActivity.ImportSummary {
    val summary = activity.insertImportItems(fileBean, cleanedItems)
    return summary
}
