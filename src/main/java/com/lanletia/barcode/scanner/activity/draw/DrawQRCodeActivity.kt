/*
 * Lets the user type text for a QR code, saves it as a record in the local database and opens a
 * detail screen with that text, while optionally showing one feed ad in a banner container.
 * Listeners are wired in initView: the generate button runs insertToDB and then starts the detail
 * activity. The ad path runs from loadFeedAd6 through FeedAdLoadListener and ExpressRenderCallback
 * into the container, and each load or render failure goes to AdRetryHelper, which calls
 * loadFeedAd6 again with the attempt index plus one. The feedAd field is shared by all the
 * callbacks and is destroyed in onDestroy.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.BCUtils
import app.databinding.BaseTitledFormBinding
import app.util.AdRetryHelper
import app.util.DateUtils
import app.viewmodel.FormViewModel
import kotlinx.coroutines.launch

class DrawQRCodeActivity : BaseActivity<BaseTitledFormBinding>() {

    val viewModel: FormViewModel by viewModels()

    /**
     * Holds the one ad currently in use: it is replaced on each successful load after the old one
     * is destroyed, set to null when the user dismisses the ad, and destroyed when the activity
     * ends.
     */
    private var feedAd: TTFeedAd? = null

    override fun getLayout(): Int {
        return R.layout.activity_draw_qrcode
    }

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        dataBinding.setViewModel(viewModel)

        // Without a lifecycle owner, observable values in the view model would not push updates
        // into the bound layout.
        dataBinding.setLifecycleOwner(this)

    }

    override fun initView() {
        super.initView()

        // An ad is requested only when isVipActive returns true and the current time is after the
        // parsed end time; loadFeedAd6 checks isVipActive again on every attempt.
        if (BCUtils.isVipActive()) {
            val today = DateUtils.now()
            val endDate = DateUtils.parseDate("2026-04-31 20:00:00", "yyyy-MM-dd HH:mm:ss")
            if (today.after(endDate)) {
                loadFeedAd6(this@DrawQRCodeActivity)
            }
        }

        dataBinding.titleInclude.ivLeft.setOnClickListener {
            finish()
        }

        dataBinding.btnGenerate.setOnClickListener {
            // Empty input stops both the database insert and the navigation.
            if (dataBinding.etContent.text.isNullOrEmpty()) {
                toast("请输入二维码内容！")
                return@setOnClickListener
            }
            // The insert runs in a launched coroutine, so the detail activity starts without
            // waiting for it to finish.
            insertToDB()

            val intent = Intent(this, DrawQRDetailActivity::class.java)
            intent.putExtra("Str_Txt_Value", dataBinding.etContent.text.toString())
            startActivity(intent)
        }

        // 监听输入框内容变化
        dataBinding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 不需要处理
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 不需要处理
            }

            // Shows the clear icon only while the field has text.
            override fun afterTextChanged(s: Editable?) {
                // 判断输入内容是否为空
                if (s.isNullOrEmpty()) {
                    dataBinding.ivClear.visibility = View.GONE
                } else {
                    dataBinding.ivClear.visibility = View.VISIBLE
                }
            }
        })

        dataBinding.ivClear.setOnClickListener {
            // Taps that BCUtils.isThrottled reports as throttled are ignored.
            if (BCUtils.isThrottled()) {
                return@setOnClickListener
            }
            // Clearing the field fires afterTextChanged, which hides the clear icon again.
            dataBinding.etContent.setText("")
        }

        // The watcher is already registered here, so this reset also sets the clear icon to hidden
        // at startup.
        dataBinding.etContent.setText("")

    }

    fun insertToDB() {
        launch {

            // The timestamp goes into `createTime`; the typed text goes into `txtValue`.
            val date = DateUtils.currentDateTime()

            // Apart from the creation time and the typed text, every field is fixed: type 1,
            // QR_CODE format, black foreground, white background and an empty logo and image path.
            val entity = DrawCodeBean(
                createTime = date,
                txtValue = dataBinding.etContent.text.toString(),
                type = 1,
                logo = "",
                format = "QR_CODE",
                isDisplayValue = 0,
                foreColor = "#FF000000",
                bgColor = "#FFFFFFFF",
                imgPath = ""
            )

            BCDataBase.getInstance().drawCodeDao().insert(entity)
        }
    }

    /**
     * Requests one muted ad whose image width is the screen width minus 29dp converted to pixels,
     * with height 0. For example, on a 1080px-wide screen where dp2px(29f) gives 87, the accepted
     * width is 993.
     */
    fun createAdSlot(): AdSlot {
        val screenWidthPx = resources.displayMetrics.widthPixels

        val adSlotNew =
            AdSlot.Builder() // 广告位id
                .setCodeId("YOUR_FEED_AD_CODE_ID") // 设备屏幕宽度(单位：px), dp需要转pix
                .setImageAcceptedSize(screenWidthPx - BCUtils.dp2px(this, 29f), 0)
                .setAdCount(1) // 请求广告数量为1条
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(true)
                        .build()
                )
                .build()
        return adSlotNew
    }

    override fun onDestroy() {
        super.onDestroy()
        feedAd?.destroy()
    }

    /**
     * The index counts attempts in the current chain, and every retry this listener schedules
     * passes index + 1 to loadFeedAd6. Each kind of failure uses its own tag with AdRetryHelper.
     */
    private class FeedAdLoadListener(
        private val act: Activity,
        private val index: Int,
        private val drawActivity: DrawQRCodeActivity
    ) : TTAdNative.FeedAdListener {
        override fun onError(code: Int, message: String?) {
            AdRetryHelper.scheduleRetry(act, "draw_qr_feed", index) {
                retryFeedAd(drawActivity, act, index)
            }
        }

        override fun onFeedAdLoad(list: MutableList<TTFeedAd>?) {
            // A null or empty result is handled as a failure, under a tag separate from load
            // errors.
            if (list.isNullOrEmpty()) {
                AdRetryHelper.scheduleRetry(act, "draw_qr_feed_empty", index) {
                    retryEmptyFeedAd(drawActivity, act, index)
                }
                return
            }

            // The previous ad is destroyed before the field is overwritten, so only one ad is held
            // at a time.
            drawActivity.feedAd?.destroy()
            drawActivity.feedAd = list[0]

            drawActivity.feedAd?.let {
                // If the ad has no mediation manager, nothing is rendered and no dislike callback
                // is set.
                val mNativeManager = it.mediationManager ?: return@let
                it.setDislikeCallback(act, DislikeCallback(drawActivity))

                val fromCache = mNativeManager.isExpress

                // Rendering, and so display, happens only when the manager reports an express ad;
                // otherwise the ad is held but never shown.
                if (fromCache) {
                    it.setExpressRenderListener(ExpressRenderCallback(drawActivity, act, index))
                    it.render()
                }
            }
        }

        companion object {
            private fun retryFeedAd(
                drawActivity: DrawQRCodeActivity,
                act: Activity,
                index: Int
            ) {
                drawActivity.loadFeedAd6(act, index + 1)
            }

            private fun retryEmptyFeedAd(
                drawActivity: DrawQRCodeActivity,
                act: Activity,
                index: Int
            ) {
                drawActivity.loadFeedAd6(act, index + 1)
            }
        }
    }

    /**
     * Puts the rendered ad view into the banner container, or schedules another load when
     * rendering fails.
     */
    private class ExpressRenderCallback(
        private val drawActivity: DrawQRCodeActivity,
        private val act: Activity,
        private val index: Int
    ) : MediationExpressRenderListener {
        override fun onAdClick() {
        }

        override fun onAdShow() {
        }

        override fun onRenderFail(
            view: View?,
            msg: String?,
            errCode: Int
        ) {
            "feed express render fail, errCode: $errCode, errMsg: $msg"
            AdRetryHelper.scheduleRetry(act, "draw_qr_feed_render", index) {
                retryRenderFeedAd(drawActivity, act, index)
            }
        }

        override fun onRenderSuccess(
            view: View?,
            width: Float,
            height: Float,
            fromCache: Boolean
        ) {
            // The user may have dismissed the ad, which sets feedAd to null, before rendering
            // finishes.
            if (drawActivity.feedAd == null) return

            val adView: View = drawActivity.feedAd!!.getAdView()
            // Clearing the container first keeps at most one ad view in it after repeated
            // successful renders.
            drawActivity.dataBinding.bannerContainer.removeAllViews()
            drawActivity.dataBinding.bannerContainer.visibility = View.VISIBLE
            drawActivity.dataBinding.bannerContainer.addView(adView)
        }

        companion object {
            private fun retryRenderFeedAd(
                drawActivity: DrawQRCodeActivity,
                act: Activity,
                index: Int
            ) {
                drawActivity.loadFeedAd6(act, index + 1)
            }
        }
    }

    /**
     * The default index 0 starts a new chain. Because this returns early when VIP is inactive,
     * pending retries also stop once that state changes.
     */
    fun loadFeedAd6(act: Activity, index: Int = 0) {
        if (!BCUtils.isVipActive()) {
            return
        }

        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(act)
        mTTAdNative.loadFeedAd(this.createAdSlot(), FeedAdLoadListener(act, index, this))
    }

    /**
     * When the user picks a dismiss reason, this empties and hides the container and releases the
     * ad, so onDestroy has nothing left to destroy.
     */
    private class DislikeCallback(private val drawActivity: DrawQRCodeActivity) :
        TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(
            position: Int,
            reason: String?,
            enforce: Boolean
        ) {
            "ad closed: $reason"

            drawActivity.dataBinding.bannerContainer.removeAllViews()
            drawActivity.dataBinding.bannerContainer.visibility = View.GONE
            drawActivity.feedAd?.destroy()
            drawActivity.feedAd = null
        }

        override fun onCancel() {
        }

        override fun onShow() {
        }

    }
}
