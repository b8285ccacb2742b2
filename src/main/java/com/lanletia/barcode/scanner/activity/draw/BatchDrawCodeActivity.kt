/*
 * Lets the user enter many barcode or QR contents, one per line, pick foreground and background
 * colours, a logo and whether values are shown, then sends everything to BatchDrawListActivity and
 * saves the batch as one database record. Lines can be typed, appended from a multi-code camera
 * scan, or generated as a numbered series through SerialRangeDialog. Colours are kept in the view
 * model both as ints and as hex strings (title for foreground, subtitle for background), while
 * logoPath holds the chosen logo marker or file path. Picking a logo from the album runs a
 * permission check, then a content picker, then a crop activity, linked by request codes in
 * onActivityResult and onRequestPermissionsResult. A feed ad may be loaded into frameContainer and
 * is released in onDestroy.
 */
package com.lanletia.barcode.scanner.activity.draw

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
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
import com.lanletia.barcode.scanner.utils.SPUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import com.maning.mlkitscanner.scan.model.MNScanConfig
import app.databinding.MainContentBinding
import app.dialog.SerialRangeDialog
import app.util.AdRetryHelper
import app.util.BarCodeValidator
import app.util.DateUtils
import com.maning.mlkitscanner.scan.MNScanManager
import viewmodel.BatchDrawViewModel2
import kotlinx.coroutines.launch
import top.defaults.colorpicker.ColorPickerPopup
import java.io.File
import java.io.IOException

class BatchDrawCodeActivity : BaseActivity<MainContentBinding>() {
    private val viewModel: BatchDrawViewModel2 by viewModels()
    /**
     * Dispatches on the clicked view's id. The colour branches read the current hex string from
     * the view model, which must be parseable by Color.parseColor, and pass the text view that
     * both anchors the popup and selects which colour is updated.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.layout_bgcolor -> {
                val bgColor = viewModel.subtitle.value.toString()
                showColorPicker(bgColor, dataBinding.textSubtitle)
            }
            R.id.layout_forecolor -> {
                val foreColor = viewModel.title.value.toString()
                showColorPicker(foreColor, dataBinding.textTitle)
            }
            R.id.layout_logo -> showChooseLogoActionSheet()
        }
    }
    /**
     * 0 means barcode and any other value means QR code throughout this screen: hint text,
     * empty-input toast, character validation, dialog title and the icon name saved with the
     * record.
     */
    private var codeType: Int = 0
    /**
     * Position picked in the logo action sheet: 0 no logo, 1 app icon, 2 album image.
     */
    private var logoType: Int = 0

    /**
     * Ad currently held; a new successful load destroys the previous one first, a dislike clears
     * it, and onDestroy releases it.
     */
    private var feedAd: TTFeedAd? = null
    companion object
    /**
     * These four hold the last range confirmed in the serial dialog and are passed back into it,
     * so reopening the dialog shows the previous values.
     */
    private var startPrefix = ""
    private var startNumber = ""
    private var endSuffix = ""
    private var drawCount = ""
    /**
     * Empty for no logo, the marker "system_app_logo" for the app icon, or the path of the crop
     * output file. It is sent to the list screen as imgPath and saved with the record.
     */
    private var logoPath = ""
    override fun getLayout() = R.layout.activity_batch_draw
    override fun isStatusBarTextBlack(): Boolean {
        return false
    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.apply {
            bindViewModel(this@BatchDrawCodeActivity.viewModel)
            lifecycleOwner = this@BatchDrawCodeActivity
        }
        // The code type is read on every creation. The other extras are applied only on first
        // creation, so a recreated activity keeps the text the view restored.
        codeType = intent.getIntExtra("Code_Type_key", 0)
        if (savedInstanceState == null) {
            val data = intent.extras
            if (data != null) {
                // CODE_CONTENT pre-fills the input; a missing key gives an empty field.
                val result = data.getString("CODE_CONTENT", "")
                dataBinding.editInput.setText(result)
                // The view model gets the code type and hint only inside this branch, so a launch
                // without extras leaves them at their defaults.
                viewModel.apply {
                    this.codeType.value = this@BatchDrawCodeActivity.codeType
                    hint.value = if (this@BatchDrawCodeActivity.codeType == 0) "批量生成条码" else "批量生成二维码"
                }
            }
        }
    }
    override fun initView() {
        super.initView()

        // With edge-to-edge drawing the root pads itself. The listener sets bottom padding to the
        // larger of the system bar and keyboard insets, e.g. a 48 px navigation bar and an 800 px
        // keyboard give 800, so the buttons stay above the keyboard.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(dataBinding.root) { v, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val bottomPadding = maxOf(statusBars.bottom, ime.bottom)

            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                bottomPadding
            )

            insets
        }
        // Requests an inset pass now so the padding applies without waiting for a later change.
        ViewCompat.requestApplyInsets(dataBinding.root)

        // The feed ad is loaded only when both the VIP check and the time check pass; loadFeedAd4
        // repeats the VIP check on each attempt.
        if (BCUtils.isVipActive()) {
            val now = DateUtils.now()
            val target = DateUtils.parseDate("2026-04-31 20:00:00", "yyyy-MM-dd HH:mm:ss")
            if (now.after(target)) {
                loadFeedAd4(this)
            }
        }
        dataBinding.apply {
            //设置颜色和Logo
            layoutRowOne.setOnClickListener(clickListener)
            layoutRowTwo.setOnClickListener(clickListener)
            layoutRowThree.setOnClickListener(clickListener)
            //返回
            includedTitle.ivLeft.setOnClickListener { finish() }
            //底部数字显示
            switchView.setOnCheckedChangeListener { _, checked ->
                viewModel.switchValue.value = checked
            }
            //扫描
            imageEnd.setOnClickListener { scanCode() }
            //生成条码列表
            buttonNeutral.setOnClickListener {
                // Checks run in order: empty input first, then, for barcodes only, the character
                // check on the whole text. QR content has no character check.
                if (editInput.text.isNullOrEmpty()) {
                    val tips = if (codeType == 0) "请输入条码内容！" else "请输入二维码内容！"
                    toast(tips)
                    return@setOnClickListener
                }
                if (codeType == 0 && !BarCodeValidator.isValid(dataBinding.editInput.text.toString())) {
                    showInfoToast("部分条码不合法哦~", "条码仅支持数字、字母和部分英文特殊符号")
                    return@setOnClickListener
                }
                // The list screen receives every setting as extras; colours go as the view model's
                // hex strings and the logo as logoPath.
                val intent = Intent(this@BatchDrawCodeActivity, BatchDrawListActivity::class.java)
                intent.putExtra("Code_Type_key", codeType)
                intent.putExtra("CODE_CONTENT", dataBinding.editInput.text.toString())
                intent.putExtra(
                    "isDisplayValue",
                    if (viewModel.switchValue.value == true) 1 else 0
                )
                intent.putExtra("foreColor", viewModel.title.value.toString())
                intent.putExtra("bgColor", viewModel.subtitle.value.toString())
                intent.putExtra("imgPath", logoPath)
                startActivity(intent)
                // The save runs after startActivity and reads the same input text and settings, so
                // the stored record matches what was sent.
                saveCodesToDb(codeType)
            }
            editInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Keeps the clear button disabled on empty text and the line counter current after
                // every change, including setText from the dialog, the scanner and the clear
                // button.
                override fun afterTextChanged(s: Editable?) {
                    buttonNegative.isEnabled = !s.isNullOrEmpty()
                    refreshCodeCount()
                }
            })
            buttonNegative.setOnClickListener {
                // Throttled so a rapid double tap does not clear and toast twice.
                if (BCUtils.isThrottled()) return@setOnClickListener
                dataBinding.editInput.setText("")
                toast("已清空！")
            }
            buttonPositive.setOnClickListener {
                //弹出编辑框
                showGenerateDialog()
            }
            // When the text is taller than the field, the parent is told not to intercept touches
            // so drags scroll the text rather than the page; the flag is lifted on ACTION_UP.
            // Returning false lets the EditText handle the event as usual.
            editInput.setOnTouchListener { v, event ->

                if (hasScrollOverflow(dataBinding.editInput)) {
                    v.parent.requestDisallowInterceptTouchEvent(true)

                    if (event.action == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }

                false
            }
        }
    }

    /**
     * 批量生成多个条码或二维码内容
     */
    private fun showGenerateDialog() {
        // Pre-filled with the last confirmed range so the user can adjust it instead of starting
        // over.
        val dialog = SerialRangeDialog(
            context = this,
            title = if (codeType == 0) "条码内容自动生成" else "二维码内容自动生成",
            startPrefix = startPrefix,
            startNumber = startNumber,
            endSuffix = endSuffix,
            drawCount = drawCount
        )
        dialog.apply {
            // Back presses and outside taps do not close it; a valid confirm calls dismiss()
            // itself.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            //设置确定按钮回调监听
            setOnConfirmListener(object : SerialRangeDialog.OnRangeConfirmListener {
                override fun onConfirm(
                    sPrefix: String,
                    sNumber: String,
                    sSuffix: String,
                    sCount: String
                ) {
                    // The first failing check shows a toast and returns, leaving the dialog open.
                    // Prefix and suffix may be empty; when not empty they must pass the barcode
                    // validator.
                    if (!BarCodeValidator.isValid(sPrefix) && sPrefix.isNotEmpty()) {
                        showInfoToast("请修改开头前缀!", "仅支持数字、字母和部分英文特殊符号")
                        return
                    }
                    if (sNumber.isEmpty()) {
                        showInfoToast("请输入起始序号!", "起始序号不能为空！")
                        return
                    }
                    if (!BarCodeValidator.isValid(sSuffix) && sSuffix.isNotEmpty()) {
                        showInfoToast("请修改结尾后缀!", "仅支持数字、字母和部分英文特殊符号")
                        return
                    }
                    if (sCount.isEmpty()) {
                        showInfoToast("请输入生成个数!", "生成个数不能为空！")
                        return
                    }
                    // A start number that does not fit in a Long, e.g. 20 digits, is rejected
                    // here, so the toLong calls in the loop below cannot throw.
                    if (sNumber.toLongOrNull() == null) {
                        showInfoToast("请修改起始序号!", "起始序号过长！")
                        return
                    }
                    // A count that is not an Int is treated as Int.MAX_VALUE, so it passes this
                    // check and fails the next one. Accepted counts are 1 to 2000, matching the
                    // counter's /2000.
                    if ((sCount.toIntOrNull() ?: Int.MAX_VALUE) <= 0) {
                        showInfoToast("请修改生成个数", "生成个数需大于0")
                        return
                    }
                    if ((sCount.toIntOrNull() ?: Int.MAX_VALUE) > 2000) {
                        showInfoToast("请修改生成个数", "生成个数最多2000个")
                        return
                    }
                    // Saved only after every check passes, so a rejected entry is not remembered.
                    this@BatchDrawCodeActivity.startPrefix = sPrefix
                    this@BatchDrawCodeActivity.startNumber = sNumber
                    this@BatchDrawCodeActivity.endSuffix = sSuffix
                    this@BatchDrawCodeActivity.drawCount = sCount
                    val dataList = mutableListOf<String>()
                    // Each code is prefix + (start + i) + suffix, left-padded with zeros to the
                    // start number's length. Example: prefix A, start 0098, suffix Z, count 3
                    // gives A0098Z, A0099Z, A0100Z. When the number outgrows that length, e.g.
                    // start 999 with count 2, it yields 999 and then 1000 without truncation.
                    for (i in 0..<sCount.toInt()) {
                        val num = sNumber.toLong() + i
                        var numStr = num.toString()
                        val size = sNumber.length
                        while (numStr.length < size) {
                            numStr = "0$numStr"
                        }
                        val code = sPrefix + numStr + sSuffix
                        dataList.add(code)
                    }
                    // Replaces the whole input rather than appending, one code per line.
                    dataBinding.editInput.setText(dataList.joinToString("\n"))
                    dismiss()
                }
            })

            // Hides the keyboard whenever the dialog closes, whether through confirm or otherwise.
            setOnDismissListener { dialog: DialogInterface? ->
                val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
            }

            show()
        }
    }

    private fun scanCode() {
        // WARNING_TONE_MODE 0 enables vibrate and beep, 1 beep only, 2 vibrate only; any other
        // value turns both off.
        val vibratorEffect = SPUtils.getValue(
            "WARNING_TONE_MODE", 0
        )
        val builder = MNScanConfig.Builder()
            .isShowVibrate(vibratorEffect == 0 || vibratorEffect == 2)
            .isShowBeep(vibratorEffect == 0 || vibratorEffect == 1)
            .isShowPhotoAlbum(true)
            .isShowLightController(true)
            .setActivityOpenAnime(R.anim.in_anim)
            .setActivityExitAnime(R.anim.out_anim)
            .setScanHintText("将取景框对准条形码/二维码，即可自动扫描")
            .setScanHintTextColor("#FFFFFF")
            .setScanHintTextSize(12)
            .setScanColor("#22CE6B")
            .setSupportZoom(true)
            .setSupportMutipleScan(true)
            .setLaserStyle(MNScanConfig.LaserStyle.Line)
            .setBgColor("#2A110000")
            .setGridScanLineColumn(30)
            .setGridScanLineHeight(0)
            .setFullScreenScan(false)
            .setResultPointConfigs(36, 10, 3, "#FFFFFFFF", "#CC22CE6B")
        // Multiple-code scanning is enabled, so the result may carry several values; it is handled
        // in handlerResult.
        MNScanManager.startScan(this, builder.builder()) { resultCode, data ->
            handlerResult(resultCode, data)
        }
    }

    private fun handlerResult(resultCode: Int, data: Intent?) {
        // Only resultCode 0 with data is handled here; any other outcome leaves the input
        // unchanged.
        if (data == null || resultCode != 0) return
        data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")!!.let { results ->
            val codeFormat = data.getIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS")?.get(0) ?: 0
            val contents = StringBuilder()
            // Joins all scanned values with newlines and no trailing separator, e.g. [A, B] gives
            // "A\nB".
            for (index in results.indices) {
                val item = results[index]
                contents.append(item)
                if (index < results.size - 1) {
                    contents.append("\n")
                }
            }
            // Appends to the existing text followed by a newline so the next scan starts on a
            // fresh line; setText then fires the watcher, which updates the counter.
            dataBinding.editInput.setText(dataBinding.editInput.text!!.append(contents.toString()).append("\n"))
        }
    }


    /**
     * Request codes that route the permission, album pick and crop results to their handlers
     * below.
     */
    private val requestPermission = 10012 // 请求权限
    private val requestPickImage = 55555 // 请求选择照片
    private val requestCrop = 55556 // 请求裁剪图片

    private fun cropImage(context: Context, uri: Uri?) {
        if (uri == null) return
        // Asks a crop activity for a square 1:1 image scaled to 200 x 200 in PNG, with the bitmap
        // returned in the result's "data" extra and a file output also given.
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The picked content URI is passed to the crop app with read access granted.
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
        // logoPath points at the temp file as soon as cropping starts; onActivityResult does not
        // change it.
        val fileUri = createTempLogoUri()
        logoPath = fileUri?.path.toString()
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        startActivityForResult(intent, requestCrop)
    }

    /**
     * 显示选择Logo的ActionSheet
     */
    private fun showChooseLogoActionSheet() {
        // 防止快速重复点击
        if (BCUtils.isThrottled()) return
        val items by lazy { arrayListOf<String>() }
        // Order matters: the callback position goes to applyLogoOption, which maps 0, 1 and 2 to
        // these three entries.
        items.add("不使用Logo")
        items.add("使用系统Logo")
        items.add("从相册选择")
        ActionSheet(this, items).apply {
            hideTitle()
            setCancelTitle("取消")
            setSizeTextCancel(16f)
            setSizeTextData(16f)
            setSizeTextTitle(13f)
            setColorTitleCancel(Color.parseColor("#000000"))
            setColorTitle(Color.parseColor("#000000"))
            setColorData(Color.parseColor("#000000"))
        }.create(object : ActionSheetCallBack {
            // The chosen label is shown in textHint before the option is applied.
            override fun data(data: String, position: Int) {
                logoType = position
                dataBinding.textHint.text = data
                applyLogoOption(logoType)
            }
        })
    }

    /**
     * 处理Logo选项
     */
    private fun applyLogoOption(position: Int) {
        // Option 2 does not touch logoPath here; it is set when cropping starts. If permission is
        // missing, the picker is launched later from onRequestPermissionsResult once granted.
        when (position) {
            0 -> {
                logoPath = ""
                dataBinding.imageStart.setImageBitmap(null)
            }
            1 -> {
                // The app icon is decoded only for the preview; the list screen receives the
                // marker string, not a path.
                val bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_app)
                logoPath = "system_app_logo"
                dataBinding.imageStart.setImageBitmap(bitmap)
            }
            2 -> {
                val hasPermission = checkStoragePermission()
                if (hasPermission) {
                    val openAlbumIntent = Intent()
                    openAlbumIntent.action = Intent.ACTION_GET_CONTENT
                    openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    openAlbumIntent.type = "image/*"
                    startActivityForResult(openAlbumIntent, requestPickImage)
                }
            }
        }
    }

    /**
     * 检查相册读写权限
     */
    private fun checkStoragePermission(): Boolean {
        // Below API 23 permissions are granted at install, so this returns true. API 33 and up
        // checks READ_MEDIA_IMAGES, older versions WRITE_EXTERNAL_STORAGE. When missing, it shows
        // an explanation dialog, requests permission and returns false, leaving the picker to the
        // permission callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val write = checkSelfPermission(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                else Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (write != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    showToastDialog("权限说明", "用于从相册选择照片去设置二维码Logo")
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                        requestPermission
                    )
                } else {
                    showToastDialog("权限说明", "用于从相册选择照片去设置二维码Logo")
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        requestPermission
                    )
                }
                return false
            }
        }
        return true
    }

    private fun showColorPicker(foreColor: String, textView: View) {
        val dialogBuilder = ColorPickerPopup.Builder(this)
            .initialColor(Color.parseColor(foreColor)) //默认显示的颜色
            .enableBrightness(false)
            .enableAlpha(false)
            .okTitle("确定")
            .cancelTitle("取消")
            .showIndicator(true)
            .showValue(false)
            .build()
        //设置颜色选择监听事件
        dialogBuilder.show(textView, object : ColorPickerPopup.ColorPickerObserver() {
            override fun onColorPicked(color: Int) {
                // Both the int colour and its hex string are updated; the hex string is what goes
                // to the list screen, the database and the next picker's start colour.
                if (textView == dataBinding.textTitle) {
                    viewModel.primaryColor.value = color
                    viewModel.title.value = toHexColor(color)
                } else if (textView == dataBinding.textSubtitle) {
                    viewModel.secondaryColor.value = color
                    viewModel.subtitle.value = toHexColor(color)
                }
            }
        })
    }

    private fun toHexColor(color: Int): String {
        // Formats the ARGB int as uppercase hex, e.g. 0xFF22CE6B gives "#FF22CE6B". Zero, fully
        // transparent black, would format as "#0", so it is replaced with "#00000000".
        val hColor = String.format("#%X", color)
        return if ("#0" == hColor) "#00000000" else hColor
    }


    /**
     * 创建临时的Logo文件
     */
    private fun createTempLogoFile(): File {
        // Uses a fixed file name in the external storage root; an existing file is kept, and a
        // creation failure is only logged while the File is still returned.
        val storageDirectory = Environment.getExternalStorageDirectory()
        val file = File(storageDirectory, "SeletedPhotoTempFile.jpg")
        try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * 创建临时的Logo文件URI
     */
    private fun createTempLogoUri(): Uri? {
        // A file URI whose path becomes logoPath in cropImage.
        return Uri.fromFile(createTempLogoFile())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when no data came back, e.g. a cancelled pick. A pick result starts
        // cropping with the picked URI; a crop result shows the bitmap from the "data" extra in
        // the preview.
        if (data == null) return
        if (requestCode == requestPickImage) {
            val uri = data.data
            cropImage(this, uri)
        } else if (requestCode == requestCrop) {
            val extras = data.extras
            if (extras != null) {
                val bitmap = extras.getParcelable<Bitmap>("data")
                dataBinding.imageStart.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * 保存条码到数据库
     */
    private fun saveCodesToDb(codeType: Int) {
        // Runs as a coroutine started from this activity and reads the input and view-model values
        // when it executes.
        launch {
            val saveTime = DateUtils.currentDateTime()
            // The whole multi-line text is stored as one record; format is fixed to CODE128 and
            // the list icon name depends on codeType.
            val intercept = DrawCodeBean(
                createTime = saveTime,
                txtValue = dataBinding.editInput.text.toString(),
                type = codeType,
                logo = if (codeType == 0) "icon_batch_barcode.png" else "icon_batch_qrcode.png",
                format = "CODE128",
                isDisplayValue = if (viewModel.switchValue.value == true) 1 else 0,
                foreColor = viewModel.title.value as String?,
                bgColor = viewModel.subtitle.value as String?,
                imgPath = logoPath
            )
            BCDataBase.getInstance().drawCodeDao().insert(intercept)
        }
    }

    private fun getCodeLines(): List<String> {
        // Blank and whitespace-only lines are dropped, e.g. "A\n\n  \nB" gives two lines.
        val raw = dataBinding.editInput.text.toString()
        return raw.split("\n")
            .filter { it.trim().isNotEmpty() } // 去除空行和纯空格行
    }

    private fun refreshCodeCount() {
        val lines = getCodeLines()
        // Shows the line count against the 2000 limit; this code does not block going past it.
        dataBinding.textValue.text = "${lines.size}/2000"
    }

    fun hasScrollOverflow(editText: EditText): Boolean {
        val scrollY = editText.scrollY
        // maxScroll is how far the text layout extends beyond the space between the compound
        // paddings. Example: layout 1200 px, view 500 px, 20 px padding each side gives 1200 - 460
        // = 740, so the result is true at any scroll position. Text shorter than the box gives a
        // negative value and false while scrollY is 0.
        val maxScroll = editText.layout.height -
                (editText.height -
                        editText.compoundPaddingTop -
                        editText.compoundPaddingBottom)
        return maxScroll != 0 && (scrollY > 0 || scrollY < maxScroll - 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad still held after a successful load, if any.
        feedAd?.destroy()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 在程序运行过程中弹出的权限申请对话框，权限申请成功或者失败都会回调此函数
        dismissToastDialog()
        if (grantResults.isNotEmpty()) {
            if (requestCode == requestPermission) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val openAlbumIntent = Intent()
                    openAlbumIntent.action = Intent.ACTION_GET_CONTENT
                    openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    openAlbumIntent.type = "image/*"
                    startActivityForResult(openAlbumIntent, requestPickImage)
                } else {
                    toast("打开相册失败,读写权限被拒绝")
                }
            }
        }
    }

    /**
     * 加载信息流广告
     * @param act Activity
     * @param count 重试次数
     */
    private fun loadFeedAd4(act: Activity, count: Int = 0) {
        // Checked on every attempt, so retries stop once the check fails. Each failure path (load
        // error, empty list, render failure) passes AdRetryHelper a tag and the attempt count, and
        // the retry calls this method with count + 1.
        if (!BCUtils.isVipActive()) return
        // 创建广告加载器
        val ttAdManager = TTAdSdk.getAdManager()
        val ttAdNative = ttAdManager.createAdNative(act)
        ttAdNative.loadFeedAd(createAdSlot(), object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                // 广告加载失败，进入重试
                AdRetryHelper.scheduleRetry(act, "batch_draw_feed", count) { loadFeedAd4(act, count + 1) }
            }

            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                if (null == ads || ads.size == 0) {
                    // 广告内容为空，按照常规处理流程进入重试
                    AdRetryHelper.scheduleRetry(act, "batch_draw_feed_empty", count) { loadFeedAd4(act, count + 1) }
                    return
                }
                // The previous ad is destroyed before the new one replaces it, so only one is held
                // at a time.
                feedAd?.destroy()
                feedAd = ads[0]
                // 广告获取成功 -——》开始展示的流程
                // 注册广告交互、平台渲染监听并进行渲染
                if (feedAd?.mediationManager != null) {
                    // 注册dislike逻辑
                    feedAd?.setDislikeCallback(act, object : TTAdDislike.DislikeInteractionCallback {
                        // A dislike empties the container and drops the ad, leaving nothing for
                        // onDestroy to release.
                        override fun onSelected(position: Int, value: String, enforce: Boolean) {
                            dataBinding.frameContainer.removeAllViews()
                            feedAd?.destroy()
                            feedAd = null
                        }

                        override fun onCancel() {}

                        override fun onShow() {
                        }
                    })

                    // 判断当前信息流是模板广告还是自渲染广告
                    if (feedAd!!.mediationManager.isExpress) {
                        // 模板广告相关逻辑

                        // 渲染成功后将信息流广告返回的View添加到容器内
                        feedAd?.setExpressRenderListener(object : MediationExpressRenderListener {
                            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                                AdRetryHelper.scheduleRetry(act, "batch_draw_feed_render", count) { loadFeedAd4(act, count + 1) }
                            }

                            // The ad's own view, not the callback's view argument, goes into the
                            // container, replacing any earlier one.
                            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                                if (feedAd != null) {
                                    val adView = feedAd!!.adView
                                    dataBinding.frameContainer.removeAllViews()
                                    dataBinding.frameContainer.addView(adView)
                                }
                            }

                            override fun onAdClick() {}
                            override fun onAdShow() {
                            }
                        })
                        // The render listener is registered above before render() is called, so
                        // the success or failure callback reaches it.
                        feedAd?.render()
                    }
                }
            }
        })
    }

    /**
     * Requests one muted ad whose width is the screen width minus the pixel value of 29 dp, with
     * height 0; e.g. if 29 dp is 87 px on a 1080 px screen, the width is 993.
     */
    private fun createAdSlot(): AdSlot {
        val displayMetrics = resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        // 构造广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            // 必选 广告位ID
            .setCodeId("YOUR_AD_CODE_ID")
            // 可选 广告尺寸
            .setImageAcceptedSize((widthPixels - BCUtils.dp2px(this, 29f)), 0)
            // 可选 设置广告请求数量
            .setAdCount(1)
            // 可选 聚合广告相关参数
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(true)
                    .build())
            .build()
        return adSlot
    }
}
