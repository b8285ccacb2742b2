/*
 * Saves every code to the album on the IO dispatcher, then switches to the main thread to dismiss
 * the loading dialog and show success.
 */
package com.lanletia.barcode.scanner.activity.draw

import com.lanletia.barcode.scanner.bean.DrawCodeBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BatchDrawListActivity.runSaveAllToAlbum(codeList: List<DrawCodeBean>) {
    // The list size is passed so that each item's progress is a share of the whole batch.
    val total = codeList.size
    withContext(Dispatchers.IO) {
        saveCodesToAlbum(this@runSaveAllToAlbum, codeList, total)
    }
    withContext(Dispatchers.Main) {
        showSaveSuccess()
    }
}
