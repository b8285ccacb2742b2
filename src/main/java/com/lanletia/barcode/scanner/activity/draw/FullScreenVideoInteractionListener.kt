/*
 * Handles playback events of a full-screen video ad on the batch draw screen. Only showing and
 * closing do anything, and the other events are no-ops.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.lanletia.barcode.scanner.utils.BCUtils

internal class FullScreenVideoInteractionListener(
    private val ad: TTFullScreenVideoAd,
    private val batchActivity: BatchDrawListActivity,
    private val activity: Activity
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    override fun onAdShow() {
        val manager = ad.mediationManager
        // Both null checks guard the eCPM reads, so a missing mediation manager or show eCPM skips
        // them.
        if (manager != null && manager.showEcpm != null) {
            manager.showEcpm.ecpm
            manager.showEcpm.sdkName
            manager.showEcpm.slotId
        }
    }

    override fun onAdVideoBarClick() = Unit

    override fun onAdClose() {
        // When isVipActive() returns false, nothing is reloaded after this close.
        if (BCUtils.isVipActive()) {
            batchActivity.loadFullScreenAd(activity)
        }
    }

    override fun onVideoComplete() = Unit

    override fun onSkippedVideo() = Unit
}
