/*
 * Keeps one rewarded video ad from the Pangle SDK in a process-wide singleton, loads it on demand,
 * shows it, and caps verified rewards at 100 per calendar day in SharedPreferences. requestReward
 * queues each caller's callbacks in pendingCallbacks and starts at most one load at a time. The
 * load listener retries through AdRetryHelper and then settles the whole queue with success or
 * failure. showAd shows a ready ad, or requests one and calls itself again once the load succeeds.
 * Closing a shown ad clears it and at once starts loading the next one.
 */
package com.lanletia.barcode.scanner.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import app.util.AdRetryHelper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 奖励视频广告管理器（穿山甲）
 * - getShowEcpm          获取展示价格信息
 */
object RewardVideoAdManager {

    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Set true only by a cached callback that finds a non-null ad; clearAd resets it.
     */
    private var loaded = false
    /**
     * True from the start of a load until its final success or failure, including retries, so
     * concurrent requests share one load.
     */
    private var loading = false
    /**
     * Reset by every requestReward, set by onRewardArrived, and read in onAdClose to decide
     * whether to warn the user.
     */
    private var rewarded = false          // 本次展示是否已获得奖励
    /**
     * Callers waiting on the load in flight; every entry is settled once, then the list is
     * emptied.
     */
    private val pendingCallbacks = mutableListOf<LoadCallback>()

    private data class LoadCallback(
        val onSuccess: (() -> Unit)?,
        val onFail: ((Int, String) -> Unit)?
    )

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("RewardAdPrefs", Context.MODE_PRIVATE)
    }

    private fun getTodayDate(): String {
        // Produces a yyyyMMdd string, so two calls on the same local day compare equal.
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * A stored date other than today counts as a fresh day and allows the ad; otherwise 99 shown
     * today allows it and 100 refuses it.
     */
    fun canShowAd(context: Context): Boolean {
        val prefs = getPrefs(context)
        val today = getTodayDate()
        val saveDate = prefs.getString("ad_date", "")
        val count = prefs.getInt("ad_count", 0)
        return if (today != saveDate) true else count < 100
    }

    private fun incrementAdCount(context: Context) {
        val prefs = getPrefs(context)
        val today = getTodayDate()
        val saveDate = prefs.getString("ad_date", "")
        val count = prefs.getInt("ad_count", 0)
        // The first reward of a new day writes 1, which resets the count for that day.
        val newCount = if (today != saveDate) 1 else count + 1
        prefs.edit().putString("ad_date", today).putInt("ad_count", newCount).apply()
        "已展示次数：$newCount / 100"
    }

    private fun createAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId("103544998")
            .setOrientation(1) // 竖屏
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .build()
            )
            .build()
    }

    private class RewardVideoLoadCallback(
        private val activity: Activity,
        private val attempt: Int
    ) : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String) {
            "广告加载失败: $code, $message"
            loaded = false
            // When a retry is scheduled, loading stays true and the queue is kept, so waiting
            // callers get the result of attempt + 1 instead of this error.
            if (AdRetryHelper.scheduleRetry(activity, "reward_video", attempt) { loadAd(activity, attempt + 1) }) {
                return
            }
            loading = false
            dispatchFailures(code, message)
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            // Storing the ad here does not mark it loaded; only the cached callbacks do.
            rewardVideoAd = ad
        }

        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            rewardVideoAd = ad
            loading = false
            loaded = rewardVideoAd != null
            if (loaded) dispatchSuccesses() else dispatchFailures(-4, "广告缓存为空")
        }

        /**
         * This overload carries no ad, so it depends on the one stored by onRewardVideoAdLoad; if
         * none was stored, callers get -4.
         */
        override fun onRewardVideoCached() {
            loading = false
            loaded = rewardVideoAd != null
            if (loaded) dispatchSuccesses() else dispatchFailures(-4, "广告缓存为空")
        }
    }

    private class RewardInteractionHandler(
        private val listener: RewardVideoListener,
        private val ad: TTRewardVideoAd,
        private val activity: Activity
    ) : TTRewardVideoAd.RewardAdInteractionListener {

        override fun onAdShow() {
            listener.onAdShow()
            // 获取展示价格
            ad.mediationManager?.showEcpm?.let { ecpm ->
                "展示价格: ${ecpm.ecpm}, 平台: ${ecpm.sdkName}, 广告位: ${ecpm.slotId}"
            }
        }

        override fun onAdVideoBarClick() {
            listener.onAdClick()
        }

        /**
         * Warns the user if no verified reward arrived, notifies the listener, drops the used ad,
         * then preloads the next one with no callbacks.
         */
        override fun onAdClose() {
            if (!rewarded) {
                Toast.makeText(activity, "未获得奖励!还不能解锁哦~", Toast.LENGTH_LONG).show()
            }
            listener.onAdClose()
            clearAd()
            requestReward(activity)
        }

        override fun onVideoComplete() {
            listener.onVideoCompleted()
        }

        override fun onVideoError() {
            listener.onError(-2, "视频播放出错")
            clearAd()
        }

        override fun onRewardVerify(verify: Boolean, amount: Int, name: String?, code: Int, message: String?) {
        }

        override fun onRewardArrived(verify: Boolean, rewardType: Int, extra: Bundle?) {
            // Only a verified reward sets the flag and counts toward the daily cap.
            rewarded = verify
            if (verify) incrementAdCount(activity)
            listener.onRewardArrived(verify, rewardType, extra)
        }

        override fun onSkippedVideo() {
            listener.onSkipped()
        }
    }

    private fun loadAd(activity: Activity, attempt: Int) {
        TTAdSdk.getAdManager().createAdNative(activity)
            .loadRewardVideoAd(createAdSlot(), RewardVideoLoadCallback(activity, attempt))
    }

    private fun dispatchSuccesses() {
        // The list is copied and cleared first, so a callback that calls requestReward again
        // queues into the emptied list and starts a new load.
        val list = pendingCallbacks.toList()
        pendingCallbacks.clear()
        list.forEach { it.onSuccess?.invoke() }
    }

    private fun dispatchFailures(code: Int, msg: String) {
        val list = pendingCallbacks.toList()
        pendingCallbacks.clear()
        list.forEach { it.onFail?.invoke(code, msg) }
    }

    interface RewardVideoListener {
        fun onAdShow()
        fun onAdClick()
        fun onAdClose()
        fun onVideoCompleted()
        fun onSkipped()
        fun onRewardArrived(verify: Boolean, rewardType: Int, extra: Bundle?)
        fun onError(code: Int, msg: String)
        fun onNotEligible()
    }

    /**
     * Settles at once with -5 or -3 when ineligible, or with success when an ad is ready;
     * otherwise it queues the callbacks for the shared load.
     */
    fun requestReward(
        activity: Activity,
        onSuccess: (() -> Unit)? = null,
        onFail: ((Int, String) -> Unit)? = null
    ) {
        rewarded = false

        // 当前用户无需展示广告
        if (!BCUtils.isVipActive()) {
            clearAd()
            onFail?.invoke(-5, "当前用户无需展示广告")
            return
        }

        if (!canShowAd(activity)) {
            onFail?.invoke(-3, "今日激励广告次数已达上限")
            return
        }
        // The mediation layer's isReady is checked as well, since a loaded ad may not be playable.
        if (loaded && rewardVideoAd != null && rewardVideoAd?.mediationManager?.isReady == true) {
            onSuccess?.invoke()
            return
        }

        pendingCallbacks.add(LoadCallback(onSuccess, onFail))
        // A load is already running, so this caller only waits for its result.
        if (loading) return

        // Any stale ad is destroyed before a new load replaces it.
        clearAd()
        loading = true
        loadAd(activity, attempt = 0)
    }

    /**
     * 展示广告，成功后通过回调通知
     */
    fun showAd(activity: Activity, listener: RewardVideoListener) {
        // 当前用户无需展示广告
        if (!BCUtils.isVipActive()) {
            clearAd()
            listener.onNotEligible()
            return
        }

        if (!canShowAd(activity)) {
            listener.onNotEligible()
            return
        }

        val ad = rewardVideoAd
        val mm = ad?.mediationManager
        // When the ad has no mediation manager, it is discarded so the new request loads a fresh
        // one; on success showAd runs again, and a failure goes to listener.onError.
        if (!loaded || ad == null || mm == null || !mm.isReady) {
            if (ad != null && mm == null) clearAd()
            Toast.makeText(activity, "广告加载中，请稍候...", Toast.LENGTH_SHORT).show()
            requestReward(activity,
                onSuccess = { showAd(activity, listener) },
                onFail = { code, msg -> listener.onError(code, msg) })
            return
        }

        // Each show gets a new handler bound to this listener and activity.
        ad.setRewardAdInteractionListener(RewardInteractionHandler(listener, ad, activity))
        ad.showRewardVideoAd(activity)
    }

    /**
     * Destroys only the ad; loading and pendingCallbacks are left alone, so a load in flight still
     * settles its callers.
     */
    private fun clearAd() {
        rewardVideoAd?.let { ad ->
            // 销毁聚合层资源
            ad.mediationManager?.destroy()
        }
        rewardVideoAd = null
        loaded = false
    }
}
