/*
 * Chooses the activity's parser for the import file by its extension.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.net.Uri

internal suspend fun importItems(
    activity: BatchScanActivity,
    fileExt: String,
    uri: Uri
): List<BatchScanActivity.ImportScanItem> = when (fileExt) {
    "csv" -> activity.parseCsvImportItems(uri)
    "xls" -> activity.parseXlsImportItems(uri)
    "xlsx" -> activity.parseXlsxImportItems(uri)
    else -> emptyList()
}
