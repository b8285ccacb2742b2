package com.lanletia.barcode.scanner.activity.recycle

/**
 * Only delegates to refreshCurrentTabOf and adds no other work.
 */
internal fun RecycleBinActivity.refreshAfterInit() {
    refreshCurrentTabOf()
}
