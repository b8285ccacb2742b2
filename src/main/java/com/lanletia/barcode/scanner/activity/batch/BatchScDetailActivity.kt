/*
 * Shows and edits one scan record that BatchScDetailViewModel loads from the launching intent's
 * extras. initData copies the record's text into contentText, which the copy, link and draw
 * actions use, and initView sets up keyboard tracking, the optional feed ad and the scan and draw
 * buttons. On save, the three note fields and the count go back into the bean, and the bean is
 * returned with RuntimeFlags.RESULT_SAVED. Delete goes through a confirm dialog that marks the row
 * deleted in the database and returns RESULT_DELETED. The record's picture can be replaced from
 * the camera or the gallery: permission requests come first, photoUri survives recreation through
 * saved state, and onImageCaptured writes the bitmap to the existing path or to a new one. A
 * global-layout listener tracks the soft keyboard and resizes padding and a spacer so the remark
 * field stays visible, while feed-ad failures are retried through AdRetryHelper with a rising
 * count.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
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
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import com.maning.mlkitscanner.scan.model.MNScanConfig
import config.RuntimeFlags
import app.databinding.BatchScDetailBinding
import app.dialog.ConfirmDialog2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.maning.mlkitscanner.scan.MNScanManager
import app.util.AdRetryHelper
import app.util.BarCodeValidator
import util.ScanDeleteTracker
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.ArrayList

/**
 * Besides the view model, the activity keeps its own mutable state: photoUri for a pending camera
 * capture, feedAd for the ad on screen, and contentText, isKeyboardVisible and bottomPadding,
 * which are declared further down.
 */
class BatchScDetailActivity : BaseActivity<BatchScDetailBinding>() {

    /**
     * Codes 1 and 2 are matched in onActivityResult and codes 3 and 4 in
     * onRequestPermissionsResult, so each must stay distinct within its own callback.
     */
    companion object {
        const val REQUEST_IMAGE_CAPTURE = 1
        const val REQUEST_PICK_IMAGE = 2
        const val REQUEST_IMAGE_CAPTURE_PERMISSION = 3
        const val REQUEST_PICK_IMAGE_PERMISSION = 4
    }

    /**
     * Set by openCamera just before the camera starts, because the capture is written to this URI
     * and the result intent carries no image. It is saved in onSaveInstanceState and restored in
     * initData so a result that arrives after recreation can still be read.
     */
    private var photoUri: Uri? = null
    /**
     * Only one ad is held at a time: a new load destroys the old one, a dislike destroys it and
     * sets this to null, and onDestroy destroys whatever is left.
     */
    private var feedAd: TTFeedAd? = null

    /**
     * Built lazily on first access in initData; because the provider is scoped to this activity,
     * the record and previewBitmap outlive configuration changes.
     */
    private val viewModel: BatchScDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(BatchScDetailViewModel::class.java)
    }

    override fun getLayout(): Int {
        return R.layout.activity_batch_scdetail
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Restored before anything else, so a camera result delivered after recreation still finds
        // the output URI.
        photoUri = savedInstanceState?.getParcelable("key_photo_uri")
        dataBinding.setViewModel(viewModel)
        dataBinding.setLifecycleOwner(this)
        viewModel.isProcessing=true
        val intent=getIntent()
        // The extras are handed over whole; everything below reads the record back from
        // scanResultBean.
        intent?.extras?.let {
            viewModel.loadScanResult(it)
        }

        //拿到文本内容,看看是否是网址
        viewModel.scanResultBean.value?.let {
            // contentText is a snapshot taken here. Later copy, link and draw actions use it and
            // not the edited fields.
            contentText=it.txtValue.toString()
        }
        // The content label gets the link colour and a click handler only when isUrl accepts the
        // text; otherwise it stays plain.
        if(BarCodeValidator.isUrl(contentText)){
            dataBinding.tvLabelFour.setTextColor(android.graphics.Color.parseColor("#4a5bf0"))
            dataBinding.tvLabelFour.setOnClickListener{
               onContentLinkClick(it)
            }
        }
        //预览图片显示
        viewModel.previewBitmap?.let {
            dataBinding.ivAvatar.setImageBitmap(it)
        }
        updateViews()
        dataBinding.tvTitle.setOnClickListener{
            onCopyClick(it)
        }
        dataBinding.rootLayout.setOnClickListener {
            onImageClick(it)
        }
        // btnSave is wired to deletion; saving is done by the title bar's tvBottom in initView.
        dataBinding.btnSave.setOnClickListener {
            onDeleteClick(it)
        }

        //是否剪切板自动复制
        val isAutoCopy=SPUtils.getValue("IS_AUTO_COPY_CONTENT",false)
        // Both preference flags default to false, and the text is copied automatically only when
        // both are true.
        val isDetailOpen=SPUtils.getValue("IS_JUMP_SCAN_DEATIL",false)
        if(isAutoCopy&&isDetailOpen){
            copyContentToClipboard()
        }
    }

    override fun initView() {
        super.initView()
        // ADJUST_RESIZE shrinks the visible frame while the keyboard is up, which is what
        // checkKeyboardVisibility measures.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setupKeyboardListener()
        // The ad is requested only when isVipActive returns true, and loadFeedAd2 checks this
        // again on every retry.
        if(BCUtils.isVipActive()){
            loadFeedAd2(this)
        }

        dataBinding.layoutCommonTitle.ivLeft.setOnClickListener{
            onCloseClick(it)
        }
        dataBinding.layoutCommonTitle.tvBottom.setOnClickListener{
            onSaveClick(it)
        }

        // All five views share clickListener, which dispatches on view id in onBarcodeTypeClick;
        // an id not handled there does nothing.
        dataBinding.ivStatusOne.setOnClickListener(clickListener)
        dataBinding.ivStatusTwo.setOnClickListener(clickListener)
        dataBinding.ivStatusThree.setOnClickListener(clickListener)
        dataBinding.tvLabelTwo.setOnClickListener(clickListener)
        dataBinding.tvLabelThree.setOnClickListener(clickListener)
        //备注内容获取焦点时再次滚动
        dataBinding.etRemark.setOnFocusChangeListener { v, hasFocus ->
            onNoteFocusChange(v, hasFocus)
        }
    }

    /**
     * Both branches end in onImageCaptured, which turns a null bitmap into a toast. The camera
     * result is read back from photoUri, while the gallery result carries its URI in data.data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_IMAGE_CAPTURE -> {
                if (resultCode == RESULT_OK) {
                    try {
                        val uri = photoUri
                        // photoUri is null when no capture was recorded before this result, so
                        // there is no file to read.
                        if (uri == null) {
                            toast("拍照图片信息已失效，请重新拍照")
                            return
                        }
                        // decodeStream yields null for data it cannot decode, and onImageCaptured
                        // reports that case.
                        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                        onImageCaptured(bitmap)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toast("读取拍照图片失败，请重新拍照")
                    }
                }
            }
            REQUEST_PICK_IMAGE -> {
                if (resultCode == RESULT_OK && data != null) {
                    data.data?.let { uri ->
                        onImageCaptured(decodeBitmap(uri))
                    }
                }
            }
        }
    }

    /**
     * Scan ids start a multi-scan whose mode picks the target field: 1 sets etCode, 2 sets
     * etQuantity and 3 appends to etRemark. Draw ids send text with more than one non-blank line
     * to BatchDrawListActivity and a single line to a one-code preview.
     */
    private fun onBarcodeTypeClick(activity: BatchScDetailActivity, view:View){
        when (view.id) {
            R.id.imgScan1 -> {
                startScan(1)
            }

            R.id.imgScan2 -> {
                startScan(2)
            }

            R.id.imgScan3 -> {
                startScan(3)
            }

            R.id.tv_draw_barcode -> {
                //一维码
                if(!BarCodeValidator.isValid(contentText)){
                    showInfoToast("条码不合法哦~","条码仅支持数字、字母和部分英文特殊符号")
                    return
                }

                // For example, "A\n\nB" gives two non-blank lines and opens the batch list with
                // type 0.
                if(splitLines(contentText).size>1){
                    val intent=Intent(this, BatchDrawListActivity::class.java)
                    intent.putExtra("Code_Type_key", 0)
                    intent.putExtra("CODE_CONTENT",contentText)
                    intent.putExtra("isDisplayValue",1)
                    intent.putExtra("foreColor","#000000")
                    intent.putExtra("bgColor","#FFFFFF")
                    startActivity(intent)
                }else{
                    // The 80-character limit applies only on the single-code path; batch text is
                    // not length-checked here.
                    if(contentText.length>80){
                        showInfoToast("条码内容过长~","此内容不适合生成条码！(条码长度<=80)")
                        return
                    }
                    val drawBean=DrawCodeBean()
                    drawBean.txtValue=contentText
                    drawBean.type=0
                    drawBean.isDisplayValue=1
                    drawBean.foreColor="#000000"
                    drawBean.bgColor="#FFFFFF"
                    //返回Draw预览页
                    openDrawBarCode(drawBean)
                }

            }

            R.id.tv_draw_qrcode -> {
                //二维码
                if(splitLines(contentText).size>1){
                    val intent=Intent(this, BatchDrawListActivity::class.java)
                    intent.putExtra("Code_Type_key", 1)
                    intent.putExtra("CODE_CONTENT",contentText)
                    intent.putExtra("isDisplayValue",1)
                    intent.putExtra("foreColor","#000000")
                    intent.putExtra("bgColor","#FFFFFF")
                    startActivity(intent)
                }else{
                    val drawBean=DrawCodeBean()
                    drawBean.txtValue=contentText
                    drawBean.type=1
                    // The single QR preview gets isDisplayValue 0, while both batch intents pass
                    // 1.
                    drawBean.isDisplayValue=0
                    drawBean.foreColor="#000000"
                    drawBean.bgColor="#FFFFFF"
                    //返回Draw预览页
                    openDrawQRCode(drawBean)
                }
            }
        }
    }
    /**
     * The bean is edited in place from four inputs. A blank etName gives count 1, and digits are
     * parsed. On NumberFormatException, for example "abc" or "99999999999", which is past Int
     * range, a toast is shown but the save still runs with the previous count.
     */
    private fun onSaveClick(view: View) {
        //保存当前内容修改
        val resultBean=viewModel.scanResultBean.value!!
        resultBean.note1=dataBinding.etCode.text.toString()
        resultBean.note2=dataBinding.etQuantity.text.toString()
        resultBean.note3=dataBinding.etRemark.text.toString()
        try {
            resultBean.count = if (dataBinding.etName.text.toString().length <= 0) 1 else dataBinding.etName.text.toString().toInt()
        } catch (e: NumberFormatException) {
            // 处理数字过大或非数字字符的情况
            showErrorToast("", "调皮，您输入的数量太大哦！")
        }
        // The updated bean is also returned in the result intent so the caller can refresh its
        // copy.
        viewModel.updateScanResultBean(resultBean)
        val intent=Intent()
        val bundle=Bundle()
        bundle.putParcelable("ScanResultBean_Key", resultBean)
        intent.putExtras(bundle)
        setResult(RuntimeFlags.RESULT_SAVED, intent)
        showSuccessToast("", "保存成功！")
        finish()
    }


    private fun onContentLinkClick(view: View) {
        val url=if(contentText.startsWith("http://")||contentText.startsWith("https://")) contentText else "http://${contentText}"
        val intent=Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun copyContentToClipboard() {
        val clipboardManager: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var mClipData: ClipData =
            ClipData.newPlainText("newPlainTextLabel", contentText)
        clipboardManager.setPrimaryClip(mClipData)
        toast("复制成功")
    }



    /**
     * Splits on "\n" only and drops lines that are empty after trim; kept lines are not trimmed.
     * For example, "x\n  \ny" gives ["x","y"] (size 2), and "" gives an empty list.
     */
    private fun splitLines(contentText: String): MutableList<String> {
        val list=contentText.split("\n").toMutableList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if(iterator.next().trim().length<=0) iterator.remove()
        }
        return list
    }

    /**
     * This only opens the confirmation; the deletion itself runs in DeleteConfirmListener.onClick.
     */
    private fun onDeleteClick(view: View) {
        //加入回收站
        val resultBean=viewModel.scanResultBean.value!!
        alertDeleteConfirmDialog(resultBean)
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: 24 dp at density 2.75 is 66.0 + 0.5, which becomes
     * 66, and at density 3 it is 72.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    private var contentText: String = ""
    /**
     * Receives the scanner callback and treats only resultCode 0 with non-null data as a result.
     * Every scanned string is joined with "\n"; for example ["123","456"] gives "123\n456". Mode 3
     * appends to the remark Editable in place plus a trailing newline, so "old" becomes
     * "old123\n456\n".
     */
    private fun applyScanResults(
        requestMode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (data == null || resultCode != 0) {
            return
        }
        val list: ArrayList<String>? = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
        val integerArrayList = data.getIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS")
        val codeResult = StringBuilder()
        val formatType = integerArrayList?.get(0) ?: 0
        for (i in list!!.indices) {
            codeResult.append(list[i])
            if (i + 1 < list.size) {
                codeResult.append("\n")
            }
        }
        when (requestMode) {
            1 -> dataBinding.etCode.setText(codeResult.toString())
            2 -> dataBinding.etQuantity.setText(codeResult.toString())
            3 -> {
                dataBinding.etRemark.setText(dataBinding.etRemark.text!!.append(codeResult.toString()).append("\n"))
            }
        }
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * A blank path returns false without touching the file system, and a directory also returns
     * false.
     */
    private fun imageExists(imgPath: String): Boolean {
        if (imgPath.isBlank()) return false
        val file = File(imgPath)
        return file.exists() && file.isFile
    }

    /**
     * Below API 23 the permission was granted at install. API 33 and up needs READ_MEDIA_IMAGES;
     * older versions need the storage pair. When a permission is missing, this shows the
     * explanation dialog, requests with code 4 and returns false, and onRequestPermissionsResult
     * calls openGallery again on grant.
     */
    private fun checkStoragePermission(): Boolean {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            showToastDialog("权限说明", "用于从相册选择照片去设置当前扫码图片")
                requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), REQUEST_PICK_IMAGE_PERMISSION)
                return false
            }
        }else{
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showToastDialog("权限说明", "用于从相册选择照片去设置当前扫码图片")
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_PICK_IMAGE_PERMISSION)
                return false
            }

        }
        return true
    }

    /**
     * The two draw screens use different bundle keys, so each bean must go out under its own
     * target's key.
     */
    private fun openDrawBarCode(drawBean: DrawCodeBean){
        val intent=Intent(this, DrawBarCodeActivity::class.java)
        val bundle=Bundle()
        bundle.putParcelable("Draw_BarCode_Bean_Key", drawBean)
        intent.putExtras(bundle)
        startActivity(intent)
    }
    private fun openDrawQRCode(drawBean: DrawCodeBean){
        val intent=Intent(this, DrawQRDetailActivity::class.java)
        val bundle=Bundle()
        bundle.putParcelable("Draw_QRCode_Bean_Key", drawBean)
        intent.putExtras(bundle)
        startActivity(intent)
    }
    /**
     * 打开图片大图
     */
    private fun openPhotoBrowser(path:String){
        //打开本地图片大图
        val imgs = ArrayList<String>()
        imgs.add(path)
        CommonPhotoBrowser.start(this, imgs, 0)
    }

    //广告加载
    private fun loadFeedAd2(act: Activity,retryCount:Int=0) {
        if(!BCUtils.isVipActive()){
            return
        }
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(act)
        val feedAdSlot = buildAdSlot()

        mTTAdNative.loadFeedAd(feedAdSlot, FeedAdLoader(act, retryCount))
    }

    /**
     * Requests one ad with the accepted image width set to the screen width, and mutes it through
     * the mediation slot.
     */
    private fun buildAdSlot(): AdSlot {
        val widthPixels = resources.displayMetrics.widthPixels
        return AdSlot.Builder()
            .setCodeId("YOUR_FEED_AD_CODE_ID") //广告位id
            .setImageAcceptedSize(widthPixels,0)
            .setAdCount(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(true)
                    .build()
            )
            .build()
    }

    /**
     * If permission is missing, checkStoragePermission has already requested it and this returns.
     * When no app handles ACTION_PICK, nothing is started.
     */
    private fun openGallery(){
        if (checkStoragePermission()) {
            val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            if (pickIntent.resolveActivity(packageManager) != null) {
                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE)
            }
        }
    }

    /**
     * Created when the activity is constructed and shared by the five scan and draw views.
     */
    private val clickListener = View.OnClickListener { view -> onBarcodeTypeClick(this,view) }

    /**
     * An inner class, so it can replace feedAd and reach dataBinding. An error and an empty list
     * each schedule a retry under their own tag.
     */
    private inner class FeedAdLoader(private val activity: Activity, private val retryCount: Int = 0) : TTAdNative.FeedAdListener {
        override fun onError(i: Int, s: String?) {
            AdRetryHelper.scheduleRetry(activity, "batch_detail_feed", retryCount) {
                loadFeedAd2(activity, retryCount + 1)
            }
        }

        override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
            if (ads.isNullOrEmpty()) {
                AdRetryHelper.scheduleRetry(activity, "batch_detail_feed_empty", retryCount) {
                    loadFeedAd2(activity, retryCount + 1)
                }
                return
            }
            // The previous ad is destroyed before it is replaced, so only one is ever held.
            feedAd?.destroy()
            feedAd = ads[0] //拿到广告对象
            val ad = feedAd?.mediationManager
            // Without a mediation manager, the ad stays in feedAd but is neither rendered nor
            // shown.
            if (ad == null) {
                return
            }
            //设置不喜欢事件，点击不喜欢的图标后的回调
            feedAd?.setDislikeCallback(
                activity,
                object : TTAdDislike.DislikeInteractionCallback {
                    override fun onSelected(i: Int, s: String?, b: Boolean) {
                        // The ad is destroyed and dropped, so later render callbacks and onDestroy
                        // skip it.
                        dataBinding.flContainer.removeAllViews()
                        feedAd?.destroy()
                        feedAd = null
                    }

                    override fun onCancel() {

                    }

                    override fun onShow() {

                    }
                })
            // Only express ads are rendered here; their view is attached in
            // ExpressRenderListener.onRenderSuccess.
            if (ad.isExpress) {
                feedAd?.setExpressRenderListener(ExpressRenderListener(activity, retryCount))
                feedAd?.render() //调用该方法进行模板渲染
            }
        }
    }


    /**
     * A missing camera permission triggers a request and a return, and the permission callback
     * calls openCamera again. If no camera app resolves the intent, nothing happens.
     */
    private fun openCamera() {
        if (!hasCameraPermission()) {
            requestCameraPermission()
            return
        }
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (cameraIntent.resolveActivity(packageManager) == null) {
            return
        }
        val path = viewModel.scanResultBean.value!!.imgPath.toString()
        // The record's existing image path is reused when its parent directory exists, so a new
        // photo overwrites the old file. Otherwise a fresh file comes from
        // BCUtils.createTempImageFile, and if that yields null the camera is not launched.
        val outputFile = path.takeUnless { it.isBlank() }?.let {
            File(it)
        }?.takeIf {
            val parentDir = it.parentFile
            parentDir != null && parentDir.exists()
        } ?: BCUtils.createTempImageFile(this)
        outputFile?.let {
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws. The URI is kept in photoUri for onActivityResult.
            photoUri = FileProvider.getUriForFile(
                this,
                "com.lanletia.barcode.scanner.fileprovider",
                it
            )
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE)
        }
    }

    private fun requestCameraPermission() {
        showToastDialog("权限说明", "用于拍照去设置当前扫码图片")
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_IMAGE_CAPTURE_PERMISSION)
    }

    private fun requestStoragePermission() {
       showToastDialog("权限说明", "用于从相册选择照片去设置当前扫码图片")
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_PICK_IMAGE_PERMISSION)
    }

    /**
     * Dismisses the explanation dialog shown before each request, checks only the first grant
     * result and reruns the action that asked. For gallery requests below API 33, that first
     * result is WRITE_EXTERNAL_STORAGE.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dismissToastDialog()
        when (requestCode) {
            REQUEST_IMAGE_CAPTURE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    toast("相机权限被拒绝")
                }
            }
            REQUEST_PICK_IMAGE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                } else {
                    toast("打开相册失败,存储权限被拒绝")
                }
            }
        }
    }

    /**
     * WARNING_TONE_MODE 0 gives vibration and beep, 1 gives beep only, 2 gives vibration only, and
     * any other value gives neither. Multiple scan is on, so one result can carry several codes,
     * which applyScanResults joins.
     */
    private fun startScan(requestMode: Int) {
        val mode: Int = SPUtils.getValue("WARNING_TONE_MODE", 0)
        val scanConfig = MNScanConfig.Builder()
            .isShowVibrate(mode == 0 || mode == 2)
            .isShowBeep(mode == 0 || mode == 1)
            .isShowPhotoAlbum(true)
            .isShowLightController(true)
            .setActivityOpenAnime(R.anim.activity_anmie_in)
            .setActivityExitAnime(R.anim.activity_anmie_out)
            .setScanHintText("将取景框对准条形码/二维码，即可自动扫描")
            .setScanHintTextColor("#FFFFFF")
            .setScanHintTextSize(12) //扫码颜色
            .setScanColor("#22CE6B") //支持后置摄像头缩放功能
            .setSupportZoom(true) //支持连扫
            .setSupportMutipleScan(true) //激光样式
            .setLaserStyle(MNScanConfig.LaserStyle.Line) //相机框周围背景颜色
            .setBgColor("#2A110000") //不支持网格样式激光
            .setGridScanLineColumn(30)
            .setGridScanLineHeight(0) //不支持全屏识别
            .setFullScreenScan(false) //设置扫描结果点样式
            .setResultPointConfigs(36, 10, 3, "#FFFFFFFF", "#CC22CE6B")
            .builder()
        MNScanManager.startScan(
            this@BatchScDetailActivity,
            scanConfig
        ) { //扫码回调，其中 INTENT_KEY_FORMAT_SUCCESS、 INTENT_KEY_RESULT_SUCCESS 见 MNScanConfig
            resultCode, data ->
            applyScanResults(requestMode, resultCode, data)
        }
    }

    /**
     * 当前详情数据删除
     */
    class DeleteConfirmListener(private val scanResultBean: ScanResultBean,private val activity: BatchScDetailActivity) :
        ConfirmDialog2.OnConfirmClickListener {
        override fun onClick() {
            // The same timestamp is given to the tracker, the database row and the bean.
            val deletedAt = System.currentTimeMillis()
            ScanDeleteTracker.markPending(
                scanResultBean.id,
                scanResultBean.fileId,
                deletedAt
            )
            activity.launch {
                try {
                    withContext(Dispatchers.IO) {
                        BCDataBase.getInstance().fileBeanDao.markDeleted(
                            scanResultBean.id,
                            deletedAt
                        )
                        // The bean is updated only after markDeleted returns, so the returned bean
                        // matches the stored row.
                        scanResultBean.isDeleted = 1
                        scanResultBean.deletedAt = deletedAt
                    }
                } finally {
                    ScanDeleteTracker.clearPending(scanResultBean.id)
                }

                val resultIntent = Intent()
                val bundle = Bundle()
                bundle.putParcelable("ScanResultBean_Key", scanResultBean)
                resultIntent.putExtras(bundle)
                activity.setResult(RuntimeFlags.RESULT_DELETED, resultIntent)
                activity.showSuccessToast("", "删除成功！")
                activity.finish()
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so only its buttons
     * close it. The message repeats the record's text.
     */
    fun alertDeleteConfirmDialog(scanResultBean: ScanResultBean) {
        val msg = "${scanResultBean.txtValue!!}\n\n删除后可在回收站恢复，15天后自动清理。"
        val dialog = ConfirmDialog2(this, "确定要删除当前扫描记录吗？", msg)
        dialog.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setOnConfirmListener(BatchScDetailActivity.DeleteConfirmListener(scanResultBean, this@BatchScDetailActivity))
            show()
        }
    }

    /**
     * The divider acts as a spacer below the remark. Layout params are reassigned only on a real
     * change, because each reassignment requests a layout, which fires the global-layout listener
     * again.
     */
    private fun setNoteHeight(height: Int) {
        val lp = dataBinding.divider.layoutParams
        if (lp.height != height) {
            lp.height = height
            dataBinding.divider.layoutParams = lp
        }
    }

    /**
     * overlap is how far the remark's bottom falls below the visible frame minus a 24 dp margin.
     * At density 3, with remark top 1500, height 200 and visible bottom 1400: 1700 − (1400 − 72) =
     * 372. The spacer grows to at least 144 + 372 = 516 before the 372 px scroll, so there is room
     * to scroll into.
     */
    private fun scrollToFocusedNote(view:BatchScDetailActivity) {
        val visibleFrame = Rect()
        view.dataBinding.root.getWindowVisibleDisplayFrame(visibleFrame)
        val location = IntArray(2)
        view.dataBinding.etRemark.getLocationOnScreen(location)
        // 备注输入框底部被键盘遮挡的高度
        val overlap = location[1] + view.dataBinding.etRemark.height - (visibleFrame.bottom - view.dpToPx(24))
        if (overlap > 0) {
            val requiredHeight = view.dpToPx(48) + overlap
            if (view.dataBinding.divider.layoutParams.height < requiredHeight) {
                view.setNoteHeight(requiredHeight)
            }
            view.dataBinding.scrollView.smoothScrollBy(0, overlap)
        }
    }

    /**
     * The original bottom padding is recorded before any inset is applied, and applyKeyboardInset
     * restores it when the keyboard hides. The listener runs on every layout pass and is never
     * removed.
     */
    private fun setupKeyboardListener() {
        bottomPadding = dataBinding.scrollView.paddingBottom
        dataBinding.root.viewTreeObserver.addOnGlobalLayoutListener { checkKeyboardVisibility(this) }
    }
    /**
     * Returns null when opening or reading throws, when the resolver gives no stream, or when the
     * data cannot be decoded.
     */
    private fun decodeBitmap(selectedFileUri: Uri): Bitmap? {
        val selectedImage: Bitmap?
        val inputStream: InputStream?
        try {
            inputStream = contentResolver.openInputStream(selectedFileUri)
            selectedImage = inputStream?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return selectedImage
    }

    /**
     * The keyboard height is the root view height minus the visible bottom. For example, 2400 −
     * 1500 = 900, which is above 360 (15%), so the keyboard counts as visible. The delete button
     * toggles only on a state change, while insets are applied on every pass.
     */
    private fun checkKeyboardVisibility(view: BatchScDetailActivity) {
        val r = Rect()
        view.dataBinding.root.getWindowVisibleDisplayFrame(r)
        val screenHeight = view.dataBinding.root.rootView.height
        val keyboardHeight = screenHeight - r.bottom
        // 被遮挡高度超过屏幕的 15% 视为软键盘弹出
        val keyboardVisible = keyboardHeight > screenHeight * 0.15f
        if (view.isKeyboardVisible != keyboardVisible) {
            view.isKeyboardVisible = keyboardVisible
            view.dataBinding.btnSave.visibility = if (keyboardVisible) View.GONE else View.VISIBLE
        }
        view.applyKeyboardInset(keyboardVisible, keyboardHeight)
        if (keyboardVisible && view.dataBinding.etRemark.hasFocus()) {
            // Rechecks the remark position 80 ms after each layout pass while it has focus.
            view.scheduleScroll(80)
        }
    }

    /**
     * When the keyboard is visible, the padding is the keyboard height plus 56 dp and the spacer
     * is the keyboard height plus 72 dp. At density 3 with 900 px that gives 1068 and 1116; when
     * it is hidden, the padding returns to bottomPadding and the spacer to 0.
     */
    private fun applyKeyboardInset(visible: Boolean, imeHeight: Int) {
        val extraPadding = if (visible) {
            val barHeight = dpToPx(56)
            imeHeight + barHeight
        } else bottomPadding
        if (dataBinding.scrollView.paddingBottom != extraPadding) {
            dataBinding.scrollView.setPadding(
                dataBinding.scrollView.paddingLeft,
                dataBinding.scrollView.paddingTop,
                dataBinding.scrollView.paddingRight,
                extraPadding
            )
        }
        val desiredNoteHeight = if (visible) imeHeight + dpToPx(72) else 0
        setNoteHeight(desiredNoteHeight)
    }

    /**
     * Posted to the scroll view, so the check runs on the main thread after the delay and uses the
     * positions at that moment.
     */
    private fun scheduleScroll(delay: Long) {
        dataBinding.scrollView.postDelayed({
            scrollToFocusedNote(this)
        }, delay)
    }

    /**
     * Two passes run, at 250 ms and 520 ms. Each recomputes overlap from the current layout, so
     * the later one scrolls only if the remark is still covered.
     */
    private fun onNoteFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            scheduleScroll(250)
            scheduleScroll(520)
        }
    }

    private fun onCopyClick(view: View) {
        copyContentToClipboard()
    }

    /**
     * The image and tvLabelSix show only when imgPath names an existing file; otherwise llTop is
     * shown instead. tvLabelOne hides for a null or blank type, and the start margin is reassigned
     * only when it differs from 12 dp.
     */
    private fun updateViews() {
        val bean=viewModel.scanResultBean.value

        val path = bean?.imgPath
        val showImg = imageExists(path ?: "")
        dataBinding.rootLayout.visibility = View.VISIBLE
        //有图显示扫码图片
        dataBinding.ivAvatar.visibility = if(showImg) View.VISIBLE else View.GONE
        dataBinding.tvLabelSix.visibility = if(showImg) View.VISIBLE else View.GONE
        dataBinding.llTop.visibility = if(showImg) View.GONE else View.VISIBLE
        //码类型
        dataBinding.tvLabelOne.visibility = if (bean?.type.isNullOrBlank()) View.GONE else View.VISIBLE
        val lp = dataBinding.llBottom.layoutParams as LinearLayout.LayoutParams
        val targetMargin = dpToPx(12)
        if (lp.marginStart != targetMargin) {
            lp.marginStart = targetMargin
            dataBinding.llBottom.layoutParams = lp
        }
    }

    /**
     * The sheet has three entries when the image exists ([browse, camera, gallery]) and two
     * otherwise, so the position mapping below must follow the same exists flag. That flag is
     * captured when the sheet opens.
     */
    private fun onImageClick(view: View) {
        if (BCUtils.isThrottled()) return
        val bean=viewModel.scanResultBean.value
        val path = bean!!.imgPath.toString()
        val actionItems by lazy { ArrayList<String>() }
        val exists=imageExists(path)
        if(exists){
            actionItems.add("浏览大图")
        }
        actionItems.add("拍照")
        actionItems.add("从相册选择")

        ActionSheet(this, actionItems)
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
                    if(exists){
                        when (position) {
                            0 -> {
                                previewLocalImage(path)
                            }
                            1 -> openCamera()
                            2 -> openGallery()
                        }
                    }else{
                        when (position) {
                            0 -> openCamera()
                            1 -> openGallery()
                        }
                    }

                }
            })
    }

    private var isKeyboardVisible = false
    private var bottomPadding = 0

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * With a non-blank path whose parent directory exists, the JPEG is written over that file at
     * quality 100. A write failure, a missing parent or a blank path falls back to
     * BCUtils.saveBitmap, whose path replaces the old one. The new path is set only on the
     * in-memory bean, and onSaveClick later passes that bean to updateScanResultBean.
     */
    private fun onImageCaptured(bitmap: Bitmap?) {
        if (bitmap == null) {
            toast("图片读取失败，请重新选择")
            return
        }
        viewModel.previewBitmap = bitmap
        dataBinding.ivAvatar.setImageBitmap(bitmap)
        var savePath = viewModel.scanResultBean.value!!.imgPath.toString()
        if (!savePath.isBlank()) {
            val parentDir = File(savePath).parentFile
            if (parentDir != null && parentDir.exists()) {
                try {
                    val targetFile = File(savePath)
                    val outputStream = BufferedOutputStream(FileOutputStream(targetFile))
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    savePath = BCUtils.saveBitmap(this, bitmap)
                }
            } else {
                savePath = BCUtils.saveBitmap(this, bitmap)
            }
        } else {
            savePath = BCUtils.saveBitmap(this, bitmap)
        }
        //设置新路径
        viewModel.scanResultBean.value!!.imgPath=savePath
        viewModel.scanResultBean.value?.imgPath=savePath
        updateViews()
    }

    /**
     * Existence is checked again because the file can be removed after the sheet was built.
     */
    private fun previewLocalImage(path:String){
        val file=File(path)
        if(!file.exists()) return
        openPhotoBrowser(path)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the URI is in the bundle that initData reads back after
        // recreation.
        photoUri?.let { outState.putParcelable("key_photo_uri", it) }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        feedAd?.destroy()
    }

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    /**
     * On success, the ad's own adView goes into flContainer in place of any earlier view. Nothing
     * is added once a dislike has set feedAd to null. A render failure schedules a retry under its
     * own tag with the same counting as FeedAdLoader.
     */
    private inner class ExpressRenderListener(private val activity: Activity, private val retryCount: Int) : MediationExpressRenderListener {
        override fun onRenderSuccess(view: View?, width: Float, height: Float, b: Boolean) {
            if (feedAd != null) {
                val adView: View = feedAd!!.adView
                dataBinding.flContainer.removeAllViews()
                dataBinding.flContainer.addView(adView)
            }
        }

        override fun onRenderFail(view: View?, s: String?, i: Int) {
            StringBuilder().apply {
                append("feed express render fail, errCode: ").append(i).append(", errMsg: ").append(s)
            }.toString()
            AdRetryHelper.scheduleRetry(activity, "batch_detail_feed_render", retryCount) {
                loadFeedAd2(activity, retryCount + 1)
            }
        }

        override fun onAdClick() {
        }

        override fun onAdShow() {
        }
    }

}
