/*
 * Shows the stored scan records in a list, filters them locally by a search keyword, and offers
 * actions on the whole set: spreadsheet export with a web preview, copying all text, saving all
 * images to the gallery, clearing, and batch code generation. The view model owns the data. Its
 * scanResultListData LiveData feeds onListChanged, which copies the list into scanResults, and
 * refreshList derives the visible rows and the count from that copy. Sorting stores the chosen
 * index in limitData and re-queries, so the reordered list arrives through the same observer.
 * Saving to the gallery shares pendingBean and requestCode with onRequestPermissionsResult, so a
 * permission prompt on pre-Android 10 devices can resume the save.
 */
package com.lanletia.barcode.scanner.activity.history

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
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
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.AbstractScanHistoryBinding
import app.dialog.ConfirmDialog2
import app.dialog.LoadingDialogManager
import app.dialog.OptionDialogFragment
import app.util.DateUtils
import app.util.ExcelExporter
import adapter.ScanResultAdapter
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.activity.common.CommonPreviewXlsWeb
import com.lanletia.barcode.scanner.activity.detail.ScanDetailActivity
import com.lanletia.barcode.scanner.activity.draw.BatchDrawCodeActivity
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.RewardVideoAdManager
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import decoration.DividerItemDecoration

class ScanHistoryActivity : BaseActivity<AbstractScanHistoryBinding>() {
    override fun getLayout() = R.layout.activity_scan_history
    override fun isStatusBarTextBlack() = false
    override fun needRegisterEventBus() = false

    private val viewModel: ScanHistoryViewModel by viewModels()
    /**
     * Unfiltered copy of the latest emitted list; refreshList always filters from here, so it is
     * replaced on every emission and the search never runs against stale rows.
     */
    private var scanResults: MutableList<ScanResultBean> = ArrayList<ScanResultBean>()
    /**
     * Built on first access in initData. A tap opens the detail screen only when the record has a
     * non-null txtValue; a long press asks before deleting.
     */
    private val scanResultsAdapter by lazy {
        ScanResultAdapter().apply {
            setOnItemClickListener(object : ScanResultAdapter.OnItemClickListener {
                override fun onItemClick(bean: ScanResultBean, position: Int) {
                    if (bean.txtValue != null) {
                        jumpToScanDetail(bean)
                    }
                }
            })
            setOnItemLongClickListener(object : ScanResultAdapter.OnItemLongClickListener {
                override fun onItemLongClick(bean: ScanResultBean, position: Int) {
                    alertDeleteConfirmDialog(bean)
                }
            })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A reward ad is requested up front only when BCUtils.isVipActive() returns true, the same
        // condition that gates the first three options of the more menu; the error lambda only
        // forms a message string.
        if (BCUtils.isVipActive()) {
            RewardVideoAdManager.requestReward(this, {}) { code, msg ->
                "加载失败: $code, $msg"
            }
        }
        // Binding the view model with this activity as lifecycle owner lets layout expressions
        // that read its LiveData, such as the count, update on their own.
        dataBinding.setViewModel(viewModel)
        dataBinding.lifecycleOwner = this
        // The query is started before the observer is attached; LiveData still hands the observer
        // the latest value once one is set, so no result is lost.
        viewModel.queryAllScanResults()
        viewModel.scanResultListData.observe(this) { onListChanged(it) }
        dataBinding.historyList.apply {
            adapter = scanResultsAdapter
            layoutManager = LinearLayoutManager(context)
            // Adds a vertical divider one dp thick between rows, sized from the dimension resource
            // rather than a raw pixel count.
            addItemDecoration(
                DividerItemDecoration(
                    context, 1,
                    resources.getDimensionPixelSize(R.dimen.utils_dimen_1_dp), 0
                )
            )
        }
    }

    override fun initView() {
        super.initView()
        dataBinding.commonTitle.ivLeft.setOnClickListener { onBackClick() }
        dataBinding.commonTitle.ivRight.setOnClickListener { onMoreClick() }
        // The text next to the icon forwards to the icon's own listener, so both routes share one
        // handler and the same throttle check.
        findViewById<android.view.View>(R.id.scan_history_more_word)!!.setOnClickListener { dataBinding.commonTitle.ivRight.performClick() }
        dataBinding.labelView.setOnClickListener { onSortClick() }
        val searchText = dataBinding.searchInput
        // Every keystroke re-filters the already loaded list; no new query is issued for search.
        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                refreshList()
            }
        })
    }

    /**
     * Reads the LiveData's current value instead of the argument. A null value becomes an empty
     * list, so refreshList never works on null.
     */
    private fun onListChanged(list: List<ScanResultBean>?) {
        scanResults = viewModel.scanResultListData.value?.toMutableList() ?: ArrayList()
        refreshList()
    }

    /**
     * Builds the visible list from scanResults. A blank or whitespace-only search shows
     * everything; otherwise a record is kept if any of its seven text fields contains the trimmed
     * key.
     */
    fun refreshList() {
        val key = dataBinding.searchInput.getText()?.toString()?.trim() ?: ""
        val finalList = if (key.isEmpty()) {
            scanResults
        } else {
            // Matching ignores case and skips null fields. For example, key "abc" keeps a record
            // whose fileName is "ABC123" even if all its other fields are null.
            scanResults.filter { item ->
                containsKeyword(item.txtValue, key) ||
                        containsKeyword(item.type, key) ||
                        containsKeyword(item.createTime, key) ||
                        containsKeyword(item.fileName, key) ||
                        containsKeyword(item.note1, key) ||
                        containsKeyword(item.note2, key) ||
                        containsKeyword(item.note3, key)
            }
        }
        scanResultsAdapter.setItems(finalList)
        // The count shown is the size of the filtered list, so with a search active it can be
        // smaller than the number of stored records.
        viewModel.scanCountData.value = finalList.size
        // Jumps back to the first row so a new filter result is not shown from an old scroll
        // offset.
        dataBinding.historyList.scrollToPosition(0)
    }

    private fun containsKeyword(fieldValue: String?, key: String): Boolean {
        if (fieldValue == null) return false
        return fieldValue.contains(key, ignoreCase = true)
    }

    private fun onBackClick() = finish()

    private fun onMoreClick() = showNavRightMoreActionSheet()

    private fun onSortClick() = sortScanList()

    /**
     * Copies every record in the view model's list, not only the rows visible under the current
     * search, one txtValue per line. A null txtValue is written as the text null, because toString
     * is called on the nullable value.
     */
    fun copyDataToClipboard() {
        val list = viewModel.scanResultListData.value ?: return
        val copyContent = list.joinToString("\n") { scanResultBean ->
            scanResultBean.txtValue.toString()
        }
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip =
            ClipData.newPlainText("newPlainTextLabel", copyContent)
        clipboard.setPrimaryClip(clip)
        showSuccessToast("复制成功！", "已复制到剪切板")
    }

    /**
     * Menu positions map as 0 export, 1 copy, 2 save images, 3 clear, 4 batch generate; the
     * callback dispatches on these indices, so reordering the labels changes behaviour.
     */
    fun showNavRightMoreActionSheet() {
        if (BCUtils.isThrottled()) return
        val data by lazy { ArrayList<String>() }
        data.add("导出数据")
        data.add("复制数据")
        data.add("保存图片")
        data.add("清空数据")
        data.add("批量生成")
        ActionSheet(this, data).hideTitle()
        .setCancelTitle("取消").setSizeTextCancel(16f)
        .setSizeTextData(16f).setSizeTextTitle(13f)
        .setColorTitleCancel(Color.parseColor("#000000"))
        .setColorTitle(Color.parseColor("#000000"))
        .setColorData(Color.parseColor("#000000"))
        .create(object : ActionSheetCallBack {
            override fun data(data: String, index: Int) {
                // Clear and batch generation always run directly; only positions 0 to 2 pass
                // through the unlock check below.
                if (index == 3) {
                    alertConfirmClearData()
                } else if (index == 4) {
                    batchDrawCode()
                } else if (BCUtils.isVipActive()) {
                    if (RewardVideoAdManager.canShowAd(this@ScanHistoryActivity)) {
                        OptionDialogFragment.newInstance(
                            "解锁功能",
                            "请选择您要使用的方式",
                            "开通VIP",
                            "看广告解锁一次",
                            "取消", object : OptionDialogFragment.OptionListener {
                                override fun onOption1() {
                                    jumpToMemberCenter()
                                }

                                override fun onOption2() {
                                    unlockByRewardAd(index)
                                }

                                override fun onOption3() {
                                }
                            })
                            .show(supportFragmentManager, "bc_common_three_dialog")
                    } else {
                        showToastDialog("今日激励广告次数已达上限", "直接解锁功能!")
                        handleMenuOption(index)
                    }
                } else {
                    handleMenuOption(index)
                }
            }
        })
    }

    /**
     * The menu option runs only when the reward callback reports success, or when the ad manager
     * reports the user not eligible; an error only shows a message.
     */
    private fun unlockByRewardAd(index: Int) {
        RewardVideoAdManager.showAd(this, object : RewardVideoAdManager.RewardVideoListener {
            override fun onRewardArrived(success: Boolean, ttReward: Int, msg: Bundle?) {
                if (success) {
                    toast("已解锁!")
                    handleMenuOption(index)
                }
            }

            override fun onAdShow() {
            }

            override fun onAdClick() {
            }

            override fun onAdClose() {
            }

            override fun onVideoCompleted() {
            }

            override fun onSkipped() {
            }

            override fun onError(code: Int, msg: String) {
                showToastDialog("广告暂不可用", "(" + code + ") " + (msg ?: "请稍后再试"))
            }

            override fun onNotEligible() {
                showToastDialog("今日激励广告次数已达上限", "直接解锁功能!")
                handleMenuOption(index)
            }
        })
    }

    /**
     * Only indices 0 to 2 do anything here; any other index is ignored.
     */
    private fun handleMenuOption(index: Int) {
        when (index) {
            0 -> exportExcel()
            1 -> copyDataToClipboard()
            2 -> savePhotoTip()
        }
    }

    /**
     * Refuses early when the list is null or empty. Otherwise it shows a confirm dialog that
     * cannot be dismissed by back or an outside tap, and clears via the view model only on
     * confirm.
     */
    fun alertConfirmClearData() {
        val currentList = viewModel.scanResultListData.value
        if (currentList == null || currentList.isEmpty()) {
            showInfoToast("无需清空", "你还没有任何扫描记录~")
            return
        }
        val confirmDialog = ConfirmDialog2(
            this, "确定要清空所有扫描记录吗？",
            "清空后数据会进入回收站，15天内可以恢复。"
        )
        confirmDialog.setCancelable(false)
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                viewModel.clearFileScanResults(0)
                showSuccessToast("", "清空成功！")
            }
        })
        confirmDialog.show()
    }

    /**
     * Deletes one record through the view model, but only after the user confirms in a dialog that
     * shows the record's text.
     */
    fun alertDeleteConfirmDialog(bean: ScanResultBean) {
        // A null bean.txtValue is shown as empty text.
        val confirmDialog = ConfirmDialog2(
            this, "确定要删除当前扫描记录吗？",
            (bean.txtValue ?: "") + "\n\n删除后可在回收站恢复，15天后自动清理。"
        )
        confirmDialog.setCancelable(false)
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                viewModel.deleteScanResultBean(bean)
            }
        })
        confirmDialog.setOnDismissListener { dialog: DialogInterface? ->
            onDialogDismissed(dialog)
        }
        confirmDialog.show()
    }

    private fun onDialogDismissed(dialog: DialogInterface?) {
    }

    /**
     * One request code is used by both permission requests in the save flow and checked again in
     * onRequestPermissionsResult.
     */
    val requestCode = 1000
    /**
     * Position 0 of this sheet is barcodes and 1 is QR codes; that index is passed on as
     * Code_Type_key. The content is every record's txtValue joined by newlines, taken from the
     * whole list rather than the filtered one.
     */
    fun batchDrawCode() {
        if (BCUtils.isThrottled()) return
        val batchItems = ArrayList<String>()
        batchItems.add("批量生成条形码")
        batchItems.add("批量生成二维码")
        ActionSheet(this, batchItems).hideTitle()
            .setCancelTitle("取消").setSizeTextCancel(16f)
            .setSizeTextData(16f).setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                override fun data(data: String, index: Int) {
                    val historyList = viewModel.scanResultListData.value ?: return
                    val drawContent = historyList.joinToString("\n") { scanResultBean ->
                        scanResultBean.txtValue.toString()
                    }
                    val intent =
                        Intent(this@ScanHistoryActivity, BatchDrawCodeActivity::class.java)
                    intent.putExtra("Code_Type_key", index)
                    intent.putExtra("CODE_CONTENT", drawContent)
                    startActivity(intent)
                }
            })
    }

    /**
     * Needs scanResultListData to already hold a value, since the !! throws otherwise. The file
     * name is a fixed prefix plus a 14-digit timestamp of the current time.
     */
    fun exportExcel() {
        val fileName =
            "条码扫描宝_" + DateUtils.formatDate(Date(), "yyyyMMddHHmmss")
        val titles = arrayOf("编号", "扫码内容", "类型", "最后扫码时间")
        val historyList: List<ScanResultBean> = viewModel.scanResultListData.value!!
        if (historyList.size > 0) {
            // The same row data is written once as an .xls file and once as HTML for the preview;
            // the preview screen receives both the file path and the HTML's content URI.
            val file = ExcelExporter.getDocumentFile(this, fileName)
            val listData = getData(titles, historyList)
            ExcelExporter.writeExcel(fileName, file, listData)

            val htmlData = ExcelExporter.buildHtml(listData)
            val uri = this.saveStringToFile(this, htmlData)

            CommonPreviewXlsWeb.start(
                this, file.getAbsolutePath(), uri.toString(),
                "$fileName.xls", false
            )
        } else {
            showInfoToast("无可导出记录", "当前扫描记录为空~")
        }
    }

    /**
     * Each call overwrites the single data.txt in the cache subfolder, so only the latest preview
     * is kept. FileProvider.getUriForFile throws unless a provider with this authority is declared
     * and its paths cover this folder.
     */
    fun saveStringToFile(context: Context, data: String): Uri {
        val dir = File(context.cacheDir, "export-previews")
        dir.mkdirs()
        val file = File(dir, "data.txt")
        file.writeText(data)
        val authority = context.packageName + ".fileprovider"
        return FileProvider.getUriForFile(context, authority, file)
    }

    // The first row holds the titles, every further row one scan record
    fun getData(titles: Array<String>, historyBeans: List<ScanResultBean>): ArrayList<ArrayList<String>> {
        val listData =
            ArrayList<ArrayList<String>>()
        val historyListSize = historyBeans.size
        var i = 0
        // Runs size + 1 times: row 0 holds the titles and rows 1 to size hold the records. With 2
        // records, 3 rows are built, and row 2 reads historyBeans[1].
        while (i <= historyListSize) {
            val row =
                ArrayList<String>()
            var index = 0
            for (item in titles) {
                if (i == 0) {
                    row.add(titles[index])
                } else {
                    val historyBean = historyBeans[i - 1]
                    when (index) {
                        // Column 0 is the 1-based row number taken from i. The string templates
                        // turn null fields into the text null.
                        0 -> row.add("$i")
                        1 -> row.add("${historyBean.txtValue}")
                        2 -> row.add("${historyBean.type}")
                        3 -> row.add("${historyBean.createTime}")
                    }
                }
                index++
            }
            listData.add(row)
            i++
        }
        return listData
    }

    /**
     * Like exportExcel, this needs a loaded list because of the !!. An empty list only shows a
     * toast; otherwise gallery saving starts after confirmation.
     */
    fun savePhotoTip() {
        val historyList: List<ScanResultBean> = viewModel.scanResultListData.value!!
        if (historyList.size <= 0) {
            toast("暂无数据~")
            return
        }
        val confirmDialog = ConfirmDialog2(
            this, "", "确定要保存所有的扫描图片到相册吗？"
        )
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
     * Before Android 10 without write permission, it explains, requests the permission and
     * returns; onRequestPermissionsResult calls it again once permission is granted.
     */
    fun saveAllToAlbum() {
        val dataList = viewModel.scanResultListData.value
        if (dataList == null || dataList.isEmpty()) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showToastDialog("权限说明", "需要您开启存储权限用于保存图片到相册本地")
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
            return
        }
        // The loading dialog stays up until every record has been tried and is dismissed on the
        // main thread afterwards.
        LoadingDialogManager.getInstance().show("保存中...不要退出!", true, true)
        launch {
            // Iterates over a snapshot copy, so the loop is not affected if the LiveData's list is
            // replaced meanwhile. Records without an existing image file are skipped.
            val items = dataList.toList()
            for (item in items) {
                val imgPath = item.imgPath ?: ""
                val file = File(imgPath)
                if (imgPath.isNotBlank() && file.exists() && file.isFile) {
                    saveToAlbum(item)
                }
            }
            withContext(Dispatchers.Main) {
                LoadingDialogManager.getInstance().dismissDialog()
                showSuccessToast("保存成功！", "已保存所有到相册~")
            }
        }
    }

    /**
     * Holds the record whose save was interrupted by a permission request;
     * onRequestPermissionsResult reads it after a grant.
     */
    private var pendingBean: ScanResultBean? = null
    /**
     * Before Android 10, it checks write permission again per record and, if missing, saves the
     * record into pendingBean and requests permission instead of saving. From Android 10 on, no
     * permission is checked and the image is decoded and written directly.
     */
    private suspend fun saveToAlbum(scanResultBean: ScanResultBean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                pendingBean = scanResultBean
                showToastDialog("权限说明", "需要您开启存储权限用于保存图片到相册本地")
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode
                )
            } else {
                val imgPath = scanResultBean.imgPath ?: ""
                if (imgPath.isNotBlank() && File(imgPath).exists() && File(imgPath).isFile) {
                    val image =
                        BitmapFactory.decodeFile(imgPath)
                    saveImage29(image, scanResultBean)
                }
            }
        } else {
            // Android 10+
            val imgPath = scanResultBean.imgPath ?: ""
            if (imgPath.isNotBlank() && File(imgPath).exists() && File(imgPath).isFile) {
                val image =
                    BitmapFactory.decodeFile(imgPath)
                saveImage29(image, scanResultBean)
            }
        }
    }

    /**
     * Dismisses the explanation dialog first, then acts only on non-empty results carrying this
     * screen's request code. On a grant, it writes pendingBean if one is set and restarts the
     * whole batch through saveAllToAlbum; on a denial, it shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        dismissToastDialog()
        if (grantResults.isNotEmpty()) {
            if (requestCode == this.requestCode) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    lifecycleScope.launch {
                        pendingBean?.let {
                            val imgPath = it.imgPath ?: ""
                            val file = File(imgPath)
                            if (imgPath.isNotBlank() && file.exists() && file.isFile) {
                                val bitmap = BitmapFactory.decodeFile(imgPath)
                                saveImage29(bitmap, pendingBean!!)
                            }
                        }
                    }
                    saveAllToAlbum()
                } else {
                    toast("无存储权限！请前往设置打开应用的存储空间权限用于存储图片/生成PDF文档~")
                }
            }
        }
        // The superclass always gets the result, including for request codes this screen does not
        // handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Does all MediaStore work on the IO dispatcher. The display name is a timestamp plus the
     * first 100 characters of the text; for example, a 250-character value keeps only its first
     * 100.
     */
    private suspend fun saveImage29(toBitmap: Bitmap, scanResultBean: ScanResultBean) {
        withContext(Dispatchers.IO) {
            val contentValues = ContentValues()
            val ttext =
                if (scanResultBean.txtValue.toString().length > 100) scanResultBean.txtValue.toString()
                    .substring(0, 100) else scanResultBean.txtValue.toString()
            contentValues.put(
                MediaStore.Images.Media.DISPLAY_NAME,
                (DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()).toString()
                        + "_" + ttext)
            )
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from Android 10, so older versions let MediaStore pick the
            // folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/条码扫描宝/首页扫码"
                )
            }
            // A null URI means the insert failed; that case is reported below instead of opening a
            // stream.
            val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            if (uri != null) {
                // Writes a JPEG at quality 100; the stream is closed by use even if compress
                // throws. After a successful write, a media scan runs and its callback sends a
                // scan broadcast for the returned URI.
                contentResolver.openOutputStream(uri)!!.use { outputStream ->
                    if (toBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                        MediaScannerConnection.scanFile(
                            this@ScanHistoryActivity,
                            arrayOf(uri.path),
                            null
                        ) { path, uri ->
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            intent.data = uri
                            sendBroadcast(intent)
                        }
                    } else {
                        toast("保存失败！")
                    }
                }
            } else {
                try {
                    // The failure toast is switched to the main thread because this block runs on
                    // IO.
                    withContext(Dispatchers.Main) {
                        toast("图片保存失败！")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Passes the record as a Parcelable under ScanResultBean_Key; if no activity can handle the
     * intent, the exception is swallowed and nothing happens.
     */
    fun jumpToScanDetail(bean: ScanResultBean) {
        try {
            val intent = Intent(this, ScanDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("ScanResultBean_Key", bean)
            intent.putExtras(bundle)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Position 0 is time descending, 1 is time ascending, and 2 and 3 come from string resources.
     * The label shows the chosen text.
     */
    fun sortScanList() {
        if (BCUtils.isThrottled()) return
        val data by lazy { ArrayList<String>() }
        data.add("按扫码时间降序↓")
        data.add("按扫码时间升序↑")
        data.add(getString(R.string.scanContentAsc))
        data.add(getString(R.string.scanContentDesc))
        ActionSheet(this, data).setTitle("请选择排序方式")
            .setCancelTitle("取消").setSizeTextCancel(16f)
            .setSizeTextData(16f).setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                override fun data(data: String, index: Int) {
                    dataBinding.labelView.text = data
                    // The index is stored in limitData before the query is issued, so it is
                    // already set when queryAllScanResults runs.
                    viewModel.limitData.value = index
                    viewModel.queryAllScanResults()
                }
            })
    }
}
