/*
 * Runs a batch scanning screen that collects codes into one file record, fed by the live camera, a
 * keyboard-style scanner field, manual entry, album images, pasted text and csv/xls/xlsx files.
 * Camera frames go from the ScanCameraManager callback into handleScanResult, which removes
 * duplicates, applies the file's scanType filter and takes a three-frame vote. The result then
 * passes through handleResult, finishSuccess and handlerResult, an optional confirm dialog and
 * saveBitmapToFile, ending in checkDuplicateAndInsertScanResultBean, which checks the intercept
 * table and the file's scanmode before the view model inserts or updates. Analysis is switched off
 * while a result, dialog or child screen is pending, and each exit path switches it back on.
 * Imports are parsed off the main thread and written in one pass that counts saved and skipped
 * rows.
 */
package com.lanletia.barcode.scanner.activity.batch

import adapter.ScanResultAdapter2
import android.Manifest
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import camera.ScanCameraManager
import com.google.mlkit.vision.common.InputImage
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.activity.common.CommonPreviewXlsWeb
import com.lanletia.barcode.scanner.activity.draw.BatchDrawCodeActivity
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import com.maning.mlkitscanner.scan.model.MNScanConfig
import com.maning.mlkitscanner.scan.model.MyBarcode
import com.maning.mlkitscanner.scan.view.ScanResultPointView
import config.RuntimeFlags
import app.databinding.BatchScanBinding
import decoration.DividerItemDecoration
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import app.dialog.InputDialog2
import app.dialog.LoadingDialogManager
import event.FileDataChangedEvent
import event.FileBeanUpdateEvent
import jxl.Workbook
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import scanhelper.ImageUtils
import scanhelper.ScanUtils
import app.util.BarCodeValidator
import app.util.DateUtils
import app.util.ExcelExporter
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatchScanActivity : BaseActivity<BatchScanBinding>() {

    /**
     * Built in initConfig and shared by the camera manager, the viewfinder and the result-point
     * overlay. It stays null until initConfig runs, which initData does first.
     */
    private var mScanConfig: MNScanConfig? = null

    //防止重复扫码
    private var lastScanTime:Long = 0
    /**
     * Together with the SCAN_TIME_INTERVAL preference, these two fields let handleResult drop a
     * repeat of the same text inside the interval. A tap on a result point also sets them, so a
     * tapped code starts the interval as well.
     */
    private var lastScanContent:String = ""
    /**
     * Read from preferences in initData. When true, each record emitted through latestScanResult
     * opens BatchScDetailActivity, and the flag is passed to the view model's insert and update
     * calls.
     */
    private var isJumpScanDetail: Boolean = false
    /**
     * Holds the record whose photo saveToAlbum could not save for lack of write permission, so
     * that onRequestPermissionsResult can decode and save it after a grant.
     */
    private var currentScanResultBean: ScanResultBean? = null
    /**
     * Created in initCamera. Many paths dereference it with !!, so they depend on onCreate having
     * reached initCamera, which does not happen when no file bean is present.
     */
    var cameraManager: ScanCameraManager? = null
    private var vibrator: Vibrator? = null
    /**
     * Format names accepted when scanType is 5. updateFileBeanLocalField replaces the list with
     * the comma-split codeFormats of the file bean, and the list size appears in the hint, for
     * example (3种) for three names.
     */
    private var selectFormatList: List<String> = mutableListOf("QR_CODE","CODE_39","CODE_93", "CODE_128", "EAN_8", "EAN_13", "AZTEC", "CODABAR", "ITF", "UPC_A", "UPC_E", "DATA_MATRIX",  "PDF_417")

    //扫码点的样式
    private val colorResultPoint = "#CC22CE6B"
    /**
     * Stroke and fill colours handed to setResultPointConfigs for the markers drawn over detected
     * codes.
     */
    private val colorResultPointStroke = "#FFFFFFFF"
    /**
     * Request codes that route results in onActivityResult and onRequestPermissionsResult. They
     * stay distinct from one another and from the code 1 used to start the settings and detail
     * screens. Result-code checks run before any of them there.
     */
    private val REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 1000
    private val REQUEST_CODE_PICK_IMAGE = 10010
    private val REQUEST_CODE_PERMISSION_CAMERA = 10011
    private val REQUEST_CODE_PERMISSION_STORAGE = 10012
    private val REQUEST_CODE_TEXT_IMPORT = 10013
    private val REQUEST_CODE_FILE_IMPORT = 10014

    /**
     * Hint labels indexed by FileBean.scanType 0 to 7, in the same order as the cases in
     * handleScanResult and checkScannerInput. An index outside 0..7 makes the get in
     * updateFileBeanLocalField throw ArrayIndexOutOfBoundsException.
     */
    private var limitScanTypes = arrayOf("扫条形码/二维码", "只扫条形码", "只扫二维码", "只扫字母开头", "只扫数字开头", "只扫固定格式", "只扫固定长度", "只扫固定前缀")

    /**
     * Counts only live camera frames that still hold a code after filtering. It goes back to 0
     * only once a vote has been handed to handleResult.
     */
    private var scanTimes = 0 //相机连续识别的次数，达到3次后取出现次数最多的结果

    /**
     * Kept across configuration changes, so fileBean, the record list and the UI flags outlive a
     * recreated activity instance.
     */
    private val viewModel: BatchScanViewModel by viewModels()

    /**
     * Filled once in initData from preferences. Only entries containing "http" are removed from QR
     * text, in handleResult and in the result-point click handler.
     */
    private var filterLinkList = mutableListOf<String>() //二维码中需要过滤掉的链接


    /******************************************************** 初始化数据 *******************************************************/

    //初始化设置
    private fun initConfig() {
        //是否开启声音震动扫码
        val config =
            SPUtils.getValue("WARNING_TONE_MODE", 0) //0震动+声音 1仅声音 2仅震动 3关闭
        // For example, mode 2 gives vibrate true and playBeep false. Any value outside 0..2,
        // including 3, turns both off.
        val vibrate = config == 0 || config == 2
        val  playBeep = config == 0 || config == 1

        // Continuous and multiple scanning are switched on with a transparent background and a
        // grid laser. The same config object is later passed to the viewfinder and the
        // result-point view in initView.
        mScanConfig = MNScanConfig.Builder()
            .isShowVibrate(vibrate) // 是否震动
            .isShowBeep(playBeep) // 是否开启声音
            .isShowPhotoAlbum(false) // 是否显示相册
            .isShowLightController(false) // 是否显示闪光灯开关
            .setScanHintText("") // 提示文字
            .setScanColor("#22CE6B") // 扫描线颜色
            .setSupportZoom(true) // 启用手势缩放
            .setSupportMutipleScan(true) // 启用连续扫码功能
            .setLaserStyle(MNScanConfig.LaserStyle.Grid) //网格扫描线
            .setBgColor("#00000000")// 透明背景
            .setGridScanLineColumn(50) //网格扫描线的列数
            .setGridScanLineHeight(0) //网格扫描线的高度
            .setFullScreenScan(true)
            .setResultPointConfigs(36, 10, 3, colorResultPointStroke,colorResultPoint)
            .builder()


    }




    /******************************************************** 相机相关 *******************************************************/



    //请求相机权限
    private fun initPermission() {
        //检查相机权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Below API 23 permissions are granted at install time, so the camera starts directly.
            // On newer versions a missing grant shows an explanation dialog and requests the
            // permission, and the camera then starts from onRequestPermissionsResult.
            val check = checkSelfPermission(Manifest.permission.CAMERA)
            if (check != PackageManager.PERMISSION_GRANTED) {
                showToastDialog("权限说明", "需要您开启摄像头权限用于拍照、扫描条形码/二维码")
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION_CAMERA)
            } else {
                startCamera()
            }
        } else {
            startCamera()
        }
    }


    //开始扫描
    private fun startCamera() {
        // Does nothing while cameraManager is still null.
        cameraManager?.startCamera()
    }

    //初始化相机
    private fun initCamera() {
        // Binds the camera to the preview view and turns on continuous scanning, so frames keep
        // arriving. Each callback goes to handleScanResult with isFinishCameraScan true, which
        // enables the three-frame vote.
        val manger = ScanCameraManager.create(this, dataBinding.previewView)
        cameraManager = manger
        manger!!.setScanConfig(mScanConfig)
        cameraManager!!.setContinuousScan(true)
        syncCameraBitmapPolicy()
        cameraManager!!.setOnScanResultCallback { image, result ->

            handleScanResult(image, result, true)

        }

    }

    //同步相机当前扫码模式对应的位图获取策略到 CameraManager。
    private fun syncCameraBitmapPolicy() {
        // Asks for a bitmap with each result in bitmap mode 1, so handleResult can draw result
        // points and save a photo. It is applied again in onResume and when scannerOpen returns to
        // camera mode, before the camera restarts.
        cameraManager?.setReturnBitmap(true)
        cameraManager?.setBitmapMode(1)
    }

    //自动扫码 扫码结果处理
    private fun handleScanResult(image: Bitmap?, result: MutableList<MyBarcode>, isFinishCameraScan: Boolean){

        // Returns without resuming analysis when the activity is finishing or destroyed, or when
        // no camera manager exists.
        if (!isActivityAvailable()||cameraManager==null) return

        //去重
        val originalSet = HashSet<String?>()
        // Keeps the first barcode for each displayValue. For example, detections A, B, A become A,
        // B. A null displayValue is kept once and then skipped by the filter loop below.
        val jsonArray = ArrayList<MyBarcode>()
        for (o in result) {
            if (originalSet.add(o.displayValue)) {
                jsonArray.add(o)
            }
        }

        //过滤内容（过滤之后可能没内容了）
        var needScan = true
        val myBarcodes = ArrayList<MyBarcode>()
        var linkOk = false
        var barOk = false
        var strOk = false
        var numOk = false
        var codeOk = false
        var lengthOk = false
        var prefixOk = false
        for (barcode in jsonArray) {
            val codeText = barcode.displayValue
            if (codeText==null){
                continue
            }

            // needScan is reset to true for each code, so scanType 0, or any value without a case,
            // keeps every code with non-null text.
            needScan=true
            when (viewModel.fileBean.value?.scanType) {
                // Type 1 drops only QR_CODE and DATA_MATRIX, so other two-dimensional formats such
                // as AZTEC or PDF_417 still pass.
                1->{
                    //只扫条码，过滤二维码（256:QR_CODE 16:DATA_MATRIX）
                    needScan = if (barcode.format == 256||barcode.format == 16){
                        false
                    } else {
                        true
                    }
                    linkOk = needScan
                }
                2->{
                    //只扫二维码（256:QR_CODE 16:DATA_MATRIX）
                    needScan = barcode.format == 256||barcode.format == 16
                    // Type 2 is the exact inverse of type 1 over those two format values.
                    barOk = needScan
                }
                3->{
                    // Types 3 and 4 pass the first-character check of the text to
                    // BarCodeValidator.
                    strOk = BarCodeValidator.startsWithLetter(codeText)
                    needScan = strOk
                }
                4->{
                    numOk = BarCodeValidator.startsWithDigit(codeText)
                    needScan = numOk
                }
                5 -> {
                    // Type 5 keeps a code whose format has no name in BCUtils, or whose name is in
                    // selectFormatList. For example, with the list [EAN_13] a CODE_128 code is
                    // dropped, while a format without a name passes.
                    val codeName = BCUtils.getBarcodeFormatName(barcode.format)
                    needScan = codeName.isNullOrEmpty()|| selectFormatList.contains(codeName)
                    codeOk = needScan
                }
                6->{
                    // Type 6 compares the text length with codeLength. When fileBean or codeLength
                    // is null, the comparison is false, so every code is dropped.
                    lengthOk =codeText.length == viewModel.fileBean.value?.codeLength
                    needScan = lengthOk
                }
                7->{
                    // Type 7 calls toString on a possibly null prefix, so a null fileBean or
                    // prefix becomes the text "null" here.
                    prefixOk = codeText.startsWith(viewModel.fileBean.value?.codePrefix.toString())
                    needScan = prefixOk
                }
            }

            if (needScan){
                myBarcodes.add(barcode)
            }
        }

        // When nothing survives filtering, the scan-type hint pulses as feedback and analysis
        // resumes for the next frame. The vote counters are left unchanged.
        if (myBarcodes.size<=0){
            if(!linkOk || !barOk || !strOk || !numOk || !codeOk || !lengthOk || !prefixOk){
                BCUtils.pulseView(dataBinding.textThree)
            }
            cameraManager?.setAnalyzeEnabled(true)
            return
        }
        // The caller's list is replaced in place by the accepted codes, so the result-point view
        // and later steps see only those codes.
        result.clear()
        result.addAll(myBarcodes)


        //非相机实时扫码（如相册识别）时直接处理第一个结果
        if (!isFinishCameraScan){
            // Album images skip the vote, and the first accepted code is handled at once. When its
            // rawValue is null but raw bytes exist, the bytes are decoded as GBK and that text
            // becomes the displayValue passed to handleResult.
            if (result.isNotEmpty()&&result[0].displayValue!=null){
                var lastScanContent = result[0].displayValue.toString()
                if (result[0].rawValue == null && result[0].rawBytes != null){
                    val rawBytes = result[0].rawBytes
                    lastScanContent = ""
                    if (rawBytes!=null){
                        lastScanContent = Charset.forName("GBK").decode(ByteBuffer.wrap(rawBytes)).toString()//按GBK解码

                    }
                }
                //处理扫描结果
                handleResult(result,image,lastScanContent)
            }else{
                cameraManager?.setAnalyzeEnabled(true)
                showErrorToast("Sorry!","未找到满足条件的数据！")
            }
            return
        }


        // Each live frame adds one to scanTimes and one to the count of each accepted value. For
        // example, frames [A], [A,B], [A] give A=3 and B=1 at scanTimes 3, so A wins. The strict
        // less-than keeps the value met first on a tie, and mutableMapOf iterates in insertion
        // order.
        scanTimes++

        for (barcode in result) {
            val value = barcode.displayValue
            if (value != null) {
                barcodeOccurrences[value] = (barcodeOccurrences[value] ?: 0) + 1
            }
        }
        if (scanTimes>=3){

            var mostFrequentValue: String? = null

            for ((value, count) in barcodeOccurrences) {
                if (mostFrequentValue == null || barcodeOccurrences[mostFrequentValue]!! < count) {
                    mostFrequentValue = value
                }
            }

            if (mostFrequentValue!=null){
                val filteredBarcodes = result.filter { it.displayValue == mostFrequentValue }
                // The winner is handled only if it is in the current frame. handleResult then gets
                // the whole frame together with the winning text. If the winner is not in the
                // frame, counts and scanTimes are kept, so the next frame votes again at once
                // because scanTimes is already at least 3.
                if (filteredBarcodes.isNotEmpty()){
                    //处理扫描结果
                    handleResult(result,image,mostFrequentValue)


                    // The counters reset only after a handled vote, so any value that is rejected
                    // or missing from the frame keeps adding up.
                    barcodeOccurrences.clear()
                    scanTimes = 0
                }else{
                    cameraManager?.setAnalyzeEnabled(true)
                }
            }else{
                cameraManager?.setAnalyzeEnabled(true)
            }



        }else{
            cameraManager?.setAnalyzeEnabled(true)
        }
    }

    /**
     * Maps each display value to the number of live frames it appeared in since the last handled
     * vote. Like every property it is initialised at construction, although it is declared below
     * its first use.
     */
    private val barcodeOccurrences = mutableMapOf<String, Int>()



    private fun handleResult(result: MutableList<MyBarcode>, image: Bitmap?, displayValue: String) {
        // Returns early on a missing camera or a dead activity. Nothing is drawn or saved in that
        // case.
        if (cameraManager==null||!isActivityAvailable()) return
        val currentTimeMillis = System.currentTimeMillis()
        // SCAN_TIME_INTERVAL is in seconds. With the default 1.0, the same text arriving 800 ms
        // after the last accepted one is ignored, while a different text, or the same text after
        // 1000 ms, passes.
        val SCAN_TIME_INTERVAL = SPUtils.getValue("SCAN_TIME_INTERVAL",1.0f)
        //间隔时间内扫到相同内容则忽略
        if (currentTimeMillis - lastScanTime < SCAN_TIME_INTERVAL * 1000 && displayValue == lastScanContent){
            cameraManager?.setAnalyzeEnabled(true)
            return
        }
        val saveScanPhoto = shouldSaveScanPhoto()

        if (image != null){
            // With a bitmap, the accepted codes are drawn as tappable points. The overlay stays
            // visible until delayToRemovePointView, the clear action or the back key hides it.
            dataBinding.scanResultPoints.showResults(result, image)
            dataBinding.scanResultPoints.setVisibility(View.VISIBLE)
        }

        // A single code is saved straight away. Only this branch updates lastScanTime and
        // lastScanContent, so a frame with several codes does not start the repeat interval.
        if (result.size == 1){
            lastScanTime = currentTimeMillis
            lastScanContent = displayValue
            // This local copy is the text that gets saved. It is GBK-decoded from raw bytes when
            // rawValue is null, and QR link filtering follows.
            var lastScanContent = displayValue
            if (result[0].rawValue == null && result[0].rawBytes != null){
                val rawBytes = result[0].rawBytes
                lastScanContent = ""
                if (rawBytes!=null){
                    lastScanContent = Charset.forName("GBK").decode(ByteBuffer.wrap(rawBytes)).toString()//按GBK解码
                }
            }
            // Each stored link containing "http" is removed wherever it occurs in the QR text. For
            // example, with a stored link L, text made of L followed by 123 is saved as 123.
            if (result[0].format==256){//二维码：去掉内容中的过滤链接
                for (linkStr in filterLinkList){
                    if (linkStr.contains("http")){
                        if (lastScanContent.contains(linkStr)){
                            lastScanContent = lastScanContent.replace(linkStr,"")

                        }
                    }
                }
            }


            //检测扫码数量是否超过限制
            val isLimit = checkScanMoreThanLimit()
            // When the limit check returns true, it has already shown its toast and opened the
            // member centre, so nothing is saved for this scan.
            if (!isLimit){
                finishSuccess(lastScanContent,result[0].format, if (saveScanPhoto) image else null)
            }
            return
        }

        //识别到多个条码

        viewModel.isCameraScanning.value = false
        cameraManager!!.beepManager.playBeep()

        //检测扫码数量是否超过限制
        checkScanMoreThanLimit()

    }

    //清除内容中的控制字符后处理扫码结果
    private fun finishSuccess(scanResult: String, codeFormat:Int,image:Bitmap?){
        // Removes ASCII control characters except line feed and carriage return. For example, a
        // GS1 code carrying 0x1D group separators is saved without them.
        val cleanResult = Regex("[\\x00-\\x09\\x0B-\\x0C\\x0E-\\x1F\\x7F]").replace(scanResult, "")
        val codeList = ArrayList<String>()
        val formatList = ArrayList<Int>()

        codeList.add(cleanResult)
        formatList.add(codeFormat)
        finishSuccess(codeList,formatList,image)

    }

    //暂停识别并处理扫码结果
    private fun finishSuccess(codeList:ArrayList<String>,formatList:ArrayList<Int>,image:Bitmap?){
        // Pauses analysis before any dialog or save. It uses !!, so this path needs initCamera to
        // have run.
        cameraManager!!.setAnalyzeEnabled(false)
        handlerResult(codeList,formatList,image)
    }

    //处理扫码后的文本结果
    private fun handlerResult(codeList:ArrayList<String>,formatList:ArrayList<Int>,image:Bitmap?){

        //只扫第一个条码或者二维码
        if (codeList.size>0){
            val content = codeList[0]
            val format = formatList[0]
            // The photo is dropped here as well when photo saving is switched off, whatever the
            // caller passed.
            val bitmap = if (shouldSaveScanPhoto()) image else null


            // isScanAlert is read with !!, so the view model must hold a value. When it is true,
            // the user confirms each result in a dialog before it is saved.
            val isConfirm = viewModel.isScanAlert.value!!

            if (isConfirm){
                alertScanConfirmDialog(content,format,bitmap)
            }else{
                saveBitmapToFile(bitmap, content,format)
            }
        }
    }

    //扫码确定或取消
    private fun alertScanConfirmDialog(showMsg:String,format:Int,bitmap: Bitmap?){
        // The dialog cannot be cancelled, so it ends only through a button. After either button
        // the dismiss listener resumes analysis and clears the points. Discard writes nothing,
        // because the bitmap reaches disk only through saveBitmapToFile.
        cameraManager!!.setAnalyzeEnabled(false)
        val title = "扫描结果"
        val confirmDialog = ConfirmDialog2(this, title, showMsg, "保存", "丢弃")
        confirmDialog.setCancelable(false)
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                saveBitmapToFile(bitmap, showMsg,format)
            }
        })
        confirmDialog.setOnDismissListener {
            cameraManager!!.setAnalyzeEnabled(true)
            delayToRemovePointView(0)

        }
        confirmDialog.show()

    }

    //清理扫码点的位置，并重启位图分析。
    private fun delayToRemovePointView(delayTime:Long) {
        // Runs on the main thread after delayTime ms. The availability check covers the activity
        // finishing during the delay. Callers pass 500 after a save, so the points stay visible
        // briefly, and 0 after dialogs. Each call makes a new Handler, so earlier posts are never
        // cancelled.
        val mLastHandler = Handler(Looper.getMainLooper()) //只能主线程
        mLastHandler.postDelayed({
            if (!isActivityAvailable()) return@postDelayed
            dataBinding.scanResultPoints.removeAllPoints()
            dataBinding.scanResultPoints.setVisibility(View.GONE)
            cameraManager?.setAnalyzeEnabled(true)
        }, delayTime)
    }





    /******************************************************** 界面初始化 *******************************************************/


    override fun getLayout(): Int = R.layout.activity_batch_scan

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        initConfig()

        //扫码后是否跳转详情页
        isJumpScanDetail = SPUtils.getValue("IS_JUMP_SCAN_DEATIL", false)

        // The saved sort position is restored before the first load, so loadScanResults uses the
        // user's last order.
        viewModel.sortType.value = SPUtils.getValue("FILE_SORT_TYPE", 0)
        //解析二维码控制链接
        val QR_FILTER_LINKS_KEYS = SPUtils.getValue("QR_FILTER_LINKS_KEYS", "")
        // QR_FILTER_LINKS_KEYS holds a JSON object with a links array. For example,
        // {"links":["x","y"]} adds x and y. A non-empty string without that key makes getJSONArray
        // throw JSONException.
        if (QR_FILTER_LINKS_KEYS.length>0){
            val jsonObject = JSONObject(QR_FILTER_LINKS_KEYS)
            val linkArray  = jsonObject.getJSONArray("links")
            for (i in 0 until linkArray.length()) {
                filterLinkList.add(linkArray.get(i).toString())
            }
        }

        // Used only by the result-point click handler, which dereferences it with !!.
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        dataBinding.setViewModel(viewModel) //数据和布局绑定
        dataBinding.setLifecycleOwner(this)

        // On recreation the ViewModel keeps the bean, which FileBeanUpdateEvent may have updated. The
        // intent extra is therefore read only on first creation or when the bean is missing.
        if (savedInstanceState == null || viewModel.fileBean.value == null) {
            val extras = intent.extras
            if (extras != null) {
                val fileBean = extras.getParcelable<FileBean>("File_Bean_Key")
                if (fileBean != null) {
                    updateFileBeanLocalField(fileBean,true)
                }
            }
        }

        // Without a file bean there is nothing to scan into, so the screen closes. onCreate makes
        // the same check and then skips the camera setup.
        if (viewModel.fileBean.value==null){
            toast("文件信息异常，请返回批量扫码列表重新进入")
            finish()
            return
        }

        // Each new list refills the adapter, sets selectedIndex to the list size, reads the file's
        // total count from the DAO on the main thread into pageIndex, and posts
        // FileDataChangedEvent for subscribers.
        viewModel.scanResultList.observe(this) { list ->
            val safeList = list ?: ArrayList<ScanResultBean>()
            val currentBean = viewModel.fileBean.value ?: return@observe
            batchScanListAdapter.setItems(safeList)
            viewModel.selectedIndex.value = safeList.size
            val dao = BCDataBase.getInstance().fileBeanDao
            viewModel.pageIndex.value = dao.getTotalCountByFile(currentBean.fileId)
            EventBus.getDefault().post(FileDataChangedEvent(currentBean))
        }

        // When jumping is on, every newly emitted saved record opens its detail screen, which
        // stops the camera.
        viewModel.latestScanResult.observe(this) { bean ->
            if (isJumpScanDetail) {
                jumpToScanDetail(bean)
            }
        }


        //初始化扫码结果列表
        with(dataBinding.recyclerView){
            adapter = batchScanListAdapter
            layoutManager = LinearLayoutManager(context)
            // Adds a vertical divider of dp_10 between result rows.
            addItemDecoration(DividerItemDecoration(context,LinearLayoutManager.VERTICAL, resources.getDimensionPixelSize(R.dimen.dp_10),0))
        }

    }

    override fun initView() {
        super.initView()


        // Clears the title bar background and turns its text white for camera mode. scannerOpen
        // later swaps the background depending on the mode.
        dataBinding.includedTitle.rootLayout.background = null
        dataBinding.includedTitle.tvTop.setTextColor(Color.WHITE)

        dataBinding.includedTitle.ivLeft.setOnClickListener { finish() }

        // FILL_CENTER crops the preview to fill the view. The album path in onActivityResult crops
        // images to the same view aspect ratio.
        dataBinding.previewView.scaleType = PreviewView.ScaleType.FILL_CENTER

        // Fires when the user taps one of several drawn codes. It vibrates, schedules
        // clearScanImage after 500 ms, records the tap for the repeat interval, strips filter
        // links from QR text and saves through finishSuccess. Unlike handleResult, it applies no
        // GBK decoding and no trial-limit check.
        dataBinding.scanResultPoints.setOnResultPointClickListener(object :
            ScanResultPointView.OnResultPointClickListener {
            override fun onResultPointClick(
                codeResult: String?,
                codeFormat:Int,
                bitmap: Bitmap?
            ) {
                //震动一下
                vibrator!!.vibrate(200)

                //0.5秒后清除之前相机设置的扫码区域图片
                Handler(Looper.getMainLooper()).postDelayed(Runnable { viewModel.clearScanImage() }, 500)
                if(codeResult!=null){
                    var lastScanContent: String = codeResult
                    lastScanTime = System.currentTimeMillis()
                    this@BatchScanActivity.lastScanContent = codeResult
                    if (codeFormat==256){//二维码：去掉内容中的过滤链接
                        for (linkStr in filterLinkList){
                            if (linkStr.contains("http")){
                                if (lastScanContent.contains(linkStr)){
                                    lastScanContent = lastScanContent.replace(linkStr,"")
                                }
                            }
                        }
                    }

                    finishSuccess(lastScanContent,codeFormat,bitmap)
                }
            }

            // Rejecting the drawn results clears the image and points and resumes analysis, with
            // nothing saved.
            override fun onClearClick() {
                viewModel.clearScanImage() //扫码结果不对，清理相机设置的扫码区域图片
                cameraManager!!.setAnalyzeEnabled(true)
                dataBinding.scanResultPoints.removeAllPoints()
                dataBinding.scanResultPoints.setVisibility(View.GONE)
            }
        })


        // Settings open with request code 1. Results come back through the result-code branches of
        // onActivityResult, and file changes arrive through FileBeanUpdateEvent.
        dataBinding.includedTitle.ivRight.setOnClickListener {
            //打开批量文件设置
            val intent = Intent(this, BatchSettingActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("File_Bean_Key", viewModel.fileBean.value)
            intent.putExtras(bundle)
            startActivityForResult(intent, 1)
        }
        // The settings label forwards to the settings icon, so both share one handler.
        findViewById<View>(R.id.batch_scan_settings_word)!!.setOnClickListener { dataBinding.includedTitle.ivRight.performClick() }

        dataBinding.autoCompleteText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // Shows the clear icon only while the field holds text.
            override fun afterTextChanged(s: Editable?) {
                if (s==null || s.length==0){
                    dataBinding.imageView.setVisibility(View.GONE)
                }else{
                    dataBinding.imageView.setVisibility(View.VISIBLE)
                }
            }
        })

        // Scanners that type the code and press Enter end up here. The listener always returns
        // true, so the action is consumed even when the field is empty.
        dataBinding.autoCompleteText.setOnEditorActionListener { v, actionId, event ->
            if (dataBinding.autoCompleteText.text.toString().length>0){
                checkScannerInput(dataBinding.autoCompleteText.text.toString())
            }
            true
        }

        // Throttled so that quick repeated taps do not pile up.
        dataBinding.imageView.setOnClickListener {
            if (BCUtils.isThrottled()) return@setOnClickListener
            dataBinding.autoCompleteText.setText("")
        }


        // Starting empty runs afterTextChanged, which hides the clear icon from the start.
        dataBinding.autoCompleteText.setText("")

        dataBinding.viewfinder.setScanConfig(mScanConfig)
        dataBinding.scanResultPoints.setScanConfig(mScanConfig)

        // All of these views share mOnClickListener, which dispatches by view id, so each view's
        // id must be one of the ids it matches.
        dataBinding.layoutThree.setOnClickListener(mOnClickListener)
        dataBinding.layoutTwo.setOnClickListener(mOnClickListener)
        dataBinding.layoutFour.setOnClickListener(mOnClickListener)
        dataBinding.layoutOne.setOnClickListener(mOnClickListener)
        dataBinding.iconButtonThree.setOnClickListener(mOnClickListener)
        dataBinding.iconButtonTwo.setOnClickListener(mOnClickListener)
        dataBinding.layoutFive.setOnClickListener(mOnClickListener)
        dataBinding.buttonThree.setOnClickListener(mOnClickListener)
        dataBinding.textFive.setOnClickListener(mOnClickListener)
        dataBinding.buttonOne.setOnClickListener(mOnClickListener)
        dataBinding.buttonTwo.setOnClickListener(mOnClickListener)
        dataBinding.iconButtonOne.setOnClickListener(mOnClickListener)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // A null fileBean means there is nothing to scan into, so the camera and the scan-method
        // setup are skipped.
        if (viewModel.fileBean.value==null){
            return
        }

        // Keeps the display on while this screen is visible, for long scanning sessions.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        initCamera()


        //获取用户是否已经设置扫码方式 0:相机扫码 1:蓝牙扫码枪/PDA
        val hasChooseScanMethod = SPUtils.getValue("IS_CHOOSE_SCAN_METHOD", false)
        if (!hasChooseScanMethod){
            showChooseScanMethodDialog()
        }else{

            // Method 1 switches to keyboard-scanner mode and focuses the input after 800 ms, so
            // typed codes land in the field. Method 0, or any other value, asks for camera
            // permission.
            val scanMethod = SPUtils.getValue("SCAN_METHOD", 0)
            if (scanMethod==1){
                scannerOpen(true)
                //延迟请求焦点
                dataBinding.autoCompleteText.postDelayed({
                    dataBinding.autoCompleteText.requestFocus()
                }, 800)

            }else{
                initPermission()
            }


        }


    }

    //选择扫码方式
    fun showChooseScanMethodDialog(){
        // The choice is saved together with IS_CHOOSE_SCAN_METHOD, so the dialog appears only
        // until the user confirms once. The dialog cannot be cancelled, and scannerOpen runs
        // before the permission request for camera mode.
        val items = arrayOf("手机摄像头扫码", "蓝牙扫码枪/PDA")
        var selectedOption = 0
        val view = layoutInflater.inflate(
            R.layout.title_header_import,
            null
        )
        AlertDialog.Builder(
            this
        )
            .setCustomTitle(view)
            .setSingleChoiceItems(
                items,
                selectedOption
            ) { _, which ->
                selectedOption = which
            }
            .setPositiveButton(
                "确认"
            ) { dialog, which ->
                SPUtils.putValue("SCAN_METHOD",selectedOption)
                SPUtils.putValue("IS_CHOOSE_SCAN_METHOD",true)
                scannerOpen(selectedOption == 1)
                dialog.dismiss()
                if (selectedOption==0){
                    initPermission()
                }else{
                    //延迟请求焦点
                    dataBinding.autoCompleteText.postDelayed({
                        dataBinding.autoCompleteText.requestFocus()
                    }, 500)

                }
            }
            .setCancelable(false)
            .show()
    }

    /****************************************************************************************************************
     * 物理扫码枪数据处理
     */

    //手动输入条码
    private fun alertInputCodeDialog(){
        // Manual entry bypasses every scanType filter and the repeat interval. It saves with
        // format -1 and no image, and beeps through cameraManager!!.
        val inputDialog = InputDialog(this, "手动输入", "请输入条码","")
        inputDialog.setCancelable(false)
        inputDialog.setCanceledOnTouchOutside(false)
        inputDialog.setOnConfirmListener(object : InputDialog.OnConfirmListener {
            override fun onConfirm(inputStr: String) {
                val fileBean = viewModel.fileBean.value ?: return

                if (inputStr.length <= 0) {
                    toast("请输入条码内容！")
                } else {
                    checkDuplicateAndInsertScanResultBean(
                        fileBean.fileId,
                        inputStr,
                        -1,
                        ""
                    )
                    cameraManager!!.beepManager.playBeep()
                    inputDialog.dismiss()
                }
            }
        })
        inputDialog.show()
    }

    //扫码之后处理
    private fun checkScannerInput(inputStr:String) {
        // The field is cleared and refocused first, so the next scanner burst starts in an empty
        // field.
        val fileBean = viewModel.fileBean.value ?: return
        dataBinding.autoCompleteText.setText("")
        dataBinding.autoCompleteText.requestFocus()

        //检测类型 0:全部 1:只扫条码 2:只扫二维码 3:只扫字母开头 4:只扫数字开头 5:指定码制 6:扫固定长度 7:固定前缀
        if (viewModel.fileBean.value?.scanType==3){
            val strOk = BarCodeValidator.startsWithLetter(inputStr)
            if (!strOk){
                showInfoToast("只扫字母开头", inputStr)
                return
            }
        }else if (viewModel.fileBean.value?.scanType==4){
            val numOk = BarCodeValidator.startsWithDigit(inputStr)
            if (!numOk){
                showInfoToast("只扫数字开头",inputStr)
                return
            }
        }else if (viewModel.fileBean.value?.scanType==6){
            val lengthOk =inputStr.length == viewModel.fileBean.value?.codeLength
            if (!lengthOk){
                showInfoToast("只扫固定长度",inputStr)
                return
            }
        }else if (viewModel.fileBean.value?.scanType==7){
            val prefixOk = inputStr.startsWith(viewModel.fileBean.value?.codePrefix.toString())
            if (!prefixOk){
                showInfoToast("只扫固定前缀",inputStr)
                return
            }
        }
        // Typed codes are saved with format -1 and no photo path.
        checkDuplicateAndInsertScanResultBean(
            fileBean.fileId,
            inputStr,
            -1,
            ""
        )
        cameraManager!!.beepManager.playBeep()
    }

    /**
     * true switches to keyboard-scanner mode: analysis pauses, the camera stops and the scan area
     * is fixed at 250 dp, for example 750 px at density 3.0. false returns to camera mode: the
     * scan area becomes half the screen height, the bitmap policy is applied again before the
     * camera starts, and the soft keyboard is hidden.
     */
    private fun scannerOpen(satuts:Boolean){

        if (satuts){//物理扫描
            //隐藏扫码类型提示
            dataBinding.textThree.setVisibility(View.GONE)
            viewModel.isScannerOpen.value = true
            viewModel.isCameraScanning.value = false
            //暂停识别
            cameraManager?.setAnalyzeEnabled(false)

            val background = resources.getDrawable(R.drawable.layer_result_point_gradient_gray)
            dataBinding.includedTitle.rootLayout.background = background
            //扫码区域高度固定为250dp
            val newHeight = 250 * resources.displayMetrics.density
            dataBinding.relativeLayout.layoutParams.height = newHeight.toInt()
            //停止相机
            cameraManager?.stopCamera()
        }else{//相机扫码
            viewModel.clearScanImage()
            //显示扫码类型提示
            dataBinding.textThree.setVisibility(View.VISIBLE)

            viewModel.isScannerOpen.value = false
            //背景置空
            dataBinding.includedTitle.rootLayout.background = null
            //扫码区域高度为屏幕一半
            dataBinding.relativeLayout.layoutParams.height = (ScanUtils.getScreenHeight(this)*0.5).toInt()


            syncCameraBitmapPolicy()
            //打开相机
            cameraManager?.startCamera()
            cameraManager?.setAnalyzeEnabled(true)

            //关闭键盘
            val inputMethodManager: InputMethodManager =
                dataBinding.autoCompleteText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                window?.decorView?.windowToken,
                0
            )

        }


    }


    /**
     * 检测是否超过试用限制
     */
    private fun checkScanMoreThanLimit():Boolean{
        // Up to 100 stored records are free. Above that, the check passes only for a logged-in
        // user whose stored USER_INFO JSON has isVIP true and an expireDate that is not yet past.
        // For example, 101 records without login give a toast, the member centre and a true
        // return.
        val count = BCDataBase.getInstance().fileBeanDao.count()
        if (count>100){
            val isLogin = SPUtils.getValue("IS_LOGIN", false) as Boolean
            if (!isLogin){
                toast("批量扫描免费100次机会已用完！")
                jumpToMemberCenter()
                return true
            }
            val userInfo = SPUtils.getValue("USER_INFO", "{}") as String
            val jb = JSONObject(userInfo)
            // getBoolean and getString throw when the key is missing, so USER_INFO has to carry
            // both isVIP and expireDate once the count is above 100.
            val isVIP = jb.getBoolean("isVIP")
            if (!isVIP){
                toast("批量扫描免费100次机会已用完！")
                jumpToMemberCenter()
                return true
            }
            val vipDate = jb.getString("expireDate")


            // expireDate is parsed with the pattern yyyy-MM-dd HH:mm:ss, and the user is blocked
            // once the current time is strictly after it.
            if (DateUtils.now().after(DateUtils.parseDate(vipDate, "yyyy-MM-dd HH:mm:ss"))){
                toast("Sorry,会员已过期！\n若感觉还不错请续费哦~")
                jumpToMemberCenter()
                return true
            }

        }
        return false
    }

    /**
     * 拦截条码列表。相当于扫码的条码黑名单。
     */
    private fun clickInterceptList(){
        startActivity(Intent(this,BatchInterceptListActivity::class.java))
    }


    /**************************************************************批量扫码列表  ********************************************************************/
    private fun batchDrawCode(){
        if (BCUtils.isThrottled()) return
        // The throttle and the member check run before the sheet opens, so a rejected user never
        // sees the options.
        if (!checkUserAccountVIPCanContinue()) return //检测是否是有效会员并且在有效期之内

        val networkActionSheet = ArrayList<String>()
        networkActionSheet.add("批量生成条形码")
        networkActionSheet.add("批量生成二维码")
        ActionSheet(
            this,
            networkActionSheet
        ).hideTitle().setCancelTitle("取消").setSizeTextCancel(16f)
            .setSizeTextData(16f).setSizeTextTitle(13f).setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000")).setColorData(Color.parseColor("#000000")).create(object :
                ActionSheetCallBack {
                override fun data(data: String, position: Int) {
                    if (!isActivityAvailable()) return
                    val codes = viewModel.scanResultList.value ?: return
                    // The sheet position, 0 or 1, is sent as Code_Type_key. All record texts are
                    // joined with newlines, and a null text becomes an empty line.
                    val contentText = codes.joinToString("\n") { item -> item.txtValue ?: "" }
                    //去绘图生成条形码、二维码
                    val intent = Intent(this@BatchScanActivity, BatchDrawCodeActivity::class.java)
                    intent.putExtra("Code_Type_key", position)
                    intent.putExtra("CODE_CONTENT", contentText)//多条内容用换行连接
                    startActivity(intent)
                }
            })
    }

    /**
     * 批量修改备注|批量追加备注
     * @param type 0:修改 1:追加
     */
    private fun alertInputNoteDialog(type: Int) {
        // type 0 or 1 picks the title and is passed through to batchAppendNote. Blank input keeps
        // the dialog open with a toast, and the note is trimmed before saving.
        val inputDialog = InputDialog2(
            this,
            if (type == 0) "批量修改备注" else "批量追加备注",
            "请输入备注",
            ""
        )
        inputDialog.setCancelable(false)
        inputDialog.setCanceledOnTouchOutside(false)
        inputDialog.setOnInputListener(object : InputDialog2.OnInputListener {
            override fun onInput(inputStr: String) {
                if (!isActivityAvailable()) return
                if (inputStr.trim().length <= 0) {
                    toast("请输入备注内容！")
                } else {
                    val fileBean = viewModel.fileBean.value ?: return
                    viewModel.batchAppendNote(fileBean, inputStr.trim(), type)
                    inputDialog.dismiss()
                }
            }
        })
        inputDialog.show()
    }


    /**
     * 切换闪光灯
     */
    private fun flashLightSwitch(lightSwitch:Boolean){
        // Reads the current state from isLightOn, which must be non-null, and turns the torch to
        // the opposite state, keeping the view model and the camera in step.
        val isLightOpen = viewModel.isLightOn.value!!
        if (isLightOpen){
            viewModel.isLightOn.value = false
            cameraManager!!.closeLight()
        }else{
            viewModel.isLightOn.value = true
            cameraManager!!.openLight()
        }
    }



    /**
     * Built lazily on first use. Item clicks and long clicks are handled by listener objects that
     * receive this activity.
     */
    private val batchScanListAdapter by lazy {
        ScanResultAdapter2().apply {
            setOnItemClickListener(JumpToDetailListener(this@BatchScanActivity))

            /**
             * 长按弹出删除确认
             */
            setOnItemLongClickListener(DeleteItemListener(this@BatchScanActivity))
        }
    }

    /**
     * 排序（按扫码时间升序/降序）
     */
    private fun sortScanList(){
        // Throttled, then offers four orders whose positions 0 to 3 become the sort type.
        if (BCUtils.isThrottled()) return

        val actionSheetList = ArrayList<String>()
        actionSheetList.add("按扫码时间↓")
        actionSheetList.add("按扫码时间↑")
        actionSheetList.add(getString(R.string.scanContentAsc))
        actionSheetList.add(getString(R.string.scanContentDesc))
        ActionSheet(this, actionSheetList)
            .setTitle("请选择排序方式")
            .setCancelTitle("取消")
            .setSizeTextCancel(16f)
            .setSizeTextData(16f)
            .setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                // The chosen position is saved to FILE_SORT_TYPE, so the next launch reloads in
                // the same order. The label text replaces the sort button's caption.
                override fun data(data: String, position: Int) {

                    if (!isActivityAvailable()) return
                    // 当前文件
                    val currentBean = viewModel.fileBean.value ?: return

                    // UI
                    dataBinding.textFive.text = data

                    // 更新排序类型
                    viewModel.sortType.value = position
                    SPUtils.putValue("FILE_SORT_TYPE", position)

                    // 刷新列表
                    viewModel.loadScanResults(currentBean)
                }
            })
    }

    /**
     * Stops the camera before opening the detail screen with request code 1. On return, onResume
     * restarts the camera unless scanner mode is on. A null bean is ignored.
     */
    fun jumpToScanDetail(scanResultBean:ScanResultBean?){

        if (scanResultBean!=null){

            cameraManager!!.setAnalyzeEnabled(false)
            cameraManager!!.stopCamera()
            val intent = Intent(this@BatchScanActivity, BatchScDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("ScanResultBean_Key", scanResultBean)
            intent.putExtras(bundle)
            startActivityForResult(intent, 1)

        }

    }


    /**
     * 保存扫描图片到相册
     */
    private fun savePhotoTip(){
        // The checks run in order: screen alive, list not empty, member status. The confirmation
        // dialog comes after all of them.
        if (!isActivityAvailable()) return
        val list = viewModel.scanResultList.value
        if (list == null || list.isEmpty()) {
            toast("暂无数据~")
            return
        }
        if (!checkUserAccountVIPCanContinue()) return
        val confirmDialog = ConfirmDialog2(this, "", "确定要保存当前文件下所有的扫描图片到相册吗？")
        confirmDialog.setCancelable(false)
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                saveAllToAlbum()
            }
        })
        confirmDialog.show()
    }

    /**
     * 保存所有到相册
     */
    private fun saveAllToAlbum(){
        val list = viewModel.scanResultList.value
        if (list.isNullOrEmpty()) return
        // Below Android 10, writing to shared storage needs WRITE_EXTERNAL_STORAGE. Without it the
        // request is made and the method returns, and a grant calls this method again from
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showToastDialog("权限说明", "需要您开启存储权限用于保存图片到相册本地")
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_EXTERNAL_STORAGE_CODE)
            return
        }
        // Analysis pauses and a loading dialog shows before the coroutine starts. The list
        // captured above is what the launched overload receives.
        cameraManager?.setAnalyzeEnabled(false)
        LoadingDialogManager.getInstance().show("保存中...不要退出!", true, true)
        launch {
            saveAllToAlbum(this@BatchScanActivity, list)
        }
    }

    /**
     * 更新当前文件bean的某些字段
     */
    private fun updateFileBeanLocalField(newFileBean: FileBean, isUpdateViewModel:Boolean) {
        // A null codeFormats keeps the previous selectFormatList.
        val newCodeFormatStr = newFileBean.codeFormats
        if (newCodeFormatStr!=null){
            selectFormatList = newCodeFormatStr.split(",").toMutableList()
        }
        var newScanTypeStr = limitScanTypes.get(newFileBean.scanType)
        // The hint gains a detail for the parameterised types. For example, scanType 6 with
        // codeLength 13 shows 只扫固定长度(13位), and scanType 5 with three formats adds (3种).
        if(newFileBean.scanType==5){//5 指定码制
            newScanTypeStr = newScanTypeStr+"("+selectFormatList.size+"种)"
        }else if(newFileBean.scanType==6){//6 扫固定长度
            newScanTypeStr = newScanTypeStr+"("+newFileBean.codeLength+"位)"
        }else if(newFileBean.scanType==7){//7 固定前缀
            newScanTypeStr = newScanTypeStr+"("+newFileBean.codePrefix+")"
        }
        viewModel.hint.value = newScanTypeStr
        viewModel.fileBean.value = newFileBean
        viewModel.title.value = newFileBean.fileName
        // Records reload only for the first load from the intent. Event updates change the rules
        // and labels but keep the current list.
        if (isUpdateViewModel){
            viewModel.loadScanResults(newFileBean)
        }
        // scanmode 2 asks about duplicates and 3 discards them, and both switch the scan alert
        // off, the same modes for which scanAlertSwitch refuses to turn it on.
        if (viewModel.isScanAlert.value == true && (newFileBean.scanmode == 2||newFileBean.scanmode==3)){
            viewModel.isScanAlert.value = false
        }
    }

    fun alertDeleteConfirmDialog(scanResultBean: ScanResultBean){
        // Requires a non-null txtValue. Only the confirm button calls deleteScanResultBean.
        val scanMessage = scanResultBean.txtValue!!
        val confirmDialog = ConfirmDialog2(this, "确定要删除当前扫描记录吗？", scanMessage+ "\n\n删除后可在回收站恢复，15天后自动清理。")
        confirmDialog.setCancelable(false)
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                viewModel.deleteScanResultBean(scanResultBean)
            }
        })
        confirmDialog.show()

    }


    private fun copyData(){
        if (BCUtils.isThrottled()) return

        if (!checkUserAccountVIPCanContinue()) return //检测是否是有效会员并且在有效期之内


        // Each sheet position is passed to copyContentLine, so these entries must stay in the same
        // order as its cases. For example, position 4 gives lines of the form code,count,time.
        val codeOnlyList = ArrayList<String>()
        codeOnlyList.add("条码")
        codeOnlyList.add("条码,数量") //数量
        codeOnlyList.add("条码,时间") // 时间
        codeOnlyList.add("条码,备注1")         //备注1
        codeOnlyList.add("条码,数量,时间")       //数量+时间
        codeOnlyList.add("条码,数量,备注1,时间") //备注1+时间
        codeOnlyList.add("条码,数量,备注1,备注2,时间") //备注1+备注2+时间
        codeOnlyList.add("条码,数量,备注1,备注2,备注3,时间") //备注1+备注2+备注3+时间

        val actionsheetCopy = ActionSheet(this,codeOnlyList)
        actionsheetCopy.hideTitle().setCancelTitle("取消").setSizeTextCancel(16f)
            .setSizeTextData(16f).setSizeTextTitle(13f).setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000")).setColorData(Color.parseColor("#000000")).create(object :
                ActionSheetCallBack {
                override fun data(data: String, position: Int) {
                    if (!isActivityAvailable()) return
                    val scanList = viewModel.scanResultList.value ?: return
                    // Each record becomes one comma-joined line, and the lines are joined with
                    // newlines into a single clipboard text.
                    val copyStr = scanList.joinToString("\n") { item ->
                        copyContentLine(item, position)
                    }

                    val myClipboard: ClipboardManager =
                        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val myClip = ClipData.newPlainText("newPlainTextLabel", copyStr)
                    myClipboard.setPrimaryClip(myClip)
                    showSuccessToast("复制成功！","已复制到剪切板")
                }
            })



    }


    /**
     * 导出数据菜单
     */
    private fun exportData(){
        if (BCUtils.isThrottled()) return
        val actionSheetList = ArrayList<String>()
        actionSheetList.add("导出Excel")
        actionSheetList.add("保存图片")
        actionSheetList.add("修改备注")
        actionSheetList.add("追加备注")
        actionSheetList.add("批量生成")
        ActionSheet(this, actionSheetList)
            .hideTitle() //关闭标题
            .setCancelTitle("取消")
            .setSizeTextCancel(16f)
            .setSizeTextData(16f)
            .setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                override fun data(data: String, position: Int) {

                    if (!isActivityAvailable()) return

                    // The positions follow the order of the entries above. Member and data checks
                    // happen inside each target method.
                    when (position) {
                        0 -> exportExcel()
                        1 -> savePhotoTip()
                        2 -> alertInputNoteDialog(0)
                        3 -> alertInputNoteDialog(1)
                        4 -> batchDrawCode()
                    }
                }
            })
    }

    /**
     * 导出Excel并预览
     */
    private fun exportExcel(){
        if (!isActivityAvailable()) return
        // A null list is treated as empty, and an empty list stops here with a toast.
        val list: List<ScanResultBean> = viewModel.scanResultList.value ?: ArrayList()
        if (list.size <= 0) {
            toast("暂无数据可导出~")
            return
        }
        val fileBean = viewModel.fileBean.value ?: return
        val excelHeaders = arrayOf(
            "编号",
            "扫码内容",
            "类型",
            "数量",
            "备注1",
            "备注2",
            "备注3",
            "最后扫码时间"
        )

        if (list.size>0){

            val excelName = fileBean.fileName.toString()
            // The exported name joins a timestamp in the pattern yyyyMMddHHmmss with the file
            // name, so repeated exports do not share a name.
            val systemFileName = "条码扫描宝_" + DateUtils.formatDate(Date(), "yyyyMMddHHmmss") + "_" + excelName
            val file = ExcelExporter.getDocumentFile(this, systemFileName)

            // The same row data feeds both the workbook and the preview string.
            val excelData = getData(excelHeaders, list)

            ExcelExporter.writeExcel(excelName, file, excelData)
            // The string from buildHtml is written to a cache file. Its content URI goes to
            // CommonPreviewXlsWeb together with the workbook path.
            val excelStr = ExcelExporter.buildHtml(excelData)
            //存储到文件
            val uri = saveStringToFile(this, excelStr)

            // 启动 Activity
            CommonPreviewXlsWeb.start(this, file.absolutePath, uri.toString(), excelName+".xls", true)


        }else{
            showInfoToast("无可导出记录","当前文件扫描数据为空~")
        }
    }

    //将预览数据写入缓存文件，并返回其共享Uri
    fun saveStringToFile(context: Context, data: String): Uri {
        // Every export overwrites the same cache file export-previews/data.txt. The authority
        // string has to match a FileProvider declared for this app with a path covering the cache
        // directory, or getUriForFile throws IllegalArgumentException.
        val previewFolder = File(context.cacheDir, "export-previews")
        previewFolder.mkdirs()
        val dataFile = File(previewFolder, "data.txt")
        dataFile.writeText(data)
        return FileProvider.getUriForFile(context, "com.lanletia.barcode.scanner.fileprovider", dataFile)
    }

    //整理Excel表格数据
    private fun getData(
        excelHeaders: Array<String>,
        list: List<ScanResultBean>
    ): java.util.ArrayList<java.util.ArrayList<String>> {
        // Builds count+1 rows: row 0 holds the headers, and row i holds list[i-1] numbered from 1.
        // For example, two records yield three rows numbered header, 1 and 2. Null fields come out
        // as the text null because of toString and string concatenation.
        val dataList = java.util.ArrayList<java.util.ArrayList<String>>()
        val count = list.size
        for (i in 0..count) { //第一行是表头
            val data = java.util.ArrayList<String>()
            for (j in excelHeaders.indices) {
                if (i == 0) {
                    //第一行为表头
                    data.add(excelHeaders[j])
                } else {
                    val smartBean: ScanResultBean = list[i - 1]
                    when(j) {
                        0 -> //第一列 编号
                            data.add(i.toString())
                        1 -> //第二列 扫码内容
                            data.add(smartBean.txtValue+"")
                        2 -> //第三列 类型
                            data.add(smartBean.type+"")
                        3 -> //第四列 数量
                            data.add(smartBean.count.toString() +"")
                        4 -> //第五列 备注1
                            data.add(smartBean.note1.toString() +"")
                        5 -> //第六列 备注2
                            data.add(smartBean.note2.toString() +"")
                        6 -> //第七列 备注3
                            data.add(smartBean.note3.toString() +"")
                        7 -> //第八列 最后扫码时间
                            data.add(smartBean.createTime.toString())
                    }
                }
            }
            dataList.add(data)
        }
        return dataList
    }



    /**
     * Runs on the main thread for FileBeanUpdateEvent, which needRegisterEventBus enables. It
     * refreshes the hint, title and scan rules without reloading the records.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUpdateFileSuccess(
        event: FileBeanUpdateEvent
    ) {
        val newFileBean = event.fileBean
        //处理更新文件事件
        updateFileBeanLocalField(newFileBean,false)

    }

    private fun copyContentLine(item: ScanResultBean, position: Int): String {
        // Any position above 6 falls into the full format with all three notes.
        return when (position) {
            0 -> item.txtValue.toString() // 只复制条码
            1 -> item.txtValue + "," + item.count // 复制条码 和 数量
            2 -> item.txtValue + "," + item.createTime // 复制条码 和 扫码时间
            3 -> item.txtValue + "," + item.note1 // 复制条码 和 备注1
            4 -> item.txtValue + "," + item.count + "," + item.createTime // 复制条码 数量 扫码时间
            5 -> item.txtValue + "," + item.count + "," + item.note1 + "," + item.createTime // 复制条码 数量 备注1 扫码时间
            6 -> item.txtValue + "," + item.count + "," + item.note1 + "," + item.note2 + "," + item.createTime // 复制条码 数量 备注1 备注2 扫码时间
            else -> item.txtValue + "," + item.count + "," + item.note1 + "," + item.note2 + "," + item.note3 + "," + item.createTime // 复制条码 数量 备注1 备注2 备注3 扫码时间
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes are matched before request codes, so RESULT_SAVED, RESULT_DELETED and
        // RESULT_CLEAR are honoured from both child screens started with request code 1. Updates
        // are made on a copy, so LiveData observers receive a new list. An id not found in the
        // list triggers a reload from the database.
        if (resultCode == RuntimeFlags.RESULT_SAVED) {
            if (data == null) return
            val bean = data.getParcelableExtra<ScanResultBean>("ScanResultBean_Key") ?: return
            val oldList = viewModel.scanResultList.value?.toMutableList() ?: ArrayList()
            val index = oldList.indexOfFirst { it.id == bean.id }
            if (index != -1) {
                // The copy is a second new list, so the LiveData value never aliases the previous
                // list instance.
                val copy = oldList.toMutableList()
                copy[index] = bean
                viewModel.scanResultList.postValue(copy)
            } else {
                val fileBean = viewModel.fileBean.value ?: return
                viewModel.loadScanResults(fileBean)
            }
        } else if (resultCode == RuntimeFlags.RESULT_DELETED) {
            if (data == null) return
            val bean = data.getParcelableExtra<ScanResultBean>("ScanResultBean_Key") ?: return
            val oldList = viewModel.scanResultList.value?.toMutableList()
            if (oldList != null) {
                oldList.removeAll { it.id == bean.id }
                viewModel.scanResultList.postValue(oldList)
            } else {
                val fileBean = viewModel.fileBean.value ?: return
                viewModel.loadScanResults(fileBean)
            }
        } else if (resultCode == RuntimeFlags.RESULT_CLEAR) {
            viewModel.scanResultList.postValue(ArrayList<ScanResultBean>())
        } else if (requestCode == REQUEST_CODE_TEXT_IMPORT && resultCode == RESULT_OK) {
            // Codes and counts arrive as parallel lists, and a missing count defaults to 1. For
            // example, codes [A,B] with counts [3] give A with 3 and B with 1.
            val codes = data?.getStringArrayListExtra("result_codes") ?: emptyList<String>()
            val counts = data?.getIntegerArrayListExtra("result_counts") ?: emptyList<Int>()
            val importItems = ArrayList<ImportScanItem>()
            codes.forEachIndexed { index, code ->
                importItems.add(
                    ImportScanItem(
                        code,
                        counts.getOrNull(index) ?: 1
                    )
                )
            }
            importScanItems(importItems, "文本录入")
        } else if (requestCode == REQUEST_CODE_FILE_IMPORT && resultCode == RESULT_OK) {
            val fileUri = data?.data
            // Any cancelled or empty pick resumes analysis, which the launching method had paused.
            if (fileUri == null) {
                cameraManager?.setAnalyzeEnabled(true)
                return
            }
            importScanFile(fileUri)
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            if (data == null) {
                cameraManager?.setAnalyzeEnabled(true)
                return
            }
            var bitmap = ImageUtils.getBitmapFromUri(this, data.data)
            if (bitmap == null) {
                cameraManager?.setAnalyzeEnabled(true)
                return
            }

            if (cameraManager == null) return
            cameraManager?.setAnalyzeEnabled(false)
            //按预览视图比例居中裁剪并缩放
            if (null != dataBinding.previewView) {
                val viewHeight = dataBinding.previewView.height
                val viewWidth = dataBinding.previewView.width
                // Both ratios are height over width, so a larger value means a taller shape.
                val viewAspectRatio = viewHeight.toFloat() / viewWidth //获取宽高比例
                val imageAspectRatio =
                    bitmap.height.toFloat() / bitmap.width //获取宽高比例
                // Images smaller than the view in both dimensions are scanned as they are, and so
                // are images with exactly the view's ratio. Others are centre-cropped to that
                // ratio and scaled to the view size. For example, a 1000x3000 image in a 1080x1920
                // view has ratio 3.0 above 1.78, so targetHeight = 1000*1920/1080 = 1777, and it
                // is cropped to 1000x1777 and scaled to 1080x1920.
                if (bitmap.height < viewHeight && bitmap.width < viewWidth){
                    // 图片小于预览视图时不处理
                }else if (imageAspectRatio > viewAspectRatio) {
                    // 高度过大，按预览视图比例进行中心裁剪
                    val targetHeight = bitmap.width * viewHeight / viewWidth
                    bitmap = cropBitmap(
                        bitmap,
                        bitmap.width,
                        targetHeight
                    )
                    bitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        viewWidth,
                        viewHeight,
                        true
                    )
                } else if (imageAspectRatio < viewAspectRatio) {
                    // 宽度过大，按预览视图比例进行中心裁剪
                    val targetWidth = bitmap.height * viewWidth / viewHeight
                    bitmap = cropBitmap(
                        bitmap,
                        targetWidth,
                        bitmap.height
                    )
                    bitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        viewWidth,
                        viewHeight,
                        true
                    )
                }
            }
            val b: Bitmap = bitmap
            // Detection starts on a worker thread. The ML Kit callbacks return through
            // runOnUiThread and check availability again. With no code found, the bitmap is tried
            // once more inverted. Otherwise the results go to handleScanResult with
            // isFinishCameraScan false, which skips the vote. A failure only resumes analysis.
            Thread {
                val scanManager = cameraManager
                if (isActivityAvailable() && scanManager != null) {
                    val inputImage = InputImage.fromBitmap(b, 0)
                    scanManager.getAnalyzer().getBarcodeScanner().process(inputImage)
                        .addOnSuccessListener { barcodes ->
                            runOnUiThread {
                                if (isActivityAvailable() && cameraManager != null) {
                                    if (barcodes.size == 0) {
                                        //未识别到时反色后再识别
                                        invertBitmapThenProcess(b)
                                    } else {
                                        val myBarcodes = ScanUtils.toMyBarcodes(barcodes)
                                        handleScanResult(b, myBarcodes, false)
                                    }
                                }
                            }
                        }
                        .addOnFailureListener { exception ->
                            runOnUiThread {
                                if (isActivityAvailable()) {
                                    cameraManager?.setAnalyzeEnabled(true)
                                }
                            }
                        }
                }
            }.start()

        }
    }

    private fun importScanItems(importItems: List<ImportScanItem>, fromName: String) {
        val fileBean = viewModel.fileBean.value
        // Every early exit here resumes analysis, because each import path paused it before
        // opening its screen.
        if (fileBean == null) {
            cameraManager?.setAnalyzeEnabled(true)
            showErrorToast("导入失败", "未找到当前批量文件")
            return
        }
        val filteredItems = ArrayList<ImportScanItem>()
        // Each item is cleaned: the code is trimmed, control characters except CR and LF are
        // removed, blank codes are dropped and counts below 1 become 1. For example, code " A1 "
        // with count 0 becomes A1 with count 1.
        importItems.forEach { item ->
            val txtValue = item.code.trim().replace(Regex("[\\x00-\\x09\\x0B-\\x0C\\x0E-\\x1F\\x7F]"), "")
            if (!txtValue.isBlank()) {
                filteredItems.add(
                    ImportScanItem(txtValue, item.count.coerceAtLeast(1), cleanImportText(item.note1), cleanImportText(item.note2), cleanImportText(item.note3))
                )
            }
        }
        if (filteredItems.isEmpty()) {
            cameraManager?.setAnalyzeEnabled(true)
            showErrorToast("未识别到有效条码", fromName)
            return
        }
        // Database writes run on Dispatchers.IO. Afterwards the sort type resets to 0 and is
        // saved, the list reloads and analysis resumes.
        lifecycleScope.launch {
            val summary = withContext(Dispatchers.IO) {
                insertImportItems(fileBean, filteredItems)
            }
            if (!isActivityAvailable()) return@launch
            viewModel.sortType.value = 0
            SPUtils.putValue("FILE_SORT_TYPE", 0)
            viewModel.loadScanResults(fileBean)
            cameraManager?.setAnalyzeEnabled(true)
            // The summary picks the toast. For example, 8 saved and 2 skipped reads 成功导入8条，跳过2条,
            // and nothing saved shows the skipped count as an error.
            if (summary.savedRows > 0) {
                val message = if (summary.skippedRows > 0) {
                    "成功导入${summary.savedRows}条，跳过${summary.skippedRows}条"
                } else {
                    "成功导入${summary.savedRows}条"
                }
                showSuccessToast("导入完成", message)
            } else {
                showErrorToast("未导入新数据", "已跳过${summary.skippedRows}条")
            }
        }
    }

    /**
     * 将导入条目写入数据库，返回导入与跳过的条数
     */
    private fun insertImportItems(fileBean: FileBean, importItems: List<ImportScanItem>): ImportSummary {
        // Handles each item in order. An intercepted code is skipped and its intercept rows get
        // status 1. A code new to the file is inserted. An existing code is merged for scanmode 0
        // or 2, inserted again for 1, and skipped for any other mode.
        val scanResultDao = BCDataBase.getInstance().fileBeanDao
        val interceptDao = BCDataBase.getInstance().interceptDao()
        var savedRows = 0
        var skippedRows = 0
        for (item in importItems) {
            val interceptList = interceptDao.findByCode(item.code)
            if (interceptList.isNotEmpty()) {
                //被拦截的条码不导入，并更新拦截状态
                for (interceptBean in interceptList) {
                    interceptBean.interceptStatus = 1
                    interceptDao.update(interceptBean)
                }
                skippedRows++
                continue
            }
            // Each item queries the database afresh, so repeats within one import also merge with,
            // or add to, the row written moments before.
            val sameScanResult = scanResultDao.findByFileAndText(fileBean.fileId, item.code)
            if (sameScanResult == null) {
                insertImportItem(fileBean.fileId, item)
                savedRows++
                continue
            }
            when (fileBean.scanmode) {
                0, 2 -> {
                    //累加数量并补全空备注
                    sameScanResult.count = sameScanResult.count + item.count
                    sameScanResult.createTime = DateUtils.currentDateTime()
                    fillEmptyImportNotes(sameScanResult, item)
                    scanResultDao.update(sameScanResult)
                    savedRows++
                }
                1 -> {
                    insertImportItem(fileBean.fileId, item)
                    savedRows++
                }
                else -> skippedRows++
            }
        }
        return ImportSummary(savedRows, skippedRows)
    }

    private fun insertImportItem(fileId: Int, item: ImportScanItem) {
        // The positional arguments must follow the constructor order of ScanResultBean: id 0,
        // count, current time, file id, the three notes, then the constant 2, the code and two
        // empty strings.
        val scanResultBean = ScanResultBean(
            0,
            item.count,
            DateUtils.currentDateTime(),
            fileId,
            item.note1,
            item.note2,
            item.note3,
            2,
            item.code,
            "",
            ""
        )
        BCDataBase.getInstance().fileBeanDao.insert(scanResultBean)
    }

    //已有记录的备注为空时，使用导入的备注
    private fun fillEmptyImportNotes(scanResultBean: ScanResultBean, item: ImportScanItem) {
        // Existing notes always win. For example, an empty note1 with an imported "box" becomes
        // box, while a stored "old" stays.
        if (scanResultBean.note1.isNullOrBlank() && !item.note1.isBlank()) {
            scanResultBean.note1 = item.note1
        }
        if (scanResultBean.note2.isNullOrBlank() && !item.note2.isBlank()) {
            scanResultBean.note2 = item.note2
        }
        if (scanResultBean.note3.isNullOrBlank() && !item.note3.isBlank()) {
            scanResultBean.note3 = item.note3
        }
    }

    /**
     * 从相册里选择
     */
    private fun getImageFromAlbum() {
        // Returns while a permission request is pending, and a grant calls this method again.
        // Analysis stays paused until onActivityResult handles the pick.
        if (!checkStoragePermission()) return
        cameraManager!!.setAnalyzeEnabled(false)
        // 启动系统图库（ACTION_PICK）
        val photoPickerIntent = Intent()
        photoPickerIntent.action = "android.intent.action.PICK"
        photoPickerIntent.type = "image/*"
        startActivityForResult(photoPickerIntent, REQUEST_CODE_PICK_IMAGE)

    }

    private fun checkStoragePermission(): Boolean {
        // API 33 and above ask for READ_MEDIA_IMAGES. APIs 23 to 32 request write and read
        // external storage but check only the write permission. A false return means the pick
        // waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23) return true
        if (Build.VERSION.SDK_INT >= 33) {
            val selfPermission = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
            if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                showToastDialog("权限说明", "用于从相册选择照片后导入去识别条码/二维码")
                requestPermissions(
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                    REQUEST_CODE_PERMISSION_STORAGE
                )
                return false
            }
        } else {
            val selfPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                showToastDialog("权限说明", "用于从相册选择照片后导入去识别条码/二维码")
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    REQUEST_CODE_PERMISSION_STORAGE
                )
                return false
            }
        }
        return true
    }

    /**
     * 将位图反色后重新识别
     *
     * @param original 相册中选取的位图
     */
    private fun invertBitmapThenProcess(original: Bitmap) {
        // The second and last attempt for an album image. No code in the inverted bitmap shows an
        // error and resumes analysis. On success the original, not the inverted, bitmap goes to
        // handleScanResult, so the drawn points and any saved photo use the user's image.
        Thread {
            val scanManager = cameraManager
            if (!isActivityAvailable() || scanManager == null) {
                return@Thread
            }
            val inputImage: InputImage = InputImage.fromBitmap(
                ImageUtils.invertBitmap(original),
                0
            )
            scanManager.getAnalyzer().getBarcodeScanner().process(inputImage)
                .addOnSuccessListener { barcodes ->
                    runOnUiThread {
                        if (isActivityAvailable() && cameraManager != null) {
                            if (barcodes.size == 0) {
                                cameraManager?.setAnalyzeEnabled(true)
                                showErrorToast("Sorry!", "未找到任何条码｜二维码")
                            } else {
                                val myBarcodes = ScanUtils.toMyBarcodes(barcodes)
                                handleScanResult(original, myBarcodes, false)
                            }
                        }
                    }
                }
                .addOnFailureListener { exception ->
                    runOnUiThread {
                        if (isActivityAvailable()) {
                            cameraManager?.setAnalyzeEnabled(true)
                        }
                    }
                }
        }.start()
    }


    /**************************************************************数据库相关 ********************************************************************/

    /**
     * 检查条码是否可添加到数据中，并且将扫码结果保存
     * @param fileId 文件夹的唯一标识符
     * @param codeContent 条码内容
     * @param length 扫码结果的条码类型
     * @param bitmapPath 条码的拍摄图，可为空
     */

    private fun checkDuplicateAndInsertScanResultBean(
        fileId: Int,
        codeContent: String,
        length: Int,
        bitmapPath: String
    ) {
        // length carries the barcode format, or -1 for typed input. bitmapPath is empty when no
        // photo was written. Each outcome plays a feedback sound, and all of them except mode 2
        // clear the points after 500 ms.
        val localCameraManager = cameraManager ?: return
        if (!isActivityAvailable()) return
        //检测拦截列表
        val interceptDao = BCDataBase.getInstance().interceptDao()
        // Interception comes before the duplicate check. A match is never saved, its photo file is
        // deleted, and each matching intercept row is set to status 1.
        val checkInterceptList = interceptDao.findByCode(codeContent)
        //检测到自动拦截
        if (checkInterceptList.isNotEmpty()) {
            //拦截提示
            localCameraManager.beepManager.playFeedback(2)
            delayToRemovePointView(500)
            showInfoToast("条码已拦截!", codeContent)
            deleteUnusedScanImage(bitmapPath)
            //更新拦截状态
            for (interceptBean in checkInterceptList) {
                interceptBean.interceptStatus = 1
                interceptDao.update(interceptBean)
            }
            return
        }
        val checkSameScanResult =
            BCDataBase.getInstance().fileBeanDao.findByFileAndText(fileId, codeContent) //查找当前文件是否有相同的扫码结果条码
        // scanmode decides what happens to a duplicate: 0 updates the existing record and swaps
        // its photo, 1 inserts another record, 2 asks the user, and any other value drops the scan
        // and its photo.
        if (checkSameScanResult != null) {
            val currentFileBean = viewModel.fileBean.value ?: return

            val model = currentFileBean.scanmode

            when (model) {
                0 -> {
                    //更新已有记录
                    localCameraManager.beepManager.playFeedback(1)
                    delayToRemovePointView(500)
                    replaceScanResultImageIfNeeded(checkSameScanResult, bitmapPath)
                    viewModel.updateScanResult(checkSameScanResult, isJumpScanDetail) //更新数据
                    showSuccessToast("扫码成功", codeContent)
                    copyContent(codeContent)
                }
                1 -> {
                    //重复条码也插入新记录
                    localCameraManager.beepManager.playFeedback(1)
                    delayToRemovePointView(500)
                    viewModel.insertScanResult(
                        fileId,
                        codeContent,
                        length,
                        bitmapPath,
                        isJumpScanDetail
                    )
                    showSuccessToast("扫码成功", codeContent)
                    copyContent(codeContent)
                }
                2 -> {
                    localCameraManager.beepManager.playFeedback(0)
                    //弹窗确认是否计数，弹窗关闭时清除扫码点
                    alertDuplicateConfirmDialog(
                        checkSameScanResult,
                        bitmapPath
                    )
                }
                else -> {
                    localCameraManager.beepManager.playFeedback(0)
                    delayToRemovePointView(500)
                    showErrorToast("重复数据，自动丢弃！", codeContent)
                    deleteUnusedScanImage(bitmapPath)
                }
            }
        } else {
            //新条码，插入记录
            localCameraManager.beepManager.playFeedback(1)
            delayToRemovePointView(500)
            // A code the file does not yet hold is always inserted, whatever the scanmode.
            viewModel.insertScanResult(fileId, codeContent, length, bitmapPath, isJumpScanDetail)
            showSuccessToast("扫码成功", codeContent)
            copyContent(codeContent)
        }
    }

    //删除未被保存记录使用的扫码图片
    private fun deleteUnusedScanImage(bitmapPath: String) {
        // A blank path means no photo was written. Otherwise the file is removed so that discarded
        // scans leave no orphan images.
        if (bitmapPath.isBlank()) return
        val file = File(bitmapPath)
        if (file.exists() && file.isFile) {
            file.delete()
        }
    }

    @Suppress("DEPRECATION")
    private fun copyContent(codeContent: String?) {
        // Copying happens only when IS_AUTO_COPY_CONTENT is on, and it is off by default. It
        // replaces the current clipboard text with the scanned code.
        if (SPUtils.getValue(
                "IS_AUTO_COPY_CONTENT",
                false
            ) as Boolean
        ) { //是否开启自动复制
            val myClipboard: ClipboardManager =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val myClip = ClipData.newPlainText("newPlainTextLabel", codeContent)
            myClipboard.setPrimaryClip(myClip)
        }
    }

    /**
     * 切换扫码弹窗
     */
    private fun scanAlertSwitch(){
        val currentFileBean = viewModel.fileBean.value ?: return
        val scanMode = currentFileBean.scanmode
        // Modes 2 and 3 already end in a prompt or an automatic discard, so the toggle is refused
        // and isScanAlert stays as it is.
        if (scanMode==2||scanMode==3){
            showErrorToast("Sorry","当前扫码模式不支持扫码弹窗！")
            return
        }
        viewModel.isScanAlert.value = !viewModel.isScanAlert.value!!
    }

    //重复数据弹窗确认
    private fun alertDuplicateConfirmDialog(
        duplicateScanResult: ScanResultBean,
        bitmapUri: String
    ) {
        // Analysis stays paused while the dialog is up. The dismiss listener clears the points and
        // resumes analysis after either button.
        cameraManager!!.setAnalyzeEnabled(false)

        val duplicateScanResultTxt = duplicateScanResult.txtValue
        if (duplicateScanResultTxt != null) {

            val confirmDialog = ConfirmDialog2(
                this,
                "重复数据",
                duplicateScanResultTxt,
                "计数", "丢弃"
            )
            confirmDialog.setCancelable(false)
            confirmDialog.setCanceledOnTouchOutside(false)
            // Records whether 计数 was pressed. The dismiss listener deletes the new photo only when
            // it was not, because a counted scan attaches that photo to the record.
            var counted = false
            confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
                override fun onClick() {
                    counted = true
                    cameraManager!!.beepManager.playBeep()

                    replaceScanResultImageIfNeeded(duplicateScanResult, bitmapUri)
                    copyContent(duplicateScanResult.txtValue)
                    viewModel.updateScanResult(duplicateScanResult, isJumpScanDetail)//更新数据
                }
            })

            confirmDialog.setOnDismissListener {
                if (!counted) deleteUnusedScanImage(bitmapUri)
                delayToRemovePointView(0)
            }
            confirmDialog.show()
        }

    }

    /**
     * 导入的一条条码数据
     */
    data class ImportScanItem(
        val code: String,
        val count: Int,
        val note1: String = "",
        val note2: String = "",
        val note3: String = ""
    )

    /**
     * 导入结果：成功条数与跳过条数
     */
    data class ImportSummary(
        val savedRows: Int,
        val skippedRows: Int
    )

    /**
     * The extension comes from the display name, so Data.XLSX becomes xlsx. A name without a dot
     * gives an empty extension and is rejected before any reading.
     */
    private fun importScanFile(uri: Uri) {
        val fileName = getImportFileName(uri)
        val extension = fileName.substringAfterLast('.', "").lowercase()
        val supportedTypes = listOf("csv", "xls", "xlsx")
        if (!supportedTypes.contains(extension)) {
            cameraManager?.setAnalyzeEnabled(true)
            showErrorToast("文件格式不支持", "仅支持csv/xls/xlsx")
            return
        }
        lifecycleScope.launch {
            try {
                // Parsing runs on IO. Any exception, such as a malformed workbook, resumes
                // analysis and shows an error, and no rows are written.
                val importItems = withContext(Dispatchers.IO) {
                    when (extension) {
                        "csv" -> parseCsvImportItems(uri)
                        "xls" -> parseXlsImportItems(uri)
                        else -> parseXlsxImportItems(uri)
                    }
                }
                importScanItems(importItems, "文件导入")
            } catch (e: Exception) {
                e.printStackTrace()
                cameraManager?.setAnalyzeEnabled(true)
                showErrorToast("导入失败", "请检查文件内容是否正确")
            }
        }
    }

    private fun cropBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // Centres the crop. For example, cropping a 1000x3000 bitmap to 1000x1777 gives left 0 and
        // top (3000-1777)/2 = 611.
        val left = (bitmap.width - width) / 2
        val top = (bitmap.height - height) / 2
        return Bitmap.createBitmap(
            bitmap,
            left,
            top,
            width,
            height,
            null,
            false
        )
    }

    private fun getImportFileName(uri: Uri): String {
        // Prefers the provider's DISPLAY_NAME column, then falls back to the URI's last path
        // segment, and finally to an empty string.
        val cursor = contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex >= 0 && it.moveToFirst()) {
                return it.getString(nameIndex) ?: ""
            }
        }
        return uri.lastPathSegment ?: ""
    }

    private fun parseCsvImportItems(uri: Uri): List<ImportScanItem> {
        val importItems = ArrayList<ImportScanItem>()
        // Reads UTF-8 line by line, one row per line, so a quoted field spanning lines splits into
        // two rows. A byte-order mark on the first code is removed in parseFileRow. A null stream
        // gives an empty list.
        contentResolver.openInputStream(uri)?.use { inputStream ->
            BufferedReader(InputStreamReader(inputStream, Charset.forName("UTF-8"))).use { reader ->
                reader.forEachLine { line ->
                    parseFileRow(parseCsvLine(line))?.let { importItems.add(it) }
                }
            }
        }
        return importItems
    }

    /**
     * A quote toggles quoted mode, a doubled quote inside quotes yields one quote, and commas
     * inside quotes stay in the cell. For example, a,"b,""c""",d gives a, then b,"c", then d. A
     * trailing comma produces a final empty cell.
     */
    private fun parseCsvLine(line: String): List<String> {
        val cells = ArrayList<String>()
        val cell = StringBuilder()
        var inQuotes = false
        var index = 0
        while (index < line.length) {
            val char = line[index]
            when {
                char == '\"' -> {
                    if (inQuotes && index + 1 < line.length && line[index + 1] == '\"') {
                        cell.append('\"')
                        index++
                    } else {
                        inQuotes = !inQuotes
                    }
                }
                char == ',' && !inQuotes -> {
                    cells.add(cell.toString())
                    cell.setLength(0)
                }
                else -> cell.append(char)
            }
            index++
        }
        cells.add(cell.toString())
        return cells
    }

    /**
     * Reads every sheet with jxl and takes the first five columns of each row as code, count and
     * three notes. Missing columns become empty strings. close runs in finally even if a row
     * throws.
     */
    private fun parseXlsImportItems(uri: Uri): List<ImportScanItem> {
        val importItems = ArrayList<ImportScanItem>()
        contentResolver.openInputStream(uri)?.use { inputStream ->
            val workbook = Workbook.getWorkbook(inputStream)
            try {
                workbook.sheets.forEach { sheet ->
                    repeat(sheet.rows) { rowIndex ->
                        val row = ArrayList<String>()
                        repeat(5) { columnIndex ->
                            row.add(if (columnIndex < sheet.columns) sheet.getCell(columnIndex, rowIndex)?.contents ?: "" else "")
                        }
                        parseFileRow(row)?.let { importItems.add(it) }
                    }
                }
            } finally {
                workbook.close()
            }
        }
        return importItems
    }

    /**
     * Reads the xlsx as a zip and keeps two entries: the shared string table and the first
     * worksheet entry met in zip order, which need not be sheet1. Without a worksheet the result
     * is an empty list.
     */
    private fun parseXlsxImportItems(uri: Uri): List<ImportScanItem> {
        var sharedStringsXml = ""
        var sheetXml = ""
        contentResolver.openInputStream(uri)?.use { inputStream ->
            ZipInputStream(inputStream).use { zipInputStream ->
                var entry = zipInputStream.nextEntry
                while (entry != null) {
                    val name = entry.name
                    if (name == "xl/sharedStrings.xml") {
                        sharedStringsXml = String(zipInputStream.readBytes(), Charsets.UTF_8)
                    } else if (sheetXml.isEmpty()) {
                        //只读取第一个工作表
                        if (name.startsWith("xl/worksheets/sheet") && name.endsWith(".xml")) {
                            sheetXml = String(zipInputStream.readBytes(), Charsets.UTF_8)
                        }
                    }
                    zipInputStream.closeEntry()
                    entry = zipInputStream.nextEntry
                }
            }
        }
        if (sheetXml.isEmpty()) return emptyList()
        return parseXlsxSheetRows(sheetXml, parseXlsxSharedStrings(sharedStringsXml))
    }

    /**
     * Collects the text of each si element in order, joining all text nodes inside it, so index n
     * of the result matches shared string n used by the cells.
     */
    private fun parseXlsxSharedStrings(xml: String): List<String> {
        if (xml.isBlank()) return emptyList()
        val values = ArrayList<String>()
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(xml))
        var event = parser.eventType
        var current = StringBuilder()
        var inSharedItem = false
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    if (parser.name == "si") {
                        inSharedItem = true
                        current = StringBuilder()
                    }
                }
                XmlPullParser.TEXT -> {
                    if (inSharedItem) {
                        current.append(parser.text)
                    }
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "si") {
                        values.add(current.toString())
                        inSharedItem = false
                    }
                }
            }
            event = parser.next()
        }
        return values
    }

    /**
     * Each c element sets the cell type and the column from its r attribute. Text inside v or an
     * inline t becomes the value, looked up in shared strings when the type is s. Each closing row
     * goes to parseFileRow. For example, c r="C2" t="s" with v 4 puts shared string 4 at index 2
     * and pads A and B with empty strings.
     */
    private fun parseXlsxSheetRows(xml: String, sharedStrings: List<String>): List<ImportScanItem> {
        val importItems = ArrayList<ImportScanItem>()
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(xml))
        var event = parser.eventType
        var row = ArrayList<String>()
        var cell = StringBuilder()
        var inValue = false
        var cellType = ""
        var columnIndex = 0
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "row" -> row = ArrayList()
                        "c" -> {
                            cellType = parser.getAttributeValue(null, "t") ?: ""
                            columnIndex = getXlsxCellIndex(parser.getAttributeValue(null, "r") ?: "", row.size)
                        }
                        "v", "t" -> {
                            inValue = true
                            cell = StringBuilder()
                        }
                    }
                }
                XmlPullParser.TEXT -> {
                    if (inValue) {
                        cell.append(parser.text)
                    }
                }
                XmlPullParser.END_TAG -> {
                    when (parser.name) {
                        "v", "t" -> {
                            inValue = false
                            val value = if (cellType == "s") {
                                // An index that is not a number, or is out of range, gives an
                                // empty string instead of throwing.
                                sharedStrings.getOrElse(cell.toString().toIntOrNull() ?: -1) { "" }
                            } else {
                                cell.toString()
                            }
                            while (row.size <= columnIndex) {
                                row.add("")
                            }
                            row[columnIndex] = value
                        }
                        "row" -> parseFileRow(row)?.let { importItems.add(it) }
                    }
                }
            }
            event = parser.next()
        }
        return importItems
    }

    /**
     * Turns the letters of a reference into a zero-based column in base 26. For example, B7 gives
     * 2-1 = 1, and AA3 gives 1*26+1 = 27, so 26. A reference without letters falls back to the
     * current row size, which is the next column.
     */
    private fun getXlsxCellIndex(cellRef: String, fallback: Int): Int {
        val columnName = cellRef.takeWhile { it.isLetter() }
        if (columnName.isBlank()) return fallback
        var index = 0
        columnName.uppercase().forEach { char ->
            index = index * 26 + (char - 'A' + 1)
        }
        return (index - 1).coerceAtLeast(0)
    }

    private fun parseFileRow(cells: List<String>): ImportScanItem? {
        // The row layout is code, count, note1, note2, note3. The byte-order mark is removed after
        // cleaning, so a BOM-prefixed first header still matches the header list.
        val code = cleanImportText(cells.getOrNull(0) ?: "").removePrefix("\uFEFF")
        if (code.isBlank()) return null
        val headerNames = listOf("条码", "条码内容", "条形码", "二维码", "内容")
        if (headerNames.contains(code)) return null
        val rawCount = (cells.getOrNull(1) ?: "").trim()
        // Count is parsed as an integer, then as a decimal truncated toward zero, and otherwise
        // set to 1, then raised to at least 1. For example, "2.0" gives 2, "abc" gives 1 and "-3"
        // gives 1.
        val count = rawCount.toIntOrNull()
            ?: rawCount.toDoubleOrNull()?.toInt()
            ?: 1
        return ImportScanItem(
            code = code,
            count = count.coerceAtLeast(1),
            note1 = cleanImportText(cells.getOrNull(2) ?: ""),
            note2 = cleanImportText(cells.getOrNull(3) ?: ""),
            note3 = cleanImportText(cells.getOrNull(4) ?: "")
        )
    }

    private fun cleanImportText(value: String): String {
        // Trims the text, then removes control characters except CR and LF, with the same class as
        // finishSuccess.
        return value.trim().replace(Regex("[\\x00-\\x09\\x0B-\\x0C\\x0E-\\x1F\\x7F]"), "")
    }

    /************************************************** 点击事件 ************************************************/
    private val mOnClickListener =
        View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_barcode_intercept -> clickInterceptList()
                // Camera mode requests permission first, then restores the camera layout and
                // restarts analysis through scannerOpen.
                R.id.btn_camera_scan -> {
                    initPermission()
                    //切换到相机扫码
                    scannerOpen(false)
                }
                R.id.btn_copy_data -> copyData()
                R.id.btn_enter -> clickScannerEnterBtn()
                R.id.btn_excel -> exportData()
                R.id.btn_flight -> flashLightSwitch(!viewModel.isLightOn.value!!)
                R.id.btn_import_album -> showImportDataActionSheet()
                R.id.btn_input_code -> alertInputCodeDialog()
                R.id.btn_scan_alert -> scanAlertSwitch()
                R.id.btn_scanner -> {
                    // Focus moves to the input before the camera stops, so the next scanner burst
                    // is typed into the field.
                    dataBinding.autoCompleteText.requestFocus()
                    //切换到键盘扫码枪模式，关闭相机
                    scannerOpen(true)
                }
                R.id.btn_upgrade -> jumpToMemberCenter()
                R.id.tv_scanTime_sort -> sortScanList()
            }
        }

    //键盘扫码枪点击搜索按钮
    private fun clickScannerEnterBtn(){
        // The same path as the keyboard Enter action. An empty field is ignored.
        if (dataBinding.autoCompleteText.text.toString().length>0){
            checkScannerInput(dataBinding.autoCompleteText.text.toString())
        }
    }

    private fun showImportDataActionSheet() {
        if (BCUtils.isThrottled()) return


        val actionSheetList = ArrayList<String>()
        actionSheetList.add("相册识别")
        actionSheetList.add("文本录入")
        actionSheetList.add("文件导入")

        ActionSheet(this, actionSheetList)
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
                    if (!isActivityAvailable()) return
                    // Positions follow the entry order above. Each target pauses analysis before
                    // leaving, except getImageFromAlbum, which pauses it only once permission is
                    // held.
                    when (position) {
                        0 -> getImageFromAlbum()
                        1 -> jumpToTextImport()
                        2 -> openImportFile()
                    }
                }
            })
    }

    private fun jumpToTextImport() {
        // Analysis stays paused until onActivityResult handles REQUEST_CODE_TEXT_IMPORT. If the
        // user backs out instead, the delayToRemovePointView call in onResume turns it on again.
        cameraManager?.setAnalyzeEnabled(false)
        startActivityForResult(
            Intent(this, BatchTextImportActivity::class.java),
            REQUEST_CODE_TEXT_IMPORT
        )
    }

    private fun openImportFile() {
        cameraManager?.setAnalyzeEnabled(false)
        startActivityForResult(
            Intent(this, BatchFileImportGuideActivity::class.java),
            REQUEST_CODE_FILE_IMPORT
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result of each request is read. A camera denial closes the screen.
        // A storage grant re-runs getImageFromAlbum, so the pick continues. A write grant saves
        // all records again.
        dismissToastDialog()
        if (grantResults.isNotEmpty()) {
            if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_CODE) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    lifecycleScope.launch {
                        // currentScanResultBean is set only by saveToAlbum. When it is null, only
                        // the bulk save below runs.
                        val currentBean = currentScanResultBean ?: return@launch
                        val path = currentBean.imgPath ?: ""
                        if (!path.isBlank() && File(path).exists() && File(path).isFile) {
                            val bitmap = BitmapFactory.decodeFile(path)
                            saveImage29(currentBean, bitmap)
                        }
                    }
                    saveAllToAlbum()
                } else {
                    toast("无存储权限！请前往设置打开应用的存储空间权限用于存储图片/生成PDF文档~")
                }
            } else if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera()
                } else {
                    toast("初始化相机失败,相机权限被拒绝")
                    finishFailed("初始化相机失败,相机权限被拒绝")
                }
            } else if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFromAlbum()
                } else {
                    toast("打开相册失败,读写权限被拒绝")
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the detail, settings or import screens restarts the camera in camera
        // mode, and delayToRemovePointView(0) clears old points and resumes analysis. In scanner
        // mode nothing restarts.
        if (viewModel.fileBean.value != null && cameraManager != null) {
            if (!viewModel.isScannerOpen.value!!) {
                viewModel.clearScanImage()
                syncCameraBitmapPolicy()
                cameraManager?.startCamera()
                delayToRemovePointView(0)
            }
        }
    }


    /*************************************************************** 结束页面  *************************************************************************/

    override fun onDestroy() {
        // finishFinal also runs from the back key and from a camera denial before destruction, so
        // its steps run again here.
        finishFinal()
        super.onDestroy()
    }

    //返回键退出扫码
    override fun onBackPressed() {
        //复位扫码点
        if (dataBinding.scanResultPoints.getVisibility() == View.VISIBLE) {
            cameraManager!!.setAnalyzeEnabled(true)
            dataBinding.scanResultPoints.removeAllPoints()
            dataBinding.scanResultPoints.setVisibility(View.GONE)
        } else {
            finishCancle()
        }
    }

    private fun finishCancle() {
        finishFinal()
    }

    private fun finishFailed(showMsg:String) {
        finishFinal()
    }

    private fun finishFinal() {
        // Turns the torch off, clears the class-level MNScanConfig callback so it no longer refers
        // to this screen, destroys the viewfinder and releases the camera before finishing.
        closeLight()
        MNScanConfig.mCustomViewBindCallback = null
        dataBinding.viewfinder.destroyView()
        cameraManager?.release()
        finish()
    }



    /*****************************************************************************************
     * 保存扫码图片到本地
     */




    fun saveBitmapToFile(image: Bitmap?, data: String?, length:Int) {
        var bos: BufferedOutputStream? = null
        try {
            val fileBean = viewModel.fileBean.value ?: return
            if (data == null) return

            // Without a photo, because saving is off or no bitmap exists, the record is saved with
            // an empty path.
            if (!shouldSaveScanPhoto() || image == null) {
                checkDuplicateAndInsertScanResultBean(fileBean.fileId, data, length, "")
                return
            }
            val fileFolder = getSystemFileFolder()
            val systemDirectoryPath = fileFolder.absolutePath
            // 使用 SimpleDateFormat 格式化时间
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(Date())
            val fileName = "IMG_$timeStamp.jpg"
            // 创建文件路径
            val file = File(systemDirectoryPath, fileName)

            // 保存图像到文件
            bos = BufferedOutputStream(FileOutputStream(file))
            // The JPEG is written at quality 100 into the file's folder, and the record is saved
            // with its absolute path. An exception anywhere in the try block ends the call without
            // a message, and the stream is closed in finally.
            image.compress(Bitmap.CompressFormat.JPEG, 100, bos) // 使用JPEG格式压缩图像
            checkDuplicateAndInsertScanResultBean(fileBean.fileId, data, length, file.absolutePath)
        } catch (e: Exception) {
            // 保存失败时不做处理
        } finally {
            try {
                bos?.close() // 关闭输出流
            } catch (e: IOException) {
            }
        }
    }

    //获取系统文件夹
    fun getSystemFileFolder(): File {
        // Uses one folder per fileId under the app's external files directory, with an empty
        // .nomedia file so media scanners skip its images. It throws when no file bean is set,
        // which the catch in saveBitmapToFile absorbs.
        val fileBean = viewModel.fileBean.value ?: throw IllegalStateException("Missing fileBean")
        //应用独有的外部存储空间
        val bucketPath = getExternalFilesDir(null)?.absolutePath
        //创建个当前文件夹
        val systemFileFolder = File("$bucketPath/" + fileBean.fileId)
        if (!systemFileFolder.exists()) {
            systemFileFolder.mkdirs()
        }
        val systemNoMediaFile = File("$bucketPath/" + fileBean.fileId + "/.nomedia")
        if (!systemNoMediaFile.exists()) {
            try {
                systemNoMediaFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return systemFileFolder //返回存储图片的路径
    }

    //用新图片替换旧图片，并删除旧图片文件
    private fun replaceScanResultImageIfNeeded(
        oldScanResultBean: ScanResultBean,
        bitmapPath: String
    ) {
        // A blank new path keeps the old photo. Otherwise the old file is deleted before imgPath
        // changes, and the callers then save the bean through updateScanResult.
        if (bitmapPath.isBlank()) {
            return
        }
        val cloudFilePath = oldScanResultBean.imgPath ?: ""
        val oldFile = File(cloudFilePath)
        if (!cloudFilePath.isBlank() && oldFile.exists() && oldFile.isFile) {
            oldFile.delete()
        }
        oldScanResultBean.imgPath = bitmapPath
    }

    fun isActivityAvailable(): Boolean {
        if (isFinishing) {
            return false
        }
        // isDestroyed exists only from API 17, so older versions rely on isFinishing alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed
    }


    override fun needRegisterEventBus(): Boolean {
        return true
    }

    //保存图片到相册
    suspend fun saveToAlbum(scanResultBean: ScanResultBean) {
        //Android10以下需要存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            //记录当前的文件对象
            currentScanResultBean = scanResultBean
            // Below Android 10 without write permission, the bean is kept in currentScanResultBean
            // and permission is requested. The grant path in onRequestPermissionsResult then
            // decodes its image and calls saveImage29.
            showToastDialog(
                "权限说明",
                "需要您开启存储权限用于保存图片到相册本地"
            )
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_WRITE_EXTERNAL_STORAGE_CODE
            )
        } else {
            // A bean without an existing regular image file is skipped without any message.
            val cloudFilePath = scanResultBean.imgPath?:""
            if (!cloudFilePath.isBlank() && File(cloudFilePath).exists() && File(cloudFilePath).isFile) {
                val bitmap = BitmapFactory.decodeFile(cloudFilePath) // 读取图片
                saveImage29(scanResultBean, bitmap)
            }
        }
    }

    /**
     * 显示保存提示
     */
    fun showSaveToast(showMsg: String): Job {
        // Launches on a new MainScope for each call, so the toast shows on the main thread even
        // when called from a background coroutine. The returned Job is not tied to the activity
        // lifecycle.
        return MainScope().launch {
            Toast.makeText(this@BatchScanActivity, showMsg, Toast.LENGTH_SHORT).show()
        }
    }

    //是否需要保存扫码图片
    private fun shouldSaveScanPhoto(): Boolean = SPUtils.getValue("IS_AUTO_SAVE_SCAN_PHOTO", true)

    /**
     * 关闭手电筒
     */
    private fun closeLight() {
        // The torch is touched only when isLightOn is true, so calling this from finishFinal with
        // the light off does nothing. When it is on, cameraManager is dereferenced with !!.
        val isLightOpen = viewModel.isLightOn.value!!
        if (isLightOpen) {
            viewModel.isLightOn.value = false
            cameraManager!!.closeLight()

        }
    }
}
