/*
 * Receives load results for the batch draw full-screen video ad. It either stores the cached ad on
 * the activity or schedules a retry through AdRetryHelper. Failures and an empty cache use
 * separate tags, and each retry reloads with the attempt count raised by one, so a failed attempt
 * 0 leads to a load with attempt 1.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import app.util.AdRetryHelper

internal class FullScreenVideoLoadListener(
    private val activity: Activity,
    private val attempt: Int,
    private val batchActivity: BatchDrawListActivity
) : TTAdNative.FullScreenVideoAdListener {

    override fun onError(code: Int, message: String?) {
        AdRetryHelper.scheduleRetry(
            activity,
            "batch_draw_interstitial",
            attempt,
            Runnable { batchActivity.loadFullScreenAd(activity, attempt + 1) }
        )
    }

    /**
     * The ad is kept only once it is cached, not when it first loads.
     */
    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) = Unit

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        if (ad != null) {
            batchActivity.fullScreenVideoAd = ad
        } else {
            AdRetryHelper.scheduleRetry(
                activity,
                "batch_draw_interstitial_empty",
                attempt,
                Runnable { batchActivity.loadFullScreenAd(activity, attempt + 1) }
            )
        }
    }

    override fun onFullScreenVideoCached() = Unit
}
