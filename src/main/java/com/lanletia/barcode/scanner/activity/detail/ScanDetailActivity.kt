/*
 * Shows the details of one scanned code and lets the user act on its content. initData loads the
 * intent extras into ScanDetailViewModel, then copies the content into scanContent, which the
 * copy, link, preview and code-drawing actions all read. A click on a view is routed through
 * onButtonClick by its id. A TTAdSdk feed ad may be loaded into the container view; the listener
 * classes share the activity's feedAd field and reload through loadFeedAd3 with a growing index
 * when loading or rendering fails. The ad is destroyed when it is replaced, dismissed or the
 * activity is destroyed.
 */
package com.lanletia.barcode.scanner.activity.detail

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.activity.common.CommonPhotoBrowser
import com.lanletia.barcode.scanner.activity.draw.BatchDrawListActivity
import com.lanletia.barcode.scanner.activity.draw.DrawBarCodeActivity
import com.lanletia.barcode.scanner.activity.draw.DrawQRDetailActivity
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import app.databinding.DetailBaseBinding
import detail.ScanDetailViewModel
import java.io.File
import org.greenrobot.eventbus.EventBus
import event.ScanTypeEvent
import app.util.AdRetryHelper
import app.util.BarCodeValidator
import app.util.DateUtils

class ScanDetailActivity : BaseActivity<DetailBaseBinding>() {

    /**
     * Holds the scanned text as a String. It stays empty when the view model has no content, so
     * clipboard and drawing actions then work on an empty string.
     */
    private var scanContent = ""
    /**
     * The single live feed ad, shared with the nested listener classes. It is cleared and
     * destroyed on dislike, replaced on each successful load, and destroyed in onDestroy.
     */
    private var feedAd: TTFeedAd? = null
    /**
     * Created lazily with an AndroidViewModelFactory. It is first touched in initData, so the view
     * model outlives configuration changes through the provider.
     */
    val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
            .get(ScanDetailViewModel::class.java)
    }

    override fun getLayout(): Int = R.layout.activity_scan_detail

    override fun isStatusBarTextBlack(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Ad loading is only started when BCUtils.isVipActive() is true and the current time is
        // after the parsed cutoff; loadFeedAd3 checks the VIP flag again itself.
        if (BCUtils.isVipActive()) {
            // 只有当前时间在2026-04-31 20:00:00之后，才加载广告
            val currentDate = DateUtils.now()
            val adEndDate = DateUtils.parseDate("2026-04-31 20:00:00", "yyyy-MM-dd HH:mm:ss")
            if (currentDate.after(adEndDate)) {
                loadFeedAd3(this)
            }
        }
        dataBinding.viewModel = viewModel
        dataBinding.activity = this
        viewModel.pageVisible.value = true
        viewModel.isHiddenScanTime.value =
            SPUtils.getValue("IS_HIDDEN_SCAN_TIME", false)

        // The extras must be loaded before content and bitmap are read below, otherwise
        // scanContent stays empty and no link handling or preview is set up.
        intent?.extras?.let { viewModel.loadExtras(it) }
        viewModel.content.value?.let {
            scanContent = it.toString()
            // Only content that BarCodeValidator accepts as a URL gets the link colour and a click
            // handler that opens it.
            if (BarCodeValidator.isUrl(scanContent)) {
                dataBinding.statusText.setTextColor(Color.parseColor("#4a5bf0"))
                dataBinding.statusText.setOnClickListener {
                    openLink(it)
                }
            }
        }

        viewModel.bitmap?.let {
            dataBinding.avatarImage.setImageBitmap(it)
        }
        // Runs after loadExtras so that imagePath, bitmap and isFromScan already hold the extras'
        // values.
        updateAdVisibility()

        //  是否自动复制扫码内容
        if (SPUtils.getValue("IS_AUTO_COPY_CONTENT", false)) {
            copyContentToClipboard()
        }
    }

    override fun initView() {
        super.initView()
        dataBinding.titleLayout.ivLeft.setOnClickListener { onCloseClick(it) }
        dataBinding.titleText.setOnClickListener(clickListener)
        dataBinding.actionButton.setOnClickListener(clickListener)
        dataBinding.avatarImage.setOnClickListener(clickListener)
        dataBinding.detailText.setOnClickListener(clickListener)
        dataBinding.countText.setOnClickListener(clickListener)
        dataBinding.titleLayout.ivRight.setOnClickListener {
            onMoreClick(
                it
            )
        }
        // The text next to the right title icon forwards its click to that icon, so both open the
        // same action sheet. The !! throws if the layout lacks this id.
        findViewById<View>(R.id.scan_detail_more_word)!!.setOnClickListener { dataBinding.titleLayout.ivRight.performClick() }
    }

    /**
     * Property initialisers run during construction, so this listener exists before initView
     * assigns it.
     */
    private val clickListener = View.OnClickListener { v -> onButtonClick(v) }

    /**
     * Dispatches by view id. The remark_row path draws a barcode, and the remark_text path draws a
     * QR code, both in black on white.
     */
    private fun onButtonClick(view: View) {
        when (view.id) {
            R.id.bottom_spacer -> {
                copyContentToClipboard()
            }

            R.id.shareButton -> {
                // Only when the detail was opened from a scan does this post the scan type on the
                // EventBus and close. The !! calls need both values to be set by loadExtras.
                if (viewModel.isFromScan.value!!) {
                    val scanType: Int = viewModel.scanType.value!!
                    EventBus.getDefault().post(ScanTypeEvent(scanType))
                    finish()
                }
            }

            R.id.avatar_layout -> {
                val imagePath = viewModel.imagePath.value.toString()
                val file = File(imagePath)
                // Preview only opens for an existing regular file. A null path becomes the text
                // "null" through toString and so fails the exists check.
                if (!imagePath.isBlank() && file.exists() && file.isFile) {
                    previewImage(imagePath)
                }
            }

            R.id.remark_row -> {
                // The barcode path validates the content first; the QR path below has no such
                // check.
                if (!BarCodeValidator.isValid(scanContent)) {
                    showInfoToast("条码不合法哦~", "条码仅支持数字、字母和部分英文特殊符号")
                    return
                }
                val lines = splitContentLines(scanContent)
                // Content with more than one non-blank line opens the batch screen with type 0
                // instead of a single barcode. For example, "A1\nB2" gives two lines and goes to
                // batch.
                if (lines.size > 1) {
                    val batchIntent = Intent(this, BatchDrawListActivity::class.java)
                    batchIntent.putExtra("Code_Type_key", 0)
                    batchIntent.putExtra("CODE_CONTENT", scanContent)
                    batchIntent.putExtra("isDisplayValue", 1)
                    batchIntent.putExtra("foreColor", "#000000")
                    batchIntent.putExtra("bgColor", "#FFFFFF")
                    startActivity(batchIntent)
                    return
                }
                val drawBean = DrawCodeBean()
                drawBean.txtValue = scanContent
                drawBean.type = 0
                drawBean.isDisplayValue = 1
                drawBean.foreColor = "#000000"
                drawBean.bgColor = "#FFFFFF"
                openBarCodeDraw(drawBean)
            }

            R.id.remark_text -> {
                val contentLines = splitContentLines(scanContent)
                if (contentLines.size > 1) {
                    val batchIntent = Intent(this, BatchDrawListActivity::class.java)
                    batchIntent.putExtra("Code_Type_key", 1)
                    batchIntent.putExtra("CODE_CONTENT", scanContent)
                    batchIntent.putExtra("isDisplayValue", 1)
                    batchIntent.putExtra("foreColor", "#000000")
                    batchIntent.putExtra("bgColor", "#FFFFFF")
                    startActivity(batchIntent)
                    return
                }
                // The limit counts the whole string. For example, 80 characters opens the QR
                // drawer and 81 shows the toast.
                if (scanContent.length <= 80) {
                    val drawBean = DrawCodeBean()
                    drawBean.txtValue = scanContent
                    drawBean.type = 1
                    drawBean.isDisplayValue = 0
                    drawBean.foreColor = "#000000"
                    drawBean.bgColor = "#FFFFFF"
                    openQRCodeDraw(drawBean)
                } else {
                    showInfoToast("条码内容过长~", "此内容不适合生成条码！(条码长度<=80)")
                }
            }
        }
    }

    /**
     * Shows the info row and divider only when a bitmap exists and either the image path points to
     * an existing file or the page came from a scan. For example, a scan with a bitmap but no
     * saved file still shows them.
     */
    fun updateAdVisibility() {
        val imagePath = viewModel.imagePath.value ?: ""
        val file = File(imagePath)
        val hasImage =
            (!imagePath.isBlank() && file.exists() && file.isFile) && viewModel.bitmap != null
        val shouldShow = hasImage || (viewModel.isFromScan.value == true && viewModel.bitmap != null)
        val visibility = if (shouldShow) View.VISIBLE else View.GONE
        dataBinding.infoRow.visibility = visibility
        dataBinding.divider.visibility = visibility
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onMoreClick(view: View) {
        showMoreActionSheet()
    }

    fun showMoreActionSheet() {
        // Returns early when BCUtils reports throttling, which prevents stacked sheets from rapid
        // taps.
        if (BCUtils.isThrottled()) return;

        val isHiddenScanTime = viewModel.isHiddenScanTime.value!!
        // The sheet has one entry whose label offers the opposite of the current state.
        val hideScanTimeStr = if (isHiddenScanTime) "显示扫描时间" else "隐藏扫描时间"

        val data = arrayListOf<String>().apply {
            add(hideScanTimeStr)
        }
        ActionSheet(this, data)
            .hideTitle()
            .setCancelTitle("取消")
            .setSizeTextCancel(16f)
            .setSizeTextData(16f)
            .setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                // Any selection toggles the flag and persists it under the key that initData reads
                // on the next start.
                override fun data(data: String, position: Int) {
                    //点击事件
                    viewModel.isHiddenScanTime.value = !viewModel.isHiddenScanTime.value!!
                    SPUtils.putValue(
                        "IS_HIDDEN_SCAN_TIME",
                        viewModel.isHiddenScanTime.value!!
                    );
                }
            })
    }

    private fun openLink(@Suppress("UNUSED_PARAMETER") view: View) {
        try {
            var url = scanContent
            if (!url.startsWith(
                    "http://",
                    ignoreCase = false
                ) && !url.startsWith("https://")
            ) {
                url = "http://$url"
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            // Cannot open link
        }
    }

    fun createAdSlot(): AdSlot {
// 1. 获取屏幕宽度（像素）
        val screenWidthPx = this.resources.displayMetrics.widthPixels
        // The accepted width is the screen width minus 90f - 61f = 29 dp as converted by
        // BCUtils.dp2px; if that gives 87 px on a 1080 px screen, the width is 993. A height of 0
        // is passed, and one ad is requested with sound muted.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId("103116043")
            .setImageAcceptedSize(screenWidthPx - BCUtils.dp2px(this, 90f - 61f), 0)
            .setAdCount(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(true)
                    .build()
            )
            .build()
        return adSlot
    }

    /**
     * Receives load results. Each failure or empty result hands a tag and the current index to
     * AdRetryHelper, whose callback reloads with index + 1.
     */
    private class FeedAdListener(
        private val activity: Activity,
        private val index: Int,
        private val adapter: ScanDetailActivity
    ) :
        TTAdNative.FeedAdListener {
        override fun onError(code: Int, message: String?) {
            AdRetryHelper.scheduleRetry(
                activity,
                "scan_detail_feed",
                index
            ) { adapter.loadFeedAd3(activity, index + 1) }
        }

        override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
            if (ads == null || ads.isEmpty()) {
                AdRetryHelper.scheduleRetry(
                    activity,
                    "scan_detail_feed_empty",
                    index
                ) { adapter.loadFeedAd3(activity, index + 1) }
                return
            }
            // The previous ad is destroyed before the first ad from the list replaces it; any
            // further ads in the list are not kept.
            adapter.feedAd?.destroy()
            adapter.feedAd = ads[0]
            val feedAd = adapter.feedAd
            if (feedAd != null) {
                val mediationManager = feedAd.getMediationManager()
                if (mediationManager != null) {
                    feedAd.setDislikeCallback(activity, DislikeCallback(adapter))
                    // Dislike handling and rendering are only set up when a mediation manager
                    // exists and it reports express mode; otherwise the ad is stored but never
                    // added to the container.
                    if (mediationManager.isExpress) {
                        feedAd.setExpressRenderListener(
                            ExpressRenderListener(
                                adapter,
                                activity,
                                index
                            )
                        )
                        feedAd.render()
                        return
                    }
                }
            }
        }
    }

    private class ExpressRenderListener(
        private val adapter: ScanDetailActivity,
        private val activity: Activity,
        private val index: Int
    ) :
        MediationExpressRenderListener {
        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            StringBuilder().append("feed express render fail, errCode: ").append(code).append(", errMsg: ")
                .append(msg)
            // Uses its own retry tag; the reload again goes through loadFeedAd3 with the next
            // index.
            AdRetryHelper.scheduleRetry(
                activity,
                "scan_detail_feed_render",
                index
            ) { adapter.loadFeedAd3(activity, index + 1) }
        }

        /**
         * Reads the ad from the activity rather than the rendered view argument, and replaces
         * whatever the container held with the ad's view.
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
            if (adapter.feedAd != null) {
                val feedAd = adapter.feedAd
                if (feedAd != null) {
                    val adView = feedAd.getAdView()
                    // 添加Feed视图到container中
                    adapter.dataBinding.container.removeAllViews()
                    adapter.dataBinding.container.addView(adView)
                }
            }
        }

        override fun onAdShow() {
        }

        override fun onAdClick() {
        }
    }

    /**
     * Shared entry point for the first load and every retry. Since it returns when VIP is not
     * active, the retries also stop once that check fails. index starts at 0.
     */
    fun loadFeedAd3(activity: Activity, index: Int = 0) {
        if (!BCUtils.isVipActive()) {
            return
        }
        val adNativeLoader: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        adNativeLoader.loadFeedAd(createAdSlot(), FeedAdListener(activity, index, this))

    }

    private class DislikeCallback(private val activity: ScanDetailActivity) :
        TTAdDislike.DislikeInteractionCallback {
        override fun onShow() {
        }

        /**
         * Removes the ad view before destroying the ad and clearing the field, so onRenderSuccess
         * or onDestroy find nothing left to show or free.
         */
        override fun onSelected(index: Int, value: String?, enforce: Boolean) {
            "ad closed: $value"
            // The ad is destroyed here, so onDestroy has nothing left to destroy for it.
            activity.dataBinding.container.removeAllViews()
            activity.feedAd?.destroy()
            activity.feedAd = null
        }

        override fun onCancel() {
        }
    }

    fun copyContentToClipboard() {
        // Replaces the primary clip with scanContent under a fixed label and always confirms with
        // a toast.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("newPlainTextLabel", scanContent)
        clipboard.setPrimaryClip(clip)
        toast("复制成功")
    }

    override fun onDestroy() {
        super.onDestroy()
        //及时销毁信息流广告
        feedAd?.destroy()
    }

    /**
     * Splits on "\n" and drops lines that are blank after trimming, but keeps the remaining lines
     * untrimmed. For example, "a\n\n b\n" gives ["a", " b"] and "" gives an empty list.
     */
    fun splitContentLines(contentText: String): List<String> {
        val lines = contentText.split("\n").toMutableList()
        val iterator = lines.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.trim().isNotEmpty()) continue
            iterator.remove()
        }
        return lines
    }

    /**
     * The bean is passed as a Parcelable under the barcode key; openQRCodeDraw uses a separate key
     * for the QR screen.
     */
    fun openBarCodeDraw(drawCodeBean: DrawCodeBean) {
        val fIntent = Intent(this, DrawBarCodeActivity::class.java)
        val fBundle = Bundle()
        fBundle.putParcelable("Draw_BarCode_Bean_Key", drawCodeBean)
        fIntent.putExtras(fBundle)
        startActivity(fIntent)
    }

    fun openQRCodeDraw(drawCodeBean: DrawCodeBean) {
        val fIntent = Intent(this, DrawQRDetailActivity::class.java)
        val fBundle = Bundle()
        fBundle.putParcelable("Draw_QRCode_Bean_Key", drawCodeBean)
        fIntent.putExtras(fBundle)
        startActivity(fIntent)
    }

    /**
     * Opens the photo browser on a one-item list starting at index 0.
     */
    fun previewImage(imagePath: String) {
        val photos = arrayListOf<String>().apply {
            add(imagePath)
        }
        CommonPhotoBrowser.start(this, photos, 0)
    }
}
