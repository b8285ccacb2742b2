package com.lanletia.barcode.scanner.activity.recycle

/**
 * Only delegates to refreshCurrentTab and adds no other work.
 */
internal fun RecycleBinActivity.refreshAfterInit() {
    refreshCurrentTab()
}
