/*
 * Shows the activity's fixed toast for a failed image save.
 */
package com.lanletia.barcode.scanner.activity.batch

internal suspend fun showSaveFailedToast(activity: BatchScanActivity) {
    activity.toast("图片保存失败！")
}
