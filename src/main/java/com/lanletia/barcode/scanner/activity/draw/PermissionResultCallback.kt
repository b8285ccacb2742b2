/*
 * Maps option-dialog buttons: the first opens the member center, the second requests a reward ad
 * for the stored position, and the third does nothing.
 */
package com.lanletia.barcode.scanner.activity.draw

import app.dialog.OptionDialogFragment

internal class PermissionResultCallback(
    private val batchActivity: BatchDrawListActivity,
    private val position: Int
) : OptionDialogFragment.OptionListener {

    override fun onOption1() {
        batchActivity.jumpToMemberCenter()
    }

    override fun onOption2() {
        batchActivity.requestRewardAd(position)
    }

    override fun onOption3() = Unit
}
