/*
 * Shows a QR code built from text passed in the launching intent, and lets the user restyle, save,
 * share or copy it. Foreground colour, background colour and the show-text flag live in
 * ContentViewModel. Colour picks, the switch and logo choices all call generateQrCode, which
 * encodes on a worker thread and posts only the newest bitmap to the UI. A gallery logo goes
 * through a permission check, a pick intent and a crop intent, and onActivityResult hands each
 * step to the next. A banner ad is requested with retries through AdRetryHelper and placed in
 * frameLayout.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import com.lanletia.barcode.scanner.utils.BCUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import app.databinding.MainBaseBinding
import app.util.AdRetryHelper
import app.util.BarcodeBitmapEncoder
import app.util.DateUtils
import viewmodel.ContentViewModel
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.defaults.colorpicker.ColorPickerPopup

class DrawQRDetailActivity : BaseActivity<MainBaseBinding>() {

    /**
     * Request codes that route results back. The first two are matched in onActivityResult and the
     * third in onRequestPermissionsResult, which also checks 1000 separately for the album-save
     * request.
     */
    private val pickRequestCode = 55555
    private val cropRequestCode = 55556
    private val permissionRequestCode = 10012

    /**
     * Latest encoded bitmap. It stays null until the first encode is applied, and long-press, save
     * and share all read it.
     */
    private var qrBitmap: Bitmap? = null
    /**
     * Counter raised once per encode request. Only a result whose number still equals it is
     * applied. Example: two quick changes start generations 1 and 2; if 1 finishes last, its check
     * 1 != 2 drops it, so the newer image is kept.
     */
    private var qrGeneration = 0
    /**
     * Last position chosen in the logo action sheet: 0 means no logo, 1 the app icon, 2 the
     * gallery.
     */
    private var logoType = 0
    private var logoBitmap: Bitmap? = null
    /**
     * Text that is encoded, copied to the clipboard and sent with shares. It is empty until
     * initData reads the extras.
     */
    private var content: String = ""
    private val viewModel by viewModels<ContentViewModel>()

    companion object

    /**
     * Built anew on each read. Width is the screen width minus 50dp, and height is width / 6.4
     * rounded. Example: 1080px minus 150px at 3x density gives 930, and round(145.3) gives 145.
     */
    private val adSlot: AdSlot
        get() {
            val width = resources.displayMetrics.widthPixels - BCUtils.dp2px(this, 50f)
            return AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID")
                .setImageAcceptedSize(width, Math.round(width / 6.4f))
                .build()
        }

    /**
     * Null or empty text returns before the counter moves, so the bitmap already shown stays.
     */
    private fun generateQrCode(txtValue: String?, logoBitmap: Bitmap?) {
        if (txtValue == null || txtValue.isEmpty()) return
        // Encoding runs off the main thread, and the ImageView and card are updated only through
        // runOnUiThread. The !! reads throw if accentColor, cardColor or visible has no
        // value yet.
        val generation = ++qrGeneration
        Thread {
            val foreColor =
                viewModel.accentColor.value!!
            val bgColor =
                viewModel.cardColor.value!!
            val isShowText = viewModel.visible.value!!
            // Encodes at size 600 with the colours and flag read just above. The logo used is the
            // parameter, not the field, so callers decide which logo applies.
            val bitmap = BarcodeBitmapEncoder.createQrCodeBitmap(
                txtValue,
                600,
                logoBitmap,
                foreColor,
                bgColor,
                isShowText
            )
            runOnUiThread {
                // A newer request has started since this one, so this bitmap is discarded.
                if (generation != qrGeneration) return@runOnUiThread
                this@DrawQRDetailActivity.qrBitmap = bitmap
                // The card colour is read again here at apply time, so it matches the current
                // view-model value.
                this@DrawQRDetailActivity.dataBinding.cardLeft.setCardBackgroundColor(
                    viewModel.cardColor.value!!
                )
                this@DrawQRDetailActivity.dataBinding.iconLeft.setImageBitmap(qrBitmap)
            }

        }.start()
    }

    /**
     * Starts the system crop activity for the picked image and returns at once on a null uri. It
     * asks for a square 1:1 PNG at 200x200 with return-data set, so the cropped bitmap comes back
     * in the "data" extra that onActivityResult reads.
     */
    private fun cropImage(context: Context, uri: Uri?) {
        if (uri == null) {
            return
        }
        val intent = Intent("com.android.camera.action.CROP")
        // The uri, its type and the read grant are attached only on API 19 and up; below that the
        // intent carries neither data nor type.
        if (Build.VERSION.SDK_INT >= 19) {
            intent.setDataAndType(uri, "image/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.putExtra("crop", true)
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 200)
        intent.putExtra("outputY", 200)
        intent.putExtra("scale", true)
        intent.putExtra("return-data", true)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString())
        intent.putExtra("output", createTempUri())
        startActivityForResult(intent, cropRequestCode)
    }

    /**
     * Index comes from the logo action sheet. Options 0 and 1 set or clear the logo and re-encode
     * at once. Option 2 opens the gallery only when permission is already held; otherwise
     * onRequestPermissionsResult opens it after the grant. Other values do nothing.
     */
    private fun applyLogoOption(index: Int) {
        when (index) {
            0 -> {
                logoBitmap = null
                dataBinding.iconRight.setImageBitmap(null)
                generateQrCode(content, logoBitmap)
            }

            1 -> {
                logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_app)
                dataBinding.iconRight.setImageBitmap(logoBitmap)
                generateQrCode(content, logoBitmap)
            }

            2 -> {
                if (checkStoragePermission()) {
                    startActivityForResult(
                        Intent(
                            "android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        ), pickRequestCode
                    )
                }
            }
        }
    }

    /**
     * Formats all 32 bits, alpha included, as uppercase hex. Example: opaque red 0xFFFF0000
     * becomes "#FFFF0000". Zero would format as "#0", which Color.parseColor cannot read, so it is
     * widened to "#00000000".
     */
    private fun toHexColor(color: Int): String {
        val hex = String.format("#%X", color)
        return if (hex == "#0") "#00000000" else hex
    }

    /**
     * Uses a fixed name in the external storage root. If the file already exists, createNewFile
     * returns false and the same file is reused. An IOException is logged and the File is still
     * returned.
     */
    private fun createTempFile(): File {
        val file = File(Environment.getExternalStorageDirectory(), "SeletedPhotoTempFile")
        try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    private fun createTempUri(): Uri = Uri.fromFile(this.createTempFile())

    /**
     * Uses the same width and 6.4 ratio as adSlot, so the view gets the size that was requested.
     */
    private fun createAdLayoutParams(): FrameLayout.LayoutParams {
        val width = resources.displayMetrics.widthPixels - BCUtils.dp2px(this, 50f)
        return FrameLayout.LayoutParams(width, Math.round(width / 6.4f))
    }

    /**
     * Carries the retry count, so a render failure reloads with count + 1 under its own
     * AdRetryHelper key.
     */
    private inner class ExpressAdListener(
        private val ad: TTNativeExpressAd?,
        private val act: Activity,
        private val retryCount: Int
    ) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View, type: Int) = Unit

        override fun onAdShow(view: View, type: Int) {
            val mediationManager: MediationBaseManager? = ad?.mediationManager
            if (mediationManager != null && mediationManager.showEcpm != null) {
                mediationManager.showEcpm.ecpm
                mediationManager.showEcpm.sdkName
                mediationManager.showEcpm.slotId
            }
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            AdRetryHelper.scheduleRetry(act, "qr_detail_banner_render", retryCount) {
                loadBannerAd(act, retryCount + 1)
            }
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) = Unit
    }

    /**
     * Choosing any dislike option empties the container, which removes the banner.
     */
    private inner class DislikeCallback(private val group: ViewGroup?) :
        TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(postion: Int, value: String?, isDislike: Boolean) {
            group?.removeAllViews()
        }

        override fun onCancel() = Unit

        override fun onShow() = Unit
    }

    /**
     * Returns unless BCUtils.isVipActive() is true. A load error, a null list and an empty list
     * each schedule a retry under a separate key with count + 1. Only the first returned ad is
     * shown. The count starts at 0.
     */
    private fun loadBannerAd(act: Activity, retryCount: Int = 0) {
        if (!BCUtils.isVipActive()) {
            return
        }
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(act)
        val adSlot = this@DrawQRDetailActivity.adSlot
        ttAdNative.loadBannerExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, msg: String?) {
                    AdRetryHelper.scheduleRetry(act, "qr_detail_banner", retryCount) {
                        loadBannerAd(act, retryCount + 1)
                    }
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    if (!ads.isNullOrEmpty()) {
                        val ad = ads[0]
                        this@DrawQRDetailActivity.showExpressAd(
                            act,
                            ad,
                            this@DrawQRDetailActivity.dataBinding.frameLayout,
                            retryCount
                        )
                    } else {
                        AdRetryHelper.scheduleRetry(act, "qr_detail_banner_empty", retryCount) {
                            loadBannerAd(act, retryCount + 1)
                        }
                    }
                }
            })
    }

    /**
     * The isVipActive check is repeated here, so a load that finishes after it turns false adds
     * nothing. The listeners are set before the view is read. The container is cleared before
     * adding, so it holds at most one banner.
     */
    private fun showExpressAd(act: Activity, ad: TTNativeExpressAd?, group: ViewGroup?, retryCount: Int) {
        if (!BCUtils.isVipActive()) {
            return
        }
        ad?.setExpressInteractionListener(ExpressAdListener(ad, act, retryCount))
        ad?.setDislikeCallback(act, DislikeCallback(group))
        val adView = ad?.expressAdView
        if (adView != null) {
            group?.removeAllViews()
            group?.addView(adView, createAdLayoutParams())
        }
    }

    /**
     * Returns while BCUtils reports throttling, so rapid taps open one sheet. Labels are added in
     * the order none, app icon, gallery, which matches the indices applyLogoOption expects. The
     * chosen label is written to textThree.
     */
    private fun showChooseLogoActionSheet() {
        if (BCUtils.isThrottled()) {
            return
        }
        // The lazy wrapper is read straight away, so it acts as a plain list.
        val dataList = lazy {
            arrayListOf<String>()
        }
        dataList.value.add("不使用Logo")
        dataList.value.add("使用系统Logo")
        dataList.value.add("从相册选择")
        ActionSheet(this, dataList.value)
            .hideTitle()
            .setCancelTitle("取消")
            .setSizeTextCancel(16f)
            .setSizeTextData(16f)
            .setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                override fun data(data: String, position: Int) {
                    logoType = position
                    dataBinding.textThree.text = data
                    applyLogoOption(logoType)
                }
            })
    }

    /**
     * The view passed in decides which colour is edited: textOne sets the foreground,
     * textTwo sets the background. Any other view only triggers regeneration.
     */
    inner class ColorPickCallback(
        private val view: View,
        private val activity: DrawQRDetailActivity
    ) : ColorPickerPopup.ColorPickerObserver() {
        /**
         * content and logoBitmap here are the activity's fields, read at pick time through the
         * inner class.
         */
        override fun onColorPicked(color: Int) {
            if (view == activity.dataBinding.textOne) {
                activity.viewModel.accentColor.value = color
                activity.viewModel.textOne.value = activity.toHexColor(color)
            } else if (view == activity.dataBinding.textTwo) {
                activity.viewModel.cardColor.value = color
                activity.viewModel.titleText.value =
                    activity.toHexColor(color)
                // The card colour is applied at once only when a bitmap exists. generateQrCode
                // sets it again when its encode is applied.
                if (activity.qrBitmap != null) {
                    activity.dataBinding.cardLeft.setCardBackgroundColor(
                        activity.viewModel.cardColor.value!!
                    )
                }
            }
            activity.generateQrCode(content, logoBitmap)
        }

    }

    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot read, so the view-model
     * text passed in must hold a valid colour. Brightness and alpha sliders are turned off.
     */
    private fun showColorPicker(color: String, view: View) {
        val parseColor = Color.parseColor(color)
        val builder = ColorPickerPopup.Builder(this)
        builder.initialColor(parseColor)
            .enableBrightness(false)
            .enableAlpha(false)
            .okTitle("确定")
            .cancelTitle("取消")
            .showIndicator(true)
            .showValue(false)
            .build()
            .show(view, ColorPickCallback(view, this))
    }

    /**
     * Background editing starts from titleText and targets textTwo. Foreground editing starts from
     * textOne and targets textOne. Those target views decide which branch ColorPickCallback takes.
     */
    private fun onViewClick(view: View) {
        when (view.id) {
            R.id.textInnerBottomLeft -> {
                val dataString = viewModel.titleText.value
                    .toString()
                showColorPicker(dataString, dataBinding.textTwo)
            }

            R.id.cardInnerBottomLeft -> {
                val dataString = viewModel.textOne.value
                    .toString()
                showColorPicker(dataString, dataBinding.textOne)
            }

            R.id.textInnerTopLeft -> showChooseLogoActionSheet()
        }
    }

    private val clickListener = View.OnClickListener {
        onViewClick(it)
    }

    override fun getLayout(): Int = R.layout.activity_draw_qrdetail

    override fun isStatusBarTextBlack(): Boolean = false

    /**
     * Binds the view model and sets the lifecycle owner, so LiveData changes reach the layout.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this
        // Extras are read whenever no content is loaded yet, including when the activity is
        // recreated from saved state.
        if (savedInstanceState == null || content.isEmpty()) {
            val extras = intent.extras
            if (extras != null) {
                val parcelable = extras.getParcelable<DrawCodeBean?>("Draw_QRCode_Bean_Key")
                if (parcelable != null) {
                    this.content = parcelable.txtValue.toString()
                    generateQrCode(parcelable.txtValue.toString(), null)
                } else {
                    // A string template turns a missing extra into the text "null". That text is
                    // not empty, so it is encoded.
                    this.content = "${extras.getString("Str_Txt_Value")}"
                    generateQrCode(content, logoBitmap)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        if (BCUtils.isVipActive()) {
            // 到达指定时间之后才加载横幅广告
            val adEndTime = "2026-04-31 20:00:00"
            if (DateUtils.now().after(DateUtils.parseDate(adEndTime, "yyyy-MM-dd HH:mm:ss"))) {
                loadBannerAd(this)
            }
        }

        dataBinding.layoutTwo.setOnClickListener(clickListener)
        dataBinding.layoutOne.setOnClickListener(clickListener)
        dataBinding.layoutThree.setOnClickListener(clickListener)
        dataBinding.includedTitle.ivLeft.setOnClickListener {
            finish()
        }
        // Stores the switch state in visible, which the next encode reads.
        dataBinding.switchView.setOnCheckedChangeListener { _, isChecked ->
            this.viewModel.visible.value = isChecked
            generateQrCode(content, logoBitmap)
        }
        // Returns true in every case, so the long-press is consumed. With no bitmap yet, it only
        // shows a toast.
        dataBinding.iconLeft.setOnLongClickListener {
            if (qrBitmap == null) {
                toast("请先生成二维码！")
                return@setOnLongClickListener true
            }
            val dataList = lazy {
                arrayListOf<String>()
            }
            dataList.value.add("保存到相册")
            dataList.value.add("分享给好友")
            ActionSheet(this, dataList.value)
                .hideTitle()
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
                                // saveToAlbum suspends, so it runs in a coroutine tied to this
                                // activity's lifecycle.
                                lifecycleScope.launch {
                                    qrBitmap?.let {
                                        saveToAlbum()
                                    }
                                }
                            }

                            1 -> {
                                shareBitmap(qrBitmap)
                            }
                        }
                    }
                })
            true
        }
        // Copies content, not the image, to the clipboard under a fixed label.
        dataBinding.actionButton.setOnClickListener {
            val copy = this.getSystemService("clipboard") as ClipboardManager
            val clipData = ClipData.newPlainText("newPlainTextLabel", content)
            copy.setPrimaryClip(clipData)
            showSuccessToast("复制成功！", content)
        }
    }

    /**
     * A cancelled pick or crop usually delivers null data and stops here. A pick result feeds
     * cropImage. A crop result takes the bitmap from the "data" extra, which exists because
     * cropImage set return-data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (requestCode == pickRequestCode) {
            val uri = data.data
            cropImage(this, uri)
        } else if (requestCode == cropRequestCode) {
            val extras = data.extras
            if (extras != null) {
                logoBitmap = extras.getParcelable<Bitmap?>("data")
                dataBinding.iconRight.setImageBitmap(logoBitmap)
                generateQrCode(content, logoBitmap)
            }
        }
    }

    /**
     * File.delete removes a directory only when it is empty. If it is not empty, the call returns
     * false without throwing.
     */
    override fun onDestroy() {
        super.onDestroy()
        val filesDir = this.getExternalFilesDir(null)?.absolutePath + "/barcode"
        val file = File(filesDir)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Returns true below API 23 or when access is already held. API 33 and up needs
     * READ_MEDIA_IMAGES; earlier versions ask for the write and read storage pair. On a request it
     * shows an explanation dialog and returns false. A result of 0 from checkSelfPermission is
     * PERMISSION_GRANTED.
     */
    fun checkStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != 0) {
                    this.showToastDialog("权限说明", "用于从相册选择照片去设置二维码Logo")
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                        permissionRequestCode
                    )
                    return false
                }
            } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                this.showToastDialog("权限说明", "用于从相册选择照片去设置二维码Logo")
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), permissionRequestCode
                )
                return false
            }
        }
        return true
    }

    /**
     * Folder under the app's external files directory, created when it is missing. The .nomedia
     * file keeps media scanners from listing the share images written there.
     */
    @Suppress("KotlinConstantConditions")
    val systemFileFolder: File
        get() {
            val filesDir: String? = this.getExternalFilesDir(null)?.absolutePath
            val file = File("$filesDir/barcode")
            if (!file.exists()) {
                file.mkdirs()
            }
            val nomedia = File(file, ".nomedia")
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return file
        }

    /**
     * Dismisses the explanation dialog shown before either request. Only the first grant entry is
     * checked; for the pre-33 pick request that entry is WRITE_EXTERNAL_STORAGE.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dismissToastDialog()
        if (requestCode == 1000 && grantResults[0] == 0) {
            lifecycleScope.launch {
                qrBitmap?.let {
                    saveImage29(it)
                }
            }
        }
        if (requestCode == permissionRequestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(
                    Intent(
                        "android.intent.action.PICK",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    ), pickRequestCode
                )
            } else {
                toast("打开相册失败,读写权限被拒绝")
            }
        }
    }

    /**
     * Writes a JPEG at quality 100 named by the time down to the second, so two shares in the same
     * second reuse one file. It then shares that file. Any exception, including a null bitmap
     * hitting !!, is logged and nothing is shared.
     */
    private fun shareBitmap(bmp: Bitmap?) {
        try {
            val path = systemFileFolder.absolutePath
            val currentTime = System.currentTimeMillis()
            val fileName = DateFormat.format("yyyyMMddHHmmss", currentTime).toString()
            val file = File(path, "$fileName.jpg")
            val bos = BufferedOutputStream(
                FileOutputStream(file)
            )
            bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.close()
            shareImage(
                "分享给好友",
                "",
                content,
                file.absolutePath
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the IO dispatcher. It inserts an empty MediaStore image row, compresses into that
     * row's stream and closes the stream in finally. showSaveToast posts to the main thread
     * because this code is off it. A null insert shows a toast after switching to Main.
     */
    private suspend fun saveImage29(toBitmap: Bitmap) {
        withContext(Dispatchers.IO) { // 切换到IO线程
            val insertUri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues()
            )
            if (insertUri != null) {
                var outputStream: OutputStream? = null
                try {
                    outputStream = contentResolver.openOutputStream(insertUri)
                    if (toBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream!!)) {
                        showSaveToast("保存成功！")
                        // 实时刷新
                        MediaScannerConnection.scanFile(
                            this@DrawQRDetailActivity, arrayOf(insertUri.path), null,
                            MediaScannerConnection.OnScanCompletedListener { _, uri ->
                                val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                                intent.data = uri
                                sendBroadcast(intent)
                            })
                    } else {
                        showSaveToast("保存失败！")
                    }
                } finally {
                    outputStream?.let {
                        it.close()
                    }
                }
            } else {
                try {
                    withContext(Dispatchers.Main) { // 回到主线程
                        toast("图片保存失败！")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Below API 29 without write permission, it shows a dialog and requests code 1000; the save
     * then continues in onRequestPermissionsResult. Otherwise it saves right away.
     */
    private suspend fun saveToAlbum() {
        if (Build.VERSION.SDK_INT < 29 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            showToastDialog("权限说明", "用于保存生成的二维码图片到本地相册")
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1000
            )
        } else {
            qrBitmap?.let { saveImage29(it) }
        }
    }

    /**
     * An existing file is sent as an image through a FileProvider content uri under the app's
     * authority, with a read grant. An empty path sends text/plain. Subject and text are attached
     * in both cases, and NEW_TASK is added.
     */
    private fun shareImage(title: String, subject: String, content: String, path: String?) {
        val intent = Intent("android.intent.action.SEND")
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (file.exists() && file.isFile) {
                intent.type = "image/jpg"
                val uri = FileProvider.getUriForFile(
                    this,
                    "com.lanletia.barcode.scanner.fileprovider", file
                )
                intent.putExtra("android.intent.extra.STREAM", uri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else {
            intent.type = "text/plain"
        }
        intent.putExtra("android.intent.extra.SUBJECT", subject)
        intent.putExtra("android.intent.extra.TEXT", content)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(Intent.createChooser(intent, title))
    }

    /**
     * MainScope runs on Dispatchers.Main, so this can be called from the IO thread. Callers ignore
     * the returned Job.
     */
    fun showSaveToast(showMsg: String): Job {
        return MainScope().launch {
            Toast.makeText(this@DrawQRDetailActivity, showMsg, Toast.LENGTH_SHORT).show()
        }
    }
}
