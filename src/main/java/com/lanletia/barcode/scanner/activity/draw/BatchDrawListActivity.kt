/*
 * Shows a list of barcodes or QR codes built from whitespace-separated text in the launching
 * intent, and exports them as a PDF or as images in the shared media store. initData turns the
 * intent extras into DrawCodeBean items for the adapter. Item clicks and long clicks go to
 * separate callback objects that receive this activity. The more sheet sends PDF export and
 * save-all through onRewardUnlocked, offering jumpToMemberCenter or a rewarded ad first when
 * isVipActive and canShowAd both hold. Auto-scroll moves the list every animation frame at a
 * stored speed, highlights the row nearest the centre, and stops on a touch or at the bottom
 * unless looping.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.text.InputType
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.google.zxing.BarcodeFormat
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.RewardVideoAdManager
import com.lanletia.barcode.scanner.utils.SPUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import adapter.BarcodeAdapter
import app.databinding.SwitchListBindingBase
import decoration.DividerItemDecoration
import app.dialog.LoadingDialogManager
import app.dialog.OptionDialogFragment
import app.util.BarcodeBitmapEncoder
import app.model.BatchDrawViewModel
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 批量生成码列表页
 */
class BatchDrawListActivity : BaseActivity<SwitchListBindingBase>() {

    override fun getLayout(): Int = R.layout.activity_drawlist_batch
    override fun isStatusBarTextBlack(): Boolean = false


    private val viewModel: BatchDrawViewModel by viewModels()

    /**
     * Read by buildCodeBeans, so it must be set from the extras before the bean list is built.
     */
    private var codeType = 0

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        if (BCUtils.isVipActive()) {
            RewardVideoAdManager.requestReward(this)
        }
        dataBinding.viewModel = viewModel
        dataBinding.handler = this@BatchDrawListActivity
        // The list is built from intent extras whenever it is not built yet, including after the
        // activity is recreated from saved state.
        if (bundle == null || drawCodeList == null) {
            // With no extras, drawCodeList stays null, and every export, jump and highlight path
            // then treats the list as empty.
            intent.extras?.let {
                codeType = it.getInt("Code_Type_key", 0)// 0：条形码 1：二维码
                val contentText = it.getString("CODE_CONTENT", "") // 制作内容
                viewModel.hint.value = if (codeType == 0) "批量生成条码记录" else "批量生成二维码记录"
                // For example, "A1  B2\nC3" becomes the three contents A1, B2 and C3, each
                // becoming one list row.
                val codeArray = ArrayList(splitWords(contentText)) // 空格分割内容
                val ckDisplayValue = it.getInt("isDisplayValue", 0)
                val foreColor = it.getString("foreColor", "#000000")
                val bgColor = it.getString("bgColor", "#FFFFFF")
                val imgPath = it.getString("imgPath", "")
                drawCodeList = ArrayList(buildCodeBeans(codeArray, ckDisplayValue, foreColor, bgColor, imgPath))
                drawAdapter.setItems(drawCodeList)
            }
        }
        dataBinding.recyclerView.apply {
            adapter = drawAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    1,
                    resources.getDimensionPixelSize(R.dimen.divider_line_height), 0
                )
            )
            // Any finger-down during auto-scroll cancels it. Returning false leaves the touch to
            // the children and the list's normal drag handling.
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    if (e.action == MotionEvent.ACTION_DOWN && autoScrolling) {
                        stopAutoScroll(showToast = true)
                    }
                    return false
                }
            })
        }
    }

    override fun initView() {
        super.initView()
        // Preferences load before refreshAutoScrollViews below, so the speed buttons and loop
        // switch show the stored choice on first draw.
        loadScrollPrefs()
        if (BCUtils.isVipActive()) {
            loadFullScreenAd(this)
        }
        dataBinding.titleBinding.ivLeft.setOnClickListener { finish() }
        dataBinding.titleBinding.ivRight.setOnClickListener {
            showMoreActionSheet()
        }
        findViewById<android.view.View>(R.id.drawlist_more_word)!!.setOnClickListener { dataBinding.titleBinding.ivRight.performClick() }
        dataBinding.hintText.setOnClickListener {
            toggleAutoScroll()
        }
        // The three text views map to the speeds SLOW, NORMAL and FAST, matching
        // updateSpeedButton.
        dataBinding.subtitleText.setOnClickListener {
            setScrollSpeed(AutoScrollSpeed.SLOW)
        }
        dataBinding.footerText.setOnClickListener {
            setScrollSpeed(AutoScrollSpeed.NORMAL)
        }
        dataBinding.titleText.setOnClickListener {
            setScrollSpeed(AutoScrollSpeed.FAST)
        }
        // refreshAutoScrollViews can set isChecked programmatically, which also lands here and
        // saves the same value again.
        dataBinding.switchView.setOnCheckedChangeListener { _, isChecked ->
            autoScrollLoop = isChecked
            saveScrollPrefs()
        }
        refreshAutoScrollViews()
    }

    override fun onDestroy() {
        // Stopping before super.onDestroy removes the pending frame callback while the binding's
        // RecyclerView is still reachable.
        stopAutoScroll(showToast = false)
        super.onDestroy()
        // This is the same folder getSystemFileFolder creates for shared images.
        val file = File("${getExternalFilesDir(null)?.absolutePath}/barcode")
        if (file.exists()) file.delete()
    }

    // ================== RecyclerViewData ================================
    private var drawCodeList: ArrayList<DrawCodeBean>? = null


    /**
     * Created lazily so the adapter and its two callbacks are built on first use, which is in
     * initData, and then shared by the list, highlighting and startAutoScroll.
     */
    private val drawAdapter by lazy {
        BarcodeAdapter().apply {
            setClickListener(BatchAdapterBitmapCallbackA(this@BatchDrawListActivity))
            setLongClickListener(BatchAdapterBitmapCallbackB(this@BatchDrawListActivity))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dismissToastDialog()
        // An empty result array, as when the request is interrupted, does nothing; otherwise only
        // the first grant decides.
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                when (requestCode) {
                    // Request code 1000 resumes the bitmap parked by saveToAlbum; nothing happens
                    // if none was parked.
                    1000 -> lifecycleScope.launch {
                        pendingBitmap?.let {
                            saveImage29(it)
                        }
                    }

                    1001 -> createPdf()
                }
            } else {
                toast("无存储权限！请前往设置打开应用的存储空间权限用于存储图片/生成PDF文档~")
            }
        }
    }

    /**
     * 分割内容
     */
    fun splitWords(contentText: String): List<String> {
        val list = ArrayList<String>()
        // Empty tokens from leading or trailing whitespace are dropped, so an empty or all-blank
        // string gives an empty list.
        contentText.split("\\s+".toRegex()).forEach {
            if (it.isNotEmpty()) list.add(it)
        }
        return list.toList()
    }

    /**
     * 构造 RecyclerViewModel 0:Code128 1:QRCode
     */
    fun buildCodeBeans(
        codeArray: ArrayList<String>,
        isDisplayValue: Int,
        foreColor: String,
        bgColor: String,
        imgPath: String,
    ): List<DrawCodeBean> {
        val list = ArrayList<DrawCodeBean>()
        if (codeArray.size > 0) {
            // Every bean shares the same display flag, colours and logo path; only the text
            // differs, and the type comes from the codeType field.
            codeArray.indices.forEach { it ->
                list.add(DrawCodeBean().apply {
                    txtValue = codeArray[it]
                    type = codeType
                    this.isDisplayValue = isDisplayValue
                    this.foreColor = foreColor
                    this.bgColor = bgColor
                    this.imgPath = imgPath
                })
            }
        }
        return list
    }

    /**
     * 根据 DrawCodeBean 生成一个单码 Page
     */
    internal fun drawCodeToPage(bean: DrawCodeBean, index: Int, doc: PdfDocument) {
        try {
            // Type 0 becomes a 600×200 CODE_128 image; any other type becomes a 600-pixel QR code
            // with an optional centre logo.
            val bitmap: Bitmap = when (bean.type) {
                0 -> {
                    BarcodeBitmapEncoder.createBarcodeBitmap(
                        bean.txtValue,
                        BarcodeFormat.CODE_128,
                        600,
                        200,
                        bean.isDisplayValue == 1,
                        Color.parseColor(bean.foreColor.toString()),
                        Color.parseColor(bean.bgColor.toString())
                    )
                }
                else -> {
                    val logo = if (bean.imgPath.isNullOrEmpty()) {
                        null
                    } else {
                        // "system_app_logo" selects the bundled app icon instead of a file path.
                        if (bean.imgPath == "system_app_logo") {
                            BitmapFactory.decodeResource(BCApplication.appContext.resources, R.drawable.icon_app)
                        } else {
                            BitmapFactory.decodeFile(bean.imgPath)
                        }
                    }
                    BarcodeBitmapEncoder.createQrCodeBitmap(
                        bean.txtValue, 600, logo,
                        Color.parseColor(bean.foreColor.toString()),
                        Color.parseColor(bean.bgColor.toString()),
                        bean.isDisplayValue == 1
                    )
                }
            }
            // Each page is exactly the size of its bitmap and numbered with the given index, so
            // pages can differ in size between barcodes and QR codes.
            val p = doc.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, index).create())
            p.canvas.drawBitmap(bitmap, 0f, 0f, null)
            // Bad colour strings from Color.parseColor or content the encoder rejects throw before
            // startPage, so no half-built page is left open in the document.
            doc.finishPage(p)
        } catch (e: Exception) {
            // 绘制失败的码直接跳过
            "Error drawing code to page: $e"
        }
    }

    /**
     * 生成PDF文档
     */
    fun createPdf() {
        // With no list, nothing happens and no loading dialog is shown.
        drawCodeList?.let {
            LoadingDialogManager.getInstance().show("正在生成...", true, true)
            launch(Dispatchers.Main) {
                // Every export attempt increments this stored counter before any file is written.
                SPUtils.putValue("COUNT_TRY_EXPORT_PDF", SPUtils.getValue("COUNT_TRY_EXPORT_PDF", 0) as Int + 1)
                // 生成的文件保存在应用的Documents目录下
                val dest =
                    File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath + File.separator + DateFormat.format("yyyyMMddHHmmss",
                        System.currentTimeMillis()) + ".pdf")
                // Create the document and draw each code
                val doc = PdfDocument()
                val total = it.size
                // Ceiling division into batches of FILE_IO_BUFFER_SIZE: 250 codes give (250 + 99)
                // / 100 = 3 writes, and 0 codes give 0.
                val numWrites = (total + FILE_IO_BUFFER_SIZE - 1) / FILE_IO_BUFFER_SIZE
                // Drawing and writing run on the IO dispatcher so the loading dialog stays
                // responsive on the main thread.
                withContext(Dispatchers.IO) {
                    writePdfToFile(numWrites, FILE_IO_BUFFER_SIZE, total, it, doc, dest)
                }
            }
        }
    }

    /**
     * 导出所有码
     * @param type 0：PDF文档 1：图片文件
     */
    fun exportByType(type: Int) {
        if (type == 0) {
            createPdf()
        } else {
            // Below API level M the image export does nothing. savingAll is raised before saving
            // so per-image toasts and ads in saveImage29 are suppressed during the batch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                savingAll = true
                saveAllToAlbum()
            }
        }
    }

    /**
     * 保存全部
     */
    internal var savingAll = false
    fun saveAllToAlbum() {
        drawCodeList?.let {
            LoadingDialogManager.getInstance().show("保存中...不要退出!", true, true)
            launch(Dispatchers.Main) {
                runSaveAllToAlbum(it)
                // Cleared only after runSaveAllToAlbum finishes, so single saves during a batch
                // also run without toasts.
                savingAll = false
            }
        }
    }

    /**
     * Holds the bitmap across the permission dialog until onRequestPermissionsResult resumes or
     * drops it.
     */
    private var pendingBitmap: Bitmap? = null
    internal suspend fun saveToAlbum(bitmap: Bitmap?) {
        // From API 29 the media store insert needs no storage permission; below it the write
        // permission must already be granted.
        if (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // A null bitmap ends the call silently on this path.
            val bitmap1 = bitmap ?: return
            saveImage29(bitmap1)
        } else {
            pendingBitmap = bitmap
            showToastDialog("权限说明", "用于保存生成的条码/二维码图片到本地相册")
            // Request code 1000 is the one onRequestPermissionsResult maps back to saveImage29.
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1000)
        }
    }

    private suspend fun saveImage29(toBitmap: Bitmap) {
        withContext(Dispatchers.IO) {
            try {
                val contentValues = ContentValues()
                // An empty ContentValues row is inserted, so the system assigns the display name
                // and location; a null Uri means the insert failed.
                val insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                if (insertUri != null) {
                    contentResolver.openOutputStream(insertUri).use {
                        // Written as JPEG at quality 100; a null stream or a failed compress falls
                        // to the failure toast.
                        if (it != null && toBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)) {
                            if (!savingAll) {
                                // This runs on the IO dispatcher, so showSaveToast hops to the
                                // main thread to show the toast.
                                showSaveToast("保存成功！")
                                if (BCUtils.isVipActive() && fullScreenVideoAd != null) {
                                    // The full-screen ad is shown one second after a single save,
                                    // and only when one was already loaded.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        showFullScreenAd(this@BatchDrawListActivity, fullScreenVideoAd)
                                    }, 1000)
                                }
                            }
                            // The scan callback broadcasts the scanned Uri so galleries refresh
                            // their view of the new image.
                            MediaScannerConnection.scanFile(this@BatchDrawListActivity, arrayOf(insertUri.path), null) { _, uri ->
                                val mediaScanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                                mediaScanIntent.data = uri
                                sendBroadcast(mediaScanIntent)
                            }
                        } else {
                            showSaveToast("保存失败！")
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@BatchDrawListActivity, "保存失败！", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses its own MainScope so it can be called from IO code without switching context.
     */
    private fun showSaveToast(showMsg: String): Job = MainScope().launch {
        Toast.makeText(this@BatchDrawListActivity, showMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 点击弹出选项目
     */
    internal fun showImageActionSheet(bitmap: Bitmap) {
        // Rapid repeated taps are dropped by the throttle check before another sheet opens.
        if (BCUtils.isThrottled()) return
        val data = arrayListOf("保存到相册", "分享给好友")
        ActionSheet(this@BatchDrawListActivity, data).hideTitle()
            .setCancelTitle("取消")
            .setSizeTextCancel(16f)
            .setSizeTextData(16f)
            .setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                override fun data(data: String, position: Int) {
                    when (position) {
                        0 -> {
                            // Saving is a suspend call, so it runs in a lifecycle-bound coroutine
                            // that is cancelled with the activity.
                            lifecycleScope.launch { saveToAlbum(bitmap) }
                        }
                        1 -> {
                            shareBitmapImage(bitmap)
                        }
                    }
                }
            })
    }

    fun shareBitmapImage(bitmap: Bitmap?) {
        try {
            val dir: File = getSystemFileFolder()
            // Second-resolution timestamps mean two shares in the same second write to the same
            // file name.
            val picName = DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()).toString()
            val file = File(dir.absolutePath, "$picName.jpg")
            val out = BufferedOutputStream(FileOutputStream(file))
            // A null bitmap throws here and is caught below, so no share chooser opens.
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
            startShareIntent("分享给好友", "", "", file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 发送分享意图
     * @param shareTitle 分享标题
     * @param subject 主题
     * @param content 内容
     * @param fileUrl 文件路径
     */
    fun startShareIntent(shareTitle: String, subject: String, content: String, fileUrl: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        if (fileUrl != null && fileUrl != "") {
            // 设置分享文件
            val file = File(fileUrl)
            if (file.exists() && file.isFile) {
                intent.type = "image/jpg"
                // The authority must match the FileProvider declared for the app, or getUriForFile
                // throws.
                val uri = FileProvider.getUriForFile(this, "com.lanletia.barcode.scanner.fileprovider", file)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // The read grant lets the receiving app open the content Uri without storage
                // permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else {
            // With no file path the chooser shares only the subject and text extras.
            intent.type = "text/plain"
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, content)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(Intent.createChooser(intent, shareTitle))
    }

    /**
     * 获取APP指定的文件存储路径
     */
    fun getSystemFileFolder(): File {
        val dir = File("${getExternalFilesDir(null)?.absolutePath}/barcode")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The .nomedia marker keeps the media scanner from indexing the temporary share images in
        // this folder.
        val nmFile = File(dir, ".nomedia")
        if (!nmFile.exists()) {
            try {
                nmFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dir
    }

    // ==========激励插屏广告========
    internal var fullScreenVideoAd: TTFullScreenVideoAd? = null

    /**
     * 加载全屏视频广告
     */
    fun loadFullScreenAd(act: Activity, refresh: Int = 0) {
        // Loading happens only when isVipActive returns true; the listener gets this activity and
        // the refresh value.
        if (!BCUtils.isVipActive()) return
        // 从卡槽管理器中获取一个广告卡槽类型为全屏视频
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(act)
        adNativeLoader.loadFullScreenVideoAd(createAdSlot(), FullScreenVideoLoadListener(act, refresh, this))
    }

    fun showFullScreenAd(act: Activity, ad: TTFullScreenVideoAd?) {
        if (!BCUtils.isVipActive()) return
        // With no cached ad, or one whose mediation manager is not ready, a new load is started
        // instead of showing anything.
        if (ad == null) {
            // 从卡槽管理器中获取一个广告卡槽类型为全屏视频
            loadFullScreenAd(act)
            return
        }
        // 有缓存就直接设置广告监听并展示
        // 设置广告互动监听回调
        if (ad.mediationManager.isReady) {
            ad.setFullScreenVideoAdInteractionListener(FullScreenVideoInteractionListener(ad, this, act))
            ad.showFullScreenVideoAd(act)
        } else {
            // 从卡槽管理器中获取一个广告卡槽类型为全屏视频
            loadFullScreenAd(act)
        }
    }

    /**
     * Builds a portrait-oriented full-screen video request for a fixed slot id, with the mediated
     * ad muted.
     */
    fun createAdSlot(): AdSlot = AdSlot.Builder()
        .setCodeId("103116683")
        .setOrientation(1)
        .setMediationAdSlot(MediationAdSlot.Builder().setMuted(true).build())
        .build()

    /**
     * Speeds are in dp per second and converted to pixels per frame in autoScrollRunnable.
     */
    enum class AutoScrollSpeed(
        val title: String,
        val dpPerSecond: Float,
    ) {
        SLOW("慢速", 60f),
        NORMAL("中速", 100f),
        FAST("快速", 170f);

        companion object {
            /**
             * Indexes outside the table fall back to SLOW, so a stored value of 5 loads as SLOW.
             */
            fun fromIndex(index: Int): AutoScrollSpeed = values().getOrElse(index) { SLOW }
        }
    }

    /**
     * One step per animation frame: each run scrolls by elapsed time and re-posts itself until
     * autoScrolling is cleared.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            if (!autoScrolling) return
            val recyclerView = dataBinding.recyclerView
            // At the bottom, loop mode jumps to the first row and keeps running; otherwise
            // scrolling ends with a toast.
            if (!recyclerView.canScrollVertically(1)) {
                if (autoScrollLoop) {
                    recyclerView.scrollToPosition(0)
                    resetScrollState()
                    // Posting the highlight update lets the jump to row 0 lay out before the
                    // centred child is measured.
                    recyclerView.post {
                        updateCenteredPosition()
                    }
                    recyclerView.postOnAnimation(this)
                } else {
                    stopAutoScroll(showToast = false)
                    toast("已滚动到底部")
                }
                return
            }
            val now = SystemClock.uptimeMillis()
            // The first frame after a reset only records the time, so no jump is computed from a
            // stale timestamp.
            if (lastFrameTime == 0L) {
                lastFrameTime = now
                recyclerView.postOnAnimation(this)
                return
            }
            // Clamping to 32 ms means a 200 ms stall moves the list no more than two normal frames
            // would.
            val elapsedMs = (now - lastFrameTime).coerceIn(0L, 32L)
            lastFrameTime = now
            // At 180 px/s and 16 ms, px is 2.88: 2 px scroll and 0.88 carries over, so the next
            // frame gives 3.76, scrolling 3 and carrying 0.76.
            val px = BCUtils.dp2px(this@BatchDrawListActivity, scrollSpeed.dpPerSecond) * elapsedMs / 1000f + scrollRemainder
            val wholePx = px.toInt()
            scrollRemainder = px - wholePx
            if (wholePx > 0) {
                recyclerView.scrollBy(0, wholePx)
                updateCenteredPosition()
            }
            recyclerView.postOnAnimation(this)
        }
    }

    /**
     * Gates the frame loop, the touch listener and the centre highlight; only startAutoScroll and
     * stopAutoScroll change it.
     */
    private var autoScrolling = false
    private var autoScrollLoop = false
    private var scrollSpeed = AutoScrollSpeed.SLOW
    /**
     * Zero marks that no frame has run since the last reset.
     */
    private var lastFrameTime = 0L
    /**
     * Sub-pixel distance carried between frames so slow speeds still advance smoothly.
     */
    private var scrollRemainder = 0f

    /** 从偏好存储加载自动滚动配置 */
    fun loadScrollPrefs() {
        // Speed is stored by enum ordinal, so reordering the enum constants changes which speed
        // saved values load as.
        scrollSpeed = AutoScrollSpeed.fromIndex(SPUtils.getValue("BATCH_DRAW_AUTO_SCROLL_SPEED", AutoScrollSpeed.SLOW.ordinal))
        autoScrollLoop = SPUtils.getValue("BATCH_DRAW_AUTO_SCROLL_LOOP", false)
    }

    /** 持久化自动滚动配置到偏好存储 */
    fun saveScrollPrefs() {
        SPUtils.putValue("BATCH_DRAW_AUTO_SCROLL_SPEED", scrollSpeed.ordinal)
        SPUtils.putValue("BATCH_DRAW_AUTO_SCROLL_LOOP", autoScrollLoop)
    }

    /** 重置滚动帧时间与余量 */
    private fun resetScrollState() {
        lastFrameTime = 0L
        scrollRemainder = 0f
    }

    /** 更新居中提示并同步高亮状态 */
    private fun updateCenteredPosition() {
        // Outside auto-scroll no row is highlighted.
        if (!autoScrolling) {
            drawAdapter.setSelected(-1)
            return
        }
        val recyclerView = dataBinding.recyclerView
        var centeredPosition = -1
        val dataCount = drawCodeList?.size ?: 0
        if (dataCount > 0 && recyclerView.childCount > 0) {
            // Picks the attached child whose vertical centre is nearest the list's centre: with
            // height 1000 and child centres 300, 520 and 800, the distances 200, 20 and 300 select
            // the second child.
            val centerY = recyclerView.height / 2
            var bestDistance = Int.MAX_VALUE
            for (i in 0 until recyclerView.childCount) {
                val child = recyclerView.getChildAt(i)
                val childCenter = (child.top + child.bottom) / 2
                val distance = abs(childCenter - centerY)
                if (distance < bestDistance) {
                    val pos = recyclerView.getChildAdapterPosition(child)
                    // Children without a valid adapter position, such as rows being removed, are
                    // skipped.
                    if (pos in 0 until dataCount) {
                        bestDistance = distance
                        centeredPosition = pos
                    }
                }
            }
            drawAdapter.setSelected(centeredPosition)
        } else {
            drawAdapter.setSelected(-1)
        }
    }

    /** 刷新滚动控制面板显示（起停、循环、速度条） */
    fun refreshAutoScrollViews() {
        dataBinding.hintText.text = if (autoScrolling) "停止滚动" else "开启滚动"
        dataBinding.hintText.setBackgroundResource(if (autoScrolling) R.drawable.bc_shape_button_blue else R.drawable.bc_shape_button_orange)
        updateSpeedButton(AutoScrollSpeed.SLOW)
        updateSpeedButton(AutoScrollSpeed.NORMAL)
        updateSpeedButton(AutoScrollSpeed.FAST)
        // Set only when it differs, which keeps the switch in sync after preferences load.
        if (dataBinding.switchView.isChecked != autoScrollLoop) {
            dataBinding.switchView.isChecked = autoScrollLoop
        }
    }

    /** 更新某个速度档位按钮的选中样式 */
    fun updateSpeedButton(speed: BatchDrawListActivity.AutoScrollSpeed) {
        val view = when (speed) {
            AutoScrollSpeed.SLOW -> dataBinding.subtitleText
            AutoScrollSpeed.NORMAL -> dataBinding.footerText
            AutoScrollSpeed.FAST -> dataBinding.titleText
        }
        val selected = scrollSpeed == speed
        view.setBackgroundResource(if (selected) R.drawable.bc_shape_c9aaff else R.drawable.bc_shape_f8f8f8)
        view.setTextColor(ContextCompat.getColor(this, if (selected) R.color.white else R.color.color_3f3f3f))
    }

    /** 设置滚动速度并在滚动中刷新速度 */
    fun setScrollSpeed(speed: BatchDrawListActivity.AutoScrollSpeed) {
        // Re-selecting the current speed does nothing, not even a save.
        if (scrollSpeed == speed) return
        scrollSpeed = speed
        saveScrollPrefs()
        // While running, the loop is restarted with cleared timing so the new speed starts from a
        // fresh frame.
        if (autoScrolling) {
            resetScrollState()
            dataBinding.recyclerView.removeCallbacks(autoScrollRunnable)
            dataBinding.recyclerView.postOnAnimation(autoScrollRunnable)
        }
        refreshAutoScrollViews()
    }

    /** 切换自动滚动开关 */
    fun toggleAutoScroll() {
        if (autoScrolling) stopAutoScroll(showToast = true)
        else startAutoScroll()
    }

    /** 停止自动滚动并清除状态 */
    private fun stopAutoScroll(showToast: Boolean) {
        // Repeated calls are harmless because an already-stopped scroll returns here.
        if (!autoScrolling) return
        autoScrolling = false
        resetScrollState()
        dataBinding.recyclerView.removeCallbacks(autoScrollRunnable)
        drawAdapter.setSelected(-1)
        refreshAutoScrollViews()
        if (showToast) toast("自动滚动已关闭")
    }

    /** 启动自动滚动（含边界校验与初始化） */
    fun startAutoScroll() {
        // Refuses to start with no rows.
        if (drawAdapter.itemCount <= 0) {
            toast("暂无数据可滚动")
            return
        }
        val recyclerView = dataBinding.recyclerView
        // If the list cannot move down, loop mode restarts from the top only when there is content
        // above; otherwise a toast explains whether it is at the bottom or shorter than one
        // screen.
        if (!recyclerView.canScrollVertically(1)) {
            if (autoScrollLoop && recyclerView.canScrollVertically(-1)) {
                recyclerView.scrollToPosition(0)
            } else {
                toast(if (recyclerView.canScrollVertically(-1)) "当前已在底部" else "内容不足一屏")
                return
            }
        }
        autoScrolling = true
        resetScrollState()
        refreshAutoScrollViews()
        updateCenteredPosition()
        // Removing before posting keeps a single frame loop active.
        recyclerView.removeCallbacks(autoScrollRunnable)
        recyclerView.postOnAnimation(autoScrollRunnable)
        toast("自动滚动已开启")
    }

    /** 弹出“更多”操作面板并执行对应动作 */
    fun showMoreActionSheet() {
        if (BCUtils.isThrottled()) return
        val data = arrayListOf("生成PDF文档", "保存所有到相册", "跳转到序号")
        ActionSheet(this@BatchDrawListActivity, data).hideTitle()
            .setCancelTitle("取消")
            .setSizeTextCancel(16f)
            .setSizeTextData(16f)
            .setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                override fun data(data: String, position: Int) {
                    // Option 2 (jump to index) opens directly; options 0 and 1 map to PDF export
                    // and save-all through onRewardUnlocked.
                    if (position == 2) {
                        showJumpDialog()
                        return
                    }
                    // Only when isVipActive and canShowAd both hold is the choice dialog shown;
                    // otherwise the export runs straight away, after a notice when canShowAd is
                    // false.
                    if (BCUtils.isVipActive()) {
                        if (RewardVideoAdManager.canShowAd(this@BatchDrawListActivity)) {
                            OptionDialogFragment.newInstance(
                                "解锁功能",
                                "请选择您要使用的方式",
                                "开通VIP",
                                "看广告解锁一次",
                                "取消",
                                object : OptionDialogFragment.OptionListener {
                                    override fun onOption1() = jumpToMemberCenter()
                                    override fun onOption2() = requestRewardAd(position)
                                    override fun onOption3() = Unit
                                }
                            ).show(supportFragmentManager, "bc_common_three_dialog")
                        } else {
                            showToastDialog("今日激励广告次数已达上限", "直接解锁功能!")
                            onRewardUnlocked(position)
                        }
                    } else {
                        onRewardUnlocked(position)
                    }
                }
            })
    }

    /** 显示“跳转到序号”输入弹窗 */
    private fun showJumpDialog() {
        val total = drawCodeList?.size ?: 0
        if (total <= 0) {
            toast("暂无数据可跳转")
            return
        }
        val input = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = "请输入 1-$total"
            setSingleLine(true)
            setPadding(
                BCUtils.dp2px(this@BatchDrawListActivity, 18f),
                BCUtils.dp2px(this@BatchDrawListActivity, 8f),
                BCUtils.dp2px(this@BatchDrawListActivity, 18f),
                BCUtils.dp2px(this@BatchDrawListActivity, 8f)
            )
        }
        // The positive button starts with no listener; the real one is attached after showing so
        // invalid input keeps the dialog open.
        val dialog = AlertDialog.Builder(this)
            .setTitle("跳转到序号")
            .setMessage("当前共 $total 条记录")
            .setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("跳转", null)
            .create()
        dialog.setOnShowListener {
            input.requestFocus()
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val number = input.text?.toString()?.trim()?.toIntOrNull()
                // With 40 rows, an empty entry, 0 or 41 is rejected with a toast, while 12 jumps
                // to index 11.
                if (number == null || number !in 1..total) {
                    toast("请输入 1-$total 之间的序号")
                    return@setOnClickListener
                }
                scrollToIndex(number - 1)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /** 跳转到指定索引并校正居中状态 */
    fun scrollToIndex(index: Int) {
        val total = drawCodeList?.size ?: 0
        // Indexes outside the list are ignored.
        if (index !in 0 until total) return
        val recyclerView = dataBinding.recyclerView
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // Places the target row 12 dp below the top edge instead of at the exact top.
            layoutManager.scrollToPositionWithOffset(index, BCUtils.dp2px(this, 12f))
        }
        // 手动跳转重置自动滚动状态，以真实居中位置为起点
        resetScrollState()
        // The highlight is applied after the jump has been laid out.
        recyclerView.post {
            scrollToIndexDeferred(index)
        }
    }

    private fun scrollToIndexDeferred(index: Int) {
        drawAdapter.setSelected(index)
        // During auto-scroll the centre highlight replaces the chosen index on the next update.
        if (autoScrolling) {
            updateCenteredPosition()
        }
    }

    /** 请求激励视频奖励并处理回调 */
    internal fun requestRewardAd(position: Int) {
        RewardVideoAdManager.showAd(this, object : RewardVideoAdManager.RewardVideoListener {
            override fun onNotEligible() {
                // When no more ads are allowed, the export is unlocked anyway.
                showToastDialog("今日激励广告次数已达上限", "直接解锁功能!")
                onRewardUnlocked(position)
            }

            override fun onAdShow() = Unit

            override fun onAdClose() = Unit

            override fun onVideoCompleted() = Unit

            override fun onRewardArrived(rewardVerify: Boolean, rewardType: Int, extraInfo: Bundle?) {
                // Only a verified reward unlocks; closing, skipping or an unverified reward leaves
                // the export locked.
                if (rewardVerify) {
                    toast("已解锁!")
                    onRewardUnlocked(position)
                }
            }

            override fun onSkipped() = Unit

            override fun onAdClick() = Unit

            override fun onError(code: Int, message: String) {
                // Errors only show a dialog and do not unlock.
                showToastDialog("广告暂不可用", "(${code}) ${message ?: "请稍后再试"}")
            }
        })
    }

    /** 激励解锁成功后执行导出动作 */
    private fun onRewardUnlocked(position: Int) {
        when (position) {
            // Positions other than 0 and 1 do nothing.
            0 -> exportByType(0)
            1 -> exportByType(1)
        }
    }

    companion object {
        /**
         * Chunk size in pages for createPdf's batched writes.
         */
        private const val FILE_IO_BUFFER_SIZE = 100
    }
}
