/*
 * Home screen fragment that shows a two-column grid of menu tiles and turns each tap into a scan,
 * a code-drawing screen or a history screen. Scans go through startScan, which builds a scanner
 * config from stored preferences and launches the preview activity. Its result returns to
 * handleScanResult, which joins the results and strips stored filter links, then to
 * handleScanSuccess, which can save the image, inserts a database record and opens the detail
 * screen. On view creation it either shows the agreement dialog or schedules one-time SDK setup,
 * guarded by two companion flags, and checks login and VIP state.
 */
package com.lanletia.barcode.scanner.fragment.home

import app.ads.AdManagerHolder
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binder.BitmapBinder
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.google.gson.Gson
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.batch.BatchFormatsActivity
import com.lanletia.barcode.scanner.activity.common.CommonWebView
import com.lanletia.barcode.scanner.activity.detail.ScanDetailActivity
import com.lanletia.barcode.scanner.activity.draw.BatchDrawCodeActivity
import com.lanletia.barcode.scanner.activity.draw.DrawBarCodeActivity
import com.lanletia.barcode.scanner.activity.draw.DrawQRCodeActivity
import com.lanletia.barcode.scanner.activity.history.DrawHistoryActivity
import com.lanletia.barcode.scanner.activity.history.ScanHistoryActivity
import com.lanletia.barcode.scanner.activity.scan.BCScanPreviewActivity
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.fragment.BaseFragment
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.maning.mlkitscanner.scan.model.MNScanConfig
import com.tencent.bugly.crashreport.CrashReport
import app.databinding.ContentBinding
import app.dialog.BarcodeInputDialog
import app.dialog.ConfirmDialog
import event.ScanTypeEvent
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import launcher.ActivityResultHelper
import cloud.dalvetec.ChangeListener
import adapter.MenuAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.update.UpdateChecker
import app.util.CrashHandler
import app.util.DateUtils
import app.title.ScanStateViewModel
import www.sanju.motiontoast.MotionToastStyle
import www.sanju.motiontoast.MotionToast

open class HomeFragment : BaseFragment<ContentBinding>() {

    companion object {
        /**
         * Passed as the completion callback of JVerificationInterface.init in initSdks, so it runs
         * after that init reports back; it then starts a pre-login with a 5000 ms timeout and
         * sends the pre-login outcome to logPreLoginResult.
         */
        fun preLoginVerify(code: Int, msg: String?) {
            "code = $code msg = $msg"
            JVerificationInterface.preLogin(
                BCApplication.appContext,
                5000,
            ) { pCode, pMsg, extra ->
                logPreLoginResult(pCode, pMsg, extra)
            }
        }

        fun logPreLoginResult(code: Int, message: String?, extra: JSONObject?) {
            "[$code]message=$message"
        }

        /**
         * Both flags live in the companion object, so they are shared by every HomeFragment
         * instance in the process; sdkInitialized makes initSdks run at most once, and
         * sdkInitPending stops a second delayed init from being posted while one is still queued.
         */
        private var sdkInitialized = false
        private var sdkInitPending = false
    }

    /**
     * Scoped to the hosting activity by passing requireActivity() as the owner, so any other
     * fragment of the same activity that asks for ScanStateViewModel this way gets the same
     * instance; initData binds it to the layout.
     */
    private val _homeViewModel: ScanStateViewModel by viewModels({ requireActivity() })
    private val gson by lazy { Gson() }
    /**
     * Created in initData; stays null before that, hence the safe-call when the click listener is
     * set.
     */
    private var adapter: MenuAdapter? = null

    override fun initViews() {
        super.initViews()
        // The title bar's right icon and the home_scan_word view both start scan type 0, which
        // gets the generic barcode/QR hint text in startScan; the !! throws if the layout has no
        // view with that id.
        dataBinding.includedTitle.ivRight.setOnClickListener(View.OnClickListener { startScan(0) })
        dataBinding.root.findViewById<View>(R.id.home_scan_word)!!.setOnClickListener { startScan(0) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    //设置限制条码长度
    private fun showLimitLengthDialog() {
        // A stored value of 0 means no length has been set yet, so the input starts empty instead
        // of showing "0".
        val current = SPUtils.getValue("LIMIT_SCAN_LENGTH", 0)
        val dialog = BarcodeInputDialog(
            requireContext(), "设置固定位数", "请输入条码长度",
            if (current > 0) current.toString() else "", InputType.TYPE_CLASS_NUMBER,
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Every invalid case returns before dismiss, so the dialog stays open until a valid length
        // is entered.
        dialog.setCallback(object : BarcodeInputDialog.InputCallback {
            override fun onResult(inputStr: String) {
                if (inputStr.isEmpty()) {
                    toast("请填写条码长度")
                    return
                }
                try {
                    // toInt throws NumberFormatException for non-digits and for numbers too big
                    // for Int, such as "99999999999"; the catch below turns both into a toast.
                    val length = inputStr.toInt()
                    if (length <= 0) {
                        toast("条码长度需大于0！")
                        return
                    }
                    // Reached only for a length of 1 or more; it is saved first so that
                    // startScan(6), which reads LIMIT_SCAN_LENGTH, picks up the new value.
                    dialog.dismiss()
                    //保存设置
                    SPUtils.putValue("LIMIT_SCAN_LENGTH", length)
                    //立即启动扫描
                    startScan(6)
                } catch (e: NumberFormatException) {
                    toast("无效的条码长度！")
                }
            }
        })
        dialog.show()
    }

    // 检查设备是否已解绑
    private fun checkDeviceUnbound() {
        // USER_INFO is expected to hold a JSON object with an "_id" field; getString throws
        // JSONException when the key is absent.
        val userInfo = SPUtils.getValue("USER_INFO", "{}") as String
        val userID = JSONObject(userInfo).getString("_id")
        // The cloud call reports back through onChange. The snapshot's text is parsed as JSON with
        // a "res" object. An empty "data" array is read as "this device is unbound", and the user
        // is logged out. A missing "data" key or a null snapshot does nothing.
        BCApplication.cloudService().dispatch("checkUserDeviceIsUnBind",
            mapOf("userID" to userID), object : ChangeListener {
                override fun onFieldChanged(field: String, fieldType: String?, newValue: Any?) {}
                override fun onChange(snapshot: Any?) {
                    if (snapshot != null) {
                        val res = JSONObject(snapshot.toString()).getJSONObject("res")
                        if (res.has("data")) {
                            if (res.getJSONArray("data").length() <= 0) {
                                MotionToast.createToast(
                                    requireActivity(),
                                    "当前设备已被解绑！",
                                    "自动退出账号登录~",
                                    MotionToastStyle.WARNING,
                                    Gravity.BOTTOM,
                                    3000L
                                    , ResourcesCompat.getFont(requireContext(), R.font.helveticabold)
                                )
                                // 清除本地用户信息
                                SPUtils.putValue("USER_INFO", "")
                                // With IS_LOGIN false, later onViewCreated calls skip the watcher,
                                // the unbind check and the VIP check.
                                SPUtils.putValue("IS_LOGIN", false)
                                // 退出登录
                                BCApplication.cloudService().dispatch("authSignOut", "")
                            }
                        }
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        links = ArrayList()
        val linkStr = SPUtils.getValue("QR_FILTER_LINKS_KEYS", "")
        if (linkStr.isNotEmpty()) {
            val jsonArray = JSONObject(linkStr).getJSONArray("links")
            for (i in 0 until jsonArray.length()) links.add(jsonArray[i].toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 组件未挂载时跳过业务逻辑
        if (!isAdded) return
        // Without agreement, SDK setup waits until the user confirms the dialog (see
        // afterAgreement). With agreement, setup is scheduled at once with the default 800 ms
        // delay and no ad step.
        val isAgree = SPUtils.getValue("IS_AGREE_AGREEMENT", false)
        if (!isAgree) {
            showAgreementDialog()
        } else {
            // 已同意协议，直接触发初始化（不显示开屏广告）
            scheduleInitProject()
            // 登录状态校验
            if (SPUtils.getValue("IS_LOGIN", false) as Boolean) {
                val userInfoStr = SPUtils.getValue("USER_INFO", "{}") as String
                val userInfo = JSONObject(userInfoStr)
                // The user data watcher is registered before the unbind check, using the same
                // "_id" from USER_INFO.
                BCApplication.cloudService().dispatch(
                    "addUserDataWatcher", mapOf("userID" to userInfo.getString("_id"))
                )

                // 检查是否已被解绑
                checkDeviceUnbound()

                // A VIP counts as expired if the current time is after expireDate, parsed with the
                // pattern "yyyy-MM-dd HH:mm:ss", or if the backend's "isExpired" flag equals 1.
                // Either condition alone shows the 10-second warning. For example, isExpired 1
                // with an expireDate still in the future still warns.
                if (userInfo.getBoolean("isVIP")) {
                    val expireDate = userInfo.getString("expireDate")
                    val currentDate = DateUtils.now()
                    val d = DateUtils.parseDate(expireDate, "yyyy-MM-dd HH:mm:ss")
                    var isUserExpired = false
                    if (currentDate.after(d)) isUserExpired = true
                    val backendExpired: Int =
                        if (userInfo.has("isExpired")) userInfo.optInt("isExpired", 0) else 0
                    if (isUserExpired || backendExpired == 1) {
                        MotionToast.createToast(requireActivity(),
                            "亲，您的VIP正式版已过期！",
                            "可前往【设置】>【会员订阅】进行续费操作",
                            MotionToastStyle.WARNING,
                            Gravity.BOTTOM,
                            10000L
                            , ResourcesCompat.getFont(requireContext(), R.font.helveticabold))
                    }
                    return
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Binding the shared view model and setting a lifecycle owner lets LiveData-backed
        // expressions in the layout refresh on their own.
        dataBinding.setViewModel(_homeViewModel)
        dataBinding.setLifecycleOwner(this)
        adapter = MenuAdapter(
            requireContext(),
            buildHomeItems()
        )
        adapter?.setClickListener(object : MenuAdapter.ItemClickListener {
            override fun onItemClick(item: Array<String>, position: Int) {
                // The branches treat position 0 as the full-width header, which opens an external
                // link. Position n from 1 to 12 is the entry at index n−1 of buildHomeItems. For
                // example, position 7 is index 6, the barcode generator tile, so reordering that
                // list requires changing these branches too.
                when (position) {
                    0 -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/s/AbIFbm"))
                        startActivity(intent)
                    }

                    1 -> {
                        startScan(1)
                    }

                    2 -> {
                        startScan(2)
                    }

                    3 -> {
                        startScan(3)
                    }

                    4 -> {
                        startScan(4)
                    }

                    5 -> {
                        // The format- and length-restricted scans need a stored restriction first.
                        // If none is stored, the user sets one, and the setup screen or dialog
                        // then starts the scan itself.
                        val formatStr = SPUtils.getValue("LIMIT_SCAN_FORMATS", "")
                        if (formatStr.isNotEmpty()) startScan(5)
                        else startBatchFormats()
                    }

                    6 -> {
                        val length = SPUtils.getValue("LIMIT_SCAN_LENGTH", 0)
                        if (length > 0) startScan(6)
                        else showLimitLengthDialog()
                    }

                    7 -> {
                        startDrawBarCode()
                    }

                    8 -> {
                        // Batch drawing takes codeType 0 for the batch barcode tile and 1 for the
                        // batch QR tile (position 10).
                        startBatchDrawCode(0)
                    }

                    9 -> {
                        startDrawQRCode()
                    }

                    10 -> {
                        startBatchDrawCode(1)
                    }

                    11 -> {
                        startScanHistory()
                    }

                    12 -> {
                        startDrawHistory()
                    }
                }
            }
        })
        val recyclerView = dataBinding.rvHome
        // Two spans per row; together with HeaderSpanSizeLookup this gives a full-width header
        // followed by two tiles per row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacingItemDecoration(recyclerView))
        // 设置头部项目占据整行
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        // Replaces the default lookup, under which every item takes one span, so only position 0
        // spreads across the row.
        layoutManager.spanSizeLookup = HeaderSpanSizeLookup(recyclerView)
    }

    // 网格间距装饰类
    class SpacingItemDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
        /**
         * Read once when the decoration is built; later changes to the dimension resource do not
         * apply to this instance.
         */
        private val spacing: Int = recyclerView.getResources().getDimensionPixelSize(R.dimen.home_span_space)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Each item gets half the spacing on each side, so two neighbouring items are a full
            // spacing apart and the outer edges get half. For example, spacing 16 px gives 8 px
            // per side, 16 px between columns and 16 px below each item.
            outRect.left = spacing / 2
            outRect.right = spacing / 2
            outRect.bottom = spacing
        }
    }

    // 设置标题项目占据整行
    class HeaderSpanSizeLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
        /**
         * Returning spanCount (2 here) for position 0 makes the header fill its row; every other
         * position takes one span, so tiles pair up two per row.
         */
        override fun getSpanSize(position: Int): Int {
            // 第一个项目（头部项目）占据整行
            if (position == 0) {
                val layoutManager = recyclerView.getLayoutManager() as GridLayoutManager
                return layoutManager.spanCount
            }
            // 其他项目占据1格
            return 1
        }
    }

    /**
     * Returning true turns on the base class's event-bus option for this fragment;
     * handleContinueScanClickEvent is its subscriber.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Each entry is [icon resource name, title, subtitle, hex color]. The order is a contract with
     * onItemClick, which dispatches by position rather than by content.
     */
    private fun buildHomeItems(): MutableList<Array<String>> {
        val data: MutableList<Array<String>> = ArrayList<Array<String>>()
        data.add(
            arrayOf(
                "icon_home_scanbar",
                "只扫条形码",
                "对准条形码扫描",
                "#C85CE8"
            )
        )
        data.add(
            arrayOf(
                "icon_home_scanqr",
                "只扫二维码",
                "对准二维码扫描",
                "#4B93E6"
            )
        )
        data.add(
            arrayOf(
                "icon_home_scanletter",
                "只扫字母开头",
                "仅识别字母开头",
                "#8675B2"
            )
        )
        data.add(
            arrayOf(
                "icon_home_scannumber",
                "只扫数字开头",
                "仅识别数字开头",
                "#F1A34D"
            )
        )
        data.add(
            arrayOf(
                "icon_home_scanformat",
                "只扫固定格式",
                "仅识别固定格式",
                "#2FB98B"
            )
        )
        data.add(
            arrayOf(
                "icon_home_scanlength",
                "只扫固定长度",
                "仅识别固定长度",
                "#BDA83B"
            )
        )
        data.add(
            arrayOf(
                "icon_home_barcode",
                "生成条形码",
                "一键创建条形码",
                "#6268E8"
            )
        )
        data.add(
            arrayOf(
                "icon_home_batchbar",
                "批量条形码",
                "批量生成条形码",
                "#F06B2E"
            )
        )
        data.add(
            arrayOf(
                "icon_home_qrcode",
                "生成二维码",
                "一键创建二维码",
                "#5FAD62"
            )
        )
        data.add(
            arrayOf(
                "icon_home_batchqr",
                "批量二维码",
                "批量生成二维码",
                "#F1962D"
            )
        )
        data.add(
            arrayOf(
                "icon_home_scanhistory",
                "扫描记录",
                "查看历史扫描记录",
                "#4FB5BC"
            )
        )
        data.add(
            arrayOf(
                "icon_home_history",
                "生成记录",
                "查看历史生成记录",
                "#E1BD22"
            )
        )
        return data
    }

    private fun startDrawBarCode() {
        startActivity(Intent(requireContext(), DrawBarCodeActivity::class.java))
    }

    private fun startDrawQRCode() {
        startActivity(Intent(requireContext(), DrawQRCodeActivity::class.java))
    }

    private fun startBatchDrawCode(codeType: Int) {
        val intent = Intent(requireContext(), BatchDrawCodeActivity::class.java)
        // The extra key "Code_Type_key" carries 0 for barcodes or 1 for QR codes, as chosen by the
        // menu branches.
        intent.putExtra("Code_Type_key", codeType)
        startActivity(intent)
    }

    private fun startDrawHistory() {
        startActivity(Intent(requireContext(), DrawHistoryActivity::class.java))
    }

    private fun startScanHistory() {
        startActivity(Intent(requireContext(), ScanHistoryActivity::class.java))
    }

    private fun startBatchFormats() {
        val intent = Intent(requireContext(), BatchFormatsActivity::class.java)
        // Only result code 4 from the format screen starts the format-restricted scan; any other
        // result, including backing out, leaves the user on the home screen.
        ActivityResultHelper(activity).launch(
            intent,
        ) { resultCode: Int, data: Intent? ->
            if (resultCode == 4) {
                startScan(5)
            }
        }
    }

    private fun startWebView(url: String) {
        val intent = Intent(requireContext(), CommonWebView::class.java)
        intent.putExtra(CommonWebView.URL_KEY, url)
        startActivity(intent)
    }

    /**
     * scanType chooses the hint text and is passed to the scanner and on to the saved result.
     * WARNING_TONE_MODE decides the alerts: 0 gives vibration and beep, 1 beep only, 2 vibration
     * only, and any other value neither.
     */
    private fun startScan(scanType: Int) {
        // 获取扫描设置
        val scanMode = SPUtils.getValue("WARNING_TONE_MODE", 0)

        // 高级设置
        val limitScanLength = SPUtils.getValue("LIMIT_SCAN_LENGTH", 0)
        // Stored as one comma-separated string. An empty value still splits into a list holding
        // one empty string, so the scanner always gets a non-empty list.
        val limitScanFormats = SPUtils.getValue("LIMIT_SCAN_FORMATS", "")
        // 创建MNScanConfig
        val config = MNScanConfig.Builder() // 是否震动提醒
            .isShowVibrate(scanMode == 0 || scanMode == 2) // 是否开启音频提醒
            .isShowBeep(scanMode == 0 || scanMode == 1) // 是否可以打开相册
            .isShowPhotoAlbum(true) // 是否显示灯光开关
            .isShowLightController(true) // 打开和退出的动画
            .setActivityOpenAnime(R.anim.activity_anmie_in)
            .setActivityExitAnime(R.anim.activity_anmie_out) // 提示文本
            .setScanHintText(
                when (scanType) {
                    1 -> "将取景框对准条形码，即可自动扫描"
                    2 -> "将取景框对准二维码，即可自动扫描"
                    else -> "将取景框对准条形码/二维码，即可自动扫描"
                },
            ) // 提示文字颜色
            .setScanHintTextColor("#FFFFFF") // 提示文字大小
            .setScanHintTextSize(12) // 扫描框、扫描线颜色
            .setScanColor("#22CE6B") // 支持放大缩小
            .setSupportZoom(true) // 是否支持连扫
            .setSupportMutipleScan(false) // 扫描模式(线型、网格)
            .setLaserStyle(MNScanConfig.LaserStyle.Line) // 设置背景颜色
            .setBgColor("#2A110000") // 网格扫描样式下网格列数（列数越多，格子越小）
            .setGridScanLineColumn(30) // 网格扫描样式下网格高度比（取景框的百分比）
            .setGridScanLineHeight(0) // 是否全屏扫描
            .setFullScreenScan(false)
            .setResultPointConfigs(
                36, 10, 3, resultPointBorderColor,
                resultPointColor
            ) // 设置扫描类型
            .setScanType(scanType) // 设置限制长度
            .setScanLimitLength(limitScanLength) // 支持码制
            .setScanLimitFormats(limitScanFormats.split(",")) // 创建
            .builder()
        try {
            // The serialized config travels to the preview activity under
            // "INTENT_KEY_CONFIG_MODEL"; the application context is used to build the intent.
            val intent = Intent(requireNotNull(getActivity()).applicationContext, BCScanPreviewActivity::class.java)
            intent.putExtra("INTENT_KEY_CONFIG_MODEL", config)
            // The result callback keeps the same scanType, so the saved record and the detail
            // screen know which mode produced the result.
            ActivityResultHelper(activity)
                .launch(
                    intent,
                ) { resultCode: Int, data: Intent? ->
                    handleScanResult(
                        resultCode,
                        data,
                        scanType
                    )
                }
            // Applied right after the launch so the scanner slides in with the configured
            // animation while the current screen fades out.
            requireNotNull(getActivity()).overridePendingTransition(
                config.getActivityOpenAnime(),
                android.R.anim.fade_out
            )
        } catch (e: Exception) {
            // Any failure while launching is only printed; the user stays on the home screen with
            // no message.
            e.printStackTrace()
        }
    }

    /**
     * Result codes: 0 is success with one or more results, 1 is a scanner error, and 3 is a
     * settings tap inside the scanner. Other codes and a null intent are ignored.
     */
    private fun handleScanResult(resultCode: Int, data: Intent?, scanType: Int) {
        if (data == null) return
        when (resultCode) {
            0 -> {//扫码正常返回（支持返回多个结果）
                // Success expects the result list and a "bitmap" binder in the extras; the !!
                // operators throw if the scanner leaves them out.
                val resultList =
                    data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
                val formatList =
                    data.getIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS")
                val extras = data.extras!!
                val imgBinder = extras.getBinder("bitmap") as BitmapBinder?
                val bitmap = imgBinder!!.bitmap
                var format = 0
                if (formatList != null) {
                    // Only the first format code is used for the whole joined result, even when
                    // several codes were decoded.
                    val f = formatList[0]
                    format = f ?: 0
                }
                //多个结果全部显示到textView上
                val sb = StringBuilder()
                // Results are joined with newlines and no trailing newline, e.g. ["A","B"] becomes
                // "A\nB".
                for (i in resultList!!.indices) {
                    sb.append(resultList[i])
                    if (i + 1 < resultList.size) {
                        sb.append("\n")
                    }
                }
                var result = sb.toString()
                // 二维码结果：去除其中包含的过滤链接
                if (format == 256) {
                    for ((index, `val`) in links.withIndex()) {
                        val link = `val`
                        // 检查当前链接段是否为链接且存在于扫描结果中
                        if (link.contains("http") && result.contains(link)) {
                            // 从结果中去除该链接段
                            result = result.replace(link, "")
                        }
                    }
                }
                //保存扫描记录并跳转详情
                handleScanSuccess(bitmap, result, format, scanType)
            }

            1 -> {//扫码出错
                // A null message means nothing is shown.
                val errorMsg = data.getStringExtra("INTENT_KEY_RESULT_ERROR")
                if (errorMsg != null) {
                    toast(errorMsg)
                }
            }

            3 -> {//用户在扫码界面的点击事件
                // Settings taps mirror the menu: 5 opens format setup and 6 opens the length
                // dialog, and both start the matching scan once a value is saved. Any other value
                // is ignored.
                val settingClick = data.getIntExtra(
                    "INTENT_KEY_SETTINGS", 0
                )
                when (settingClick) {
                    5 -> {
                        //设置限制格式
                        startBatchFormats()
                    }

                    6 -> {
                        //设置限制长度
                        showLimitLengthDialog()
                    }

                }
            }
        }
    }

    /**
     * Declared open so a subclass can replace the whole save-and-show step. The order is:
     * optionally write the image, insert the record, then open the detail screen with the same
     * values that were stored.
     */
    open fun handleScanSuccess(
        bitmap: Bitmap,
        resultStr: String,
        codeType: Int,
        scanType: Int
    ) {
        try {
            // Defaults to true, so images are saved unless the user has turned this off.
            val image = SPUtils.getValue("IS_AUTO_SAVE_SCAN_PHOTO", true)
            var imgPath = ""
            // 图片保存目录流程
            if (image) {
                val dir = getSystemFileFolder2().absolutePath
                val simpleDateFormat = "yyyyMMddHHmmss"
                val time = System.currentTimeMillis()
                // The file name has second precision, so two saves in the same second get the same
                // name and the later one overwrites the earlier image.
                val time_name = DateFormat.format(simpleDateFormat, time)
                val bmpFile = File(dir, "$time_name.jpg")
                val bos = BufferedOutputStream(FileOutputStream(bmpFile))
                // JPEG at quality 100. imgPath stays empty when saving is off, and that empty path
                // is what gets stored and sent to the detail screen.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.close()
                imgPath = bmpFile.absolutePath
            }
            // One timestamp feeds both the database record and the detail screen, so they show the
            // same time.
            val scanTime = DateUtils.currentDateTime()
            // 保存扫描记录
            saveScanRecord(resultStr, codeType, scanTime, imgPath, scanType)

            // Launch detail activity with bitmap when enabled
            try {
                val intent = Intent(requireContext(), ScanDetailActivity::class.java)
                intent.putExtra("is_from_scan", true)
                intent.putExtra("scan_type_key", scanType)
                intent.putExtra("results_key", resultStr)
                intent.putExtra("code_format_key", BCUtils.getBarcodeFormatName(codeType))
                intent.putExtra("scan_time_key", scanTime)
                intent.putExtra("img_path_key", imgPath)
                // The in-memory bitmap is attached through a binder only when the image was saved;
                // otherwise the detail screen gets no bitmap and an empty path.
                if (image) {
                    val extras = Bundle()
                    extras.putBinder("bitmap", BitmapBinder(bitmap))
                    intent.putExtras(extras)
                }
                // A missing detail activity is swallowed silently; by then the record has already
                // been inserted.
                startActivity(intent)
            } catch (_: ActivityNotFoundException) {
            }
        } catch (e: Exception) {
            // File or database errors land here. Depending on where the failure happened, the
            // image file may already exist even though no record was saved.
            e.printStackTrace()
            toast("保存扫描记录失败！")
        }
    }

    private fun saveScanRecord(
        resultStr: String,
        codeType: Int,
        scanTime: String,
        imgPath: String,
        scanType: Int
    ) {
        // Built from positional arguments; only the scan time, result text, format name and image
        // path come from this scan.
        val barEntity = ScanResultBean(
                0,
                1,
                scanTime,
                0,
                "",
                "",
                "",
                0,
                resultStr,
                BCUtils.getBarcodeFormatName(codeType),
                imgPath,
            )
        // Uses the database singleton's DAO; a failure here throws into handleScanSuccess's catch,
        // which shows the save-failure toast.
        BCDataBase.getInstance().fileBeanDao.insert(barEntity)
    }

    /**
     * ARGB hex colors, each with a leading alpha byte, passed to setResultPointConfigs in
     * startScan.
     */
    private val resultPointColor = "#CC22CE6B"
    private val resultPointBorderColor = "#FFFFFFFF"
    /**
     * Starts empty and is refilled in every onResume; handleScanResult reads it to strip links
     * from results.
     */
    private var links: MutableList<String> = ArrayList()

    /**
     * Returns the app-specific external files directory, creating it if needed. A ".nomedia" file
     * is added so media scanners skip the saved scan images. A failure to create that marker is
     * only printed and the directory is still returned.
     */
    open fun getSystemFileFolder2(): File {
        val storageFile = File(requireActivity().getExternalFilesDir(null)?.absolutePath)
        if (!storageFile.exists()) {
            storageFile.mkdirs()
        }
        val noMediaFile = File("$storageFile/.nomedia")
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return storageFile
    }

    /**
     * The first call posts runInitProject after delayMs (800 ms by default) and marks init as
     * pending. Later calls, while that init is still pending or after it has run, post only the ad
     * step and only when showAd is true. On first launch, onViewCreated schedules nothing, so
     * afterAgreement's call is the one that runs init and then the update check.
     */
    fun scheduleInitProject(delayMs: Long = 800, showAd: Boolean = false) {
        if (!sdkInitialized && !sdkInitPending) {
            sdkInitPending = true
            // Posting on the root view puts the work on the main thread after layout; if the view
            // is detached first, the callback may never run.
            dataBinding.root.postDelayed({
                runInitProject(showAd)
            }, delayMs)
            return
        }
        // SDK 已初始化或正在初始化时，只在需要时显示广告
        if (showAd && isAdded) {
            dataBinding.root.postDelayed({
                showSplashAd()
            }, delayMs)
        }
    }

    private fun runInitProject(showAd: Boolean) {
        // Cleared before init so that a call arriving afterward sees a settled state rather than a
        // pending one.
        sdkInitPending = false
        if (!sdkInitialized) {
            initSdks()
            sdkInitialized = true
        }
        // isAdded is checked again because the fragment may have been detached during the delay,
        // and requireActivity would throw.
        if (showAd && isAdded) UpdateChecker.check(requireActivity())
    }

    private fun showSplashAd() {
        // Also checks isAdded, since it runs from a delayed post.
        if (isAdded) UpdateChecker.check(requireActivity())
    }

    /**
     * Order: the verification SDK first (its callback chains into preLoginVerify), then crash
     * reporting, then the local crash handler. All three are reached only through runInitProject's
     * one-time guard.
     */
    private fun initSdks() {//极光认证
        JVerificationInterface.setDebugMode(false)
        JVerificationInterface.setLocationEanable(BCApplication.appContext, false)
        JVerificationInterface.init(
            BCApplication.appContext
        ) { code, msg -> preLoginVerify(code, msg) }

        // 腾讯Bugly // 初始化异常监测
        initBugly()

        // 初始化异常捕获
        initOtherStuff()
    }

    /**
     * 初始化一些操作
     */
    private fun initOtherStuff() {
        // 异常捕获类初始化
        val crashHandler = CrashHandler
        // 注册crashHandler
        crashHandler.install()
    }

    /**
     * 初始化异常监测
     */
    private fun initBugly() {
        val context = BCApplication.appContext
        // The third argument turns off crash-report debug mode; the application context keeps the
        // reporter independent of this fragment.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * The dialog cannot be dismissed by back or by outside taps, so the user must pick an action.
     * Cancel stores refusal and ends the process. Confirm stores agreement, starts push, then runs
     * afterAgreement after 500 ms. The two link actions open the agreement and privacy pages in
     * the in-app web view.
     */
    fun showAgreementDialog() {
        val dialog = ConfirmDialog(
            requireContext(),
            "用户协议和隐私政策",
            "请您务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向您提供交易相关基本功能，我们会收集、使用必要的信息。你可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”接受我们的服务。",
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnActionListener(object : ConfirmDialog.OnActionListener {
            override fun onAction(type: Int) {
                when (type) {
                    ConfirmDialog.ACTION_CANCEL -> {
                        SPUtils.putValue("IS_AGREE_AGREEMENT", false)
                        // Killing the process stops the app from going further without agreement;
                        // because the refusal was stored first, the dialog appears again on the
                        // next launch.
                        android.os.Process.killProcess(android.os.Process.myPid())
                    }

                    ConfirmDialog.ACTION_CONFIRM -> {
                        SPUtils.putValue("IS_AGREE_AGREEMENT", true)
                        BCUtils.initWanPush(requireContext())
                        // Deferred by 500 ms through the root view so the dialog's dismissal
                        // settles before SDK setup begins.
                        dataBinding.root.postDelayed({ afterAgreement() }, 500L)
                    }

                    ConfirmDialog.ACTION_LINK_1 -> {
                        startWebView("http://docs.example/agreement/app_agreement_hw.html")
                    }

                    ConfirmDialog.ACTION_LINK_2 -> {
                        startWebView("http://docs.example/agreement/app_privacy_hw.html")
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * 用户同意协议后执行的初始化逻辑
     */
    private fun afterAgreement() {
        // The ad SDK is set up only when BCUtils.isVipActive() is true, and only after the agreement is
        // accepted.
        if (BCUtils.isVipActive()) AdManagerHolder.getInstance().init(
            BCApplication.appContext,
            "YOUR_AD_APP_ID",
            "条码扫描宝"
        )
        // 初始化并显示开屏广告
        scheduleInitProject(showAd = true)
    }

    /**
     * 点击过扫描按钮（连续扫描）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleContinueScanClickEvent(event: ScanTypeEvent) {
        // Delivered on the main thread, so the scanner is relaunched from the UI thread using the
        // event's scanType, which gives the same hint text and restrictions as the original scan.
        startScan(event.scanType)
    }
}
