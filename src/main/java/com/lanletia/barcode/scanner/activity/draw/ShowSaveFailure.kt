/*
 * Shows a toast telling the user the image could not be saved.
 */
package com.lanletia.barcode.scanner.activity.draw

private fun BatchDrawListActivity.showSaveFailure() {
    toast("图片保存失败！")
}
