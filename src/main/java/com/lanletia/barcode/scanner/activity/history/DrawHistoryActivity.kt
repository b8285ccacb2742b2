/*
 * Shows the user's saved generated-code records in a searchable list and offers export, copy and
 * clear actions on them. The view model loads the records and publishes them through
 * drawCodeListData. The observer copies that list into drawCodeList, and refreshFilteredList
 * narrows it by the search box text before handing it to the adapter. Tapping a row opens a batch,
 * barcode or QR detail screen. A long press deletes one record. The "more" sheet reaches export
 * and copy either directly or through the unlock dialog and reward-ad path, and reaches clear
 * through a confirmation dialog.
 */
package com.lanletia.barcode.scanner.activity.history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.activity.common.CommonPreviewXlsWeb
import com.lanletia.barcode.scanner.activity.draw.BatchDrawListActivity
import com.lanletia.barcode.scanner.activity.draw.DrawBarCodeActivity
import com.lanletia.barcode.scanner.activity.draw.DrawQRDetailActivity
import com.lanletia.barcode.scanner.bean.DrawCodeBean
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.RewardVideoAdManager
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import adapter.DrawCodeAdapter
import app.databinding.ActivityDrawHistoryBinding
import app.dialog.ConfirmDialog2
import app.dialog.OptionDialogFragment
import app.util.DateUtils
import app.util.ExcelExporter
import decoration.DividerItemDecoration
import java.io.File
import java.util.Date

class DrawHistoryActivity : BaseActivity<ActivityDrawHistoryBinding>() {

    val viewModel: DrawHistoryViewModel by viewModels()

    /**
     * Unfiltered copy of the records last published by the view model. It is the source for every
     * search pass, so clearing the search box restores the full list.
     */
    var drawCodeList: MutableList<DrawCodeBean> = mutableListOf()
    /**
     * Created lazily on first access, so both listeners are attached before initData assigns it to
     * the RecyclerView.
     */
    val drawCodeAdapter by lazy {
        DrawCodeAdapter().apply {
            setOnItemClickListener(object : DrawCodeAdapter.OnItemClickListener {
                override fun onItemClick(bean: DrawCodeBean, position: Int) {
                    val logo = bean.logo
                    // A record whose logo string contains "icon_batch" opens the batch list
                    // whatever its type. Otherwise type 0 opens the barcode screen and any other
                    // type opens the QR screen.
                    if (logo != null && logo.contains("icon_batch")){
                        openBatchList(bean)
                    } else {
                        if (bean.type == 0){
                            openBarCodeDetail(bean)
                        } else {
                            openQRDetail(bean)
                        }
                    }
                }
            })
            setOnItemLongClickListener(object :DrawCodeAdapter.OnItemLongClickListener{
                override fun onItemLongClick(bean: DrawCodeBean, position: Int) {
                    confirmDeleteItem(bean)
                }
            })
        }
    }

    /*―――――――――――――――――――― BINDINGS ――――――――――――――――――――*/

    fun onDrawCodeListChanged(list: List<DrawCodeBean>?) {
        // Rebuilds the unfiltered list from the LiveData's current value rather than the argument.
        // A null value becomes an empty list, which shows an empty adapter.
        drawCodeList = viewModel.drawCodeListData.value?.toMutableList() ?: mutableListOf()
        refreshFilteredList()
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onMoreClick(view: View) {
        showMoreActionSheet(0)
    }

    fun getCodeTypeName(bean: DrawCodeBean): String {
        // The returned label is also searched by refreshFilteredList, so typing "qr" or "code_128"
        // matches records by type.
        return if (bean.type == 0) {
            "CODE_128 条码"
        } else {
            "QR_CODE 二维码"
        }
    }

    /**
     * Returns dataList.size + 1 rows: a header row, then one row per record. For two records and
     * four headers the rows are the headers, then ["1", txtValue, type label, createTime] and
     * ["2", ...]. The number column counts from 1 in list order.
     */
    fun buildExportRows(headers: Array<String>, dataList: List<DrawCodeBean>): ArrayList<ArrayList<String>> {
        val rowList = ArrayList<ArrayList<String>>()
        val headerColumnCount = headers.size
        var rowIndex = 0
        // 第一行为表头，其余每行对应一条生成记录
        while (rowIndex <= dataList.size) {
            val row = ArrayList<String>()
            for (columnIndex in 0 until headerColumnCount) {
                if (rowIndex == 0) {
                    row.add(headers[columnIndex])
                } else {
                    val rowData = dataList[rowIndex - 1]
                    // Only columns 0 to 3 are filled. With more than four headers, the extra cells
                    // are simply left out of the data rows, so those rows end up shorter than the
                    // header row.
                    when (columnIndex) {
                        0 -> row.add("$rowIndex")
                        1 -> row.add("${rowData.txtValue}")
                        // Produces the Chinese type word followed by the format in full-width
                        // brackets. For example, type 0 with format CODE_128 gives 条形码（CODE_128）.
                        2 -> row.add("${if(rowData.type == 0) "条形码（" else "二维码（"}${rowData.format}）")
                        3 -> row.add("${rowData.createTime}")
                    }
                }
            }
            rowList.add(row)
            rowIndex++
        }
        return rowList
    }

    fun openBatchList(drawCode: DrawCodeBean) {
        val intent = Intent(this, BatchDrawListActivity::class.java).apply {
            // The batch screen receives the record's individual fields as separate extras, while
            // the detail screens below receive the whole parcelable bean.
            putExtra("Code_Type_key", drawCode.type)
            putExtra("CODE_CONTENT", drawCode.txtValue)
            putExtra("isDisplayValue", drawCode.isDisplayValue)
            putExtra("foreColor", drawCode.foreColor)
            putExtra("bgColor", drawCode.bgColor)
            putExtra("imgPath", drawCode.imgPath)
        }
        startActivity(intent)
    }

    fun openBarCodeDetail(bean: DrawCodeBean){

        val intent = Intent(this, DrawBarCodeActivity::class.java).apply {
            val bundle = Bundle().apply { putParcelable("Draw_BarCode_Bean_Key", bean) }
            putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 打开二维码详情
     */
    fun openQRDetail(bean: DrawCodeBean) {
        val intent = Intent(this, DrawQRDetailActivity::class.java).apply {
            val bundle = Bundle().apply { putParcelable("Draw_QRCode_Bean_Key", bean) }
            putExtras(bundle)
        }
        startActivity(intent)
    }

    /*―――――――――――――――――――― DATA / VIEW ――――――――――――――――――――*/

    /**
     * 显示更多操作弹框
     */
    fun showMoreActionSheet(id: Int) {
        // Returns without showing the sheet when BCUtils reports a throttled (too rapid) repeat
        // tap.
        if (BCUtils.isThrottled()) return

        val options = ArrayList<String>().apply {
            add("导出数据")
            add("复制数据")
            add("清空数据")
        }

        ActionSheet(this, options)
            .hideTitle()
            .setCancelTitle("取消")
            .setSizeTextCancel(16F)
            .setSizeTextData(16F)
            .setSizeTextTitle(13F)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                override fun data(data: String, position: Int) {

                    // The positions follow the option order above: 0 is export, 1 is copy and 2 is
                    // clear. Clear always goes straight to its own confirmation and never passes
                    // through the ad or unlock flow.
                    if (position == 2) {
                        alertConfirmClearData()
                    } else {
                        if (BCUtils.isVipActive()) {
                            if (RewardVideoAdManager.canShowAd(this@DrawHistoryActivity)){
                                // Three-way dialog. Option 1 opens the member center, option 2
                                // plays a reward ad that runs the action only once the reward
                                // arrives, and option 3 does nothing.
                                OptionDialogFragment.newInstance(
                                    "解锁功能",
                                    "请选择您要使用的方式",
                                    "开通VIP",
                                    "看广告解锁一次",
                                    "取消",
                                    object : OptionDialogFragment.OptionListener {
                                        override fun onOption3() {
                                        }
                                        override fun onOption1() {
                                            jumpToMemberCenter()
                                        }
                                        override fun onOption2() {
                                            showRewardAd(position)
                                        }
                                    }).show(
                                    supportFragmentManager,
                                    "bc_common_three_dialog"
                                )
                            } else {
                                // When no ad can be shown today, the action still runs right after
                                // the notice.
                                showToastDialog("今日激励广告次数已达上限", "直接解锁功能!")
                                handleActionChoice(position)
                            }
                        } else {
                            handleActionChoice(position)
                        }
                    }
                }
            })
    }

    fun showRewardAd(option: Int){
        RewardVideoAdManager.showAd(
            this,
            object : RewardVideoAdManager.RewardVideoListener {
                override fun onAdShow() {}
                override fun onRewardArrived(p0: Boolean, p1: Int, p2: Bundle?) {
                    // The action runs only when the reward callback reports success. Closing or
                    // skipping the ad without a reward does nothing.
                    if (p0) {
                        toast("已解锁!")
                        handleActionChoice(option)
                    }
                }
                override fun onAdClick() {}
                override fun onAdClose() {}
                override fun onSkipped() {}
                override fun onVideoCompleted() {}
                // Reaching the daily ad limit during the ad flow also unlocks the action directly.
                override fun onNotEligible() {
                    showToastDialog("今日激励广告次数已达上限", "直接解锁功能!")
                    handleActionChoice(option)
                }
                override fun onError(code: Int, message: String) {
                    showToastDialog("广告暂不可用","($code) " + (message ?: "请稍后再试"))
                }
            }
        )
    }

    /**
     * Only positions 0 and 1 are handled. Any other value is ignored.
     */
    fun handleActionChoice(position: Int) {
        when (position) {
            0 -> exportExcel()
            1 -> copyDataToClipboard()
        }
    }

    fun alertConfirmClearData(){
        // This emptiness check uses the list as it is when the sheet item is tapped. The dialog's
        // confirm handler later reads the same LiveData again.
        val drawCodeBeans = viewModel.drawCodeListData.value
        if(drawCodeBeans.isNullOrEmpty()){
            showInfoToast("无需清空", "你还没有任何生成记录~")
        } else {
            val dialog = ConfirmDialog2(this, "确定要清空所有生成记录吗？", "请谨慎操作")
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
                override fun onClick() {
                    // The stored records are cleared through the view model. The in-memory list is
                    // then emptied and reassigned to the LiveData so its observers fire, which
                    // resets drawCodeList and empties the adapter.
                    viewModel.clearDrawCodeResults()
                    viewModel.drawCodeListData.value!!.clear()
                    viewModel.drawCodeListData.value = viewModel.drawCodeListData.value
                    showSuccessToast("", "清空成功！")
                }
            })
            dialog.show()
        }
    }

    fun exportExcel() {
        // The timestamp gives each export a distinct name down to the second.
        val fileName = "条码扫描宝_" + DateUtils.formatDate(Date(), "yyyyMMddHHmmss")
        val excelHeader = arrayOf("编号", "生成内容", "类型", "生成时间")
        // Exports the full record list, not the search-filtered one.
        val drawCodeBeans = viewModel.drawCodeListData.value!!
        if (drawCodeBeans.size > 0) {
            val excelDocumentFile = ExcelExporter.getDocumentFile(this, fileName)
            var datas = buildExportRows(excelHeader, drawCodeBeans)
            ExcelExporter.writeExcel(fileName, excelDocumentFile, datas)

            // The same rows are also rendered as HTML and saved to a cache file, whose content URI
            // is handed to the preview screen with the path of the spreadsheet file.
            val htmlContent = ExcelExporter.buildHtml(datas)
            CommonPreviewXlsWeb.start(
                this,
                excelDocumentFile.absolutePath,
                saveStringToFile(this, htmlContent).toString(),
                "$fileName.xls",
                false
            )
        } else {
            showInfoToast("无可导出记录", "当前生成记录为空~")
        }
    }

    /**
     * Every call overwrites the same data.txt file, so only the latest preview is kept.
     * FileProvider.getUriForFile throws IllegalArgumentException unless this authority is declared
     * and covers the export-previews cache directory.
     */
    fun saveStringToFile(context: Context, data: String): Uri {
        val dir = File(context.cacheDir, "export-previews").apply { mkdirs() }
        val file = File(dir, "data.txt").apply { writeText(data) }
        return FileProvider.getUriForFile(context, "com.lanletia.barcode.scanner.fileprovider", file)
    }

    fun confirmDeleteItem(drawCodeBean: DrawCodeBean) {
        val barCode = drawCodeBean.txtValue
        val dialog = ConfirmDialog2(this, "确定要删除当前生成记录吗？", barCode!!)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                // Deletion goes only through the view model. The list refreshes only if the view
                // model republishes drawCodeListData afterwards.
                viewModel.deleteDrawCodeBean(drawCodeBean)
            }
        })

        dialog.setOnDismissListener {
            onDialogDismiss(it)
        }

        dialog.show()
    }

    fun onDialogDismiss(dialog: DialogInterface) {}

    fun refreshFilteredList() {
        // The search text is trimmed before matching, so a box holding only spaces shows the full
        // list.
        val keyword = dataBinding.searchEdit.text?.toString()?.trim().orEmpty()
        val filteredList = if (keyword.isEmpty()) {
            drawCodeList
        } else {
            // A record matches when its content, creation time, format, logo or type label
            // contains the keyword, ignoring case. Null fields never match.
            drawCodeList.filter { item ->
                matchesKeyword(item.txtValue, keyword) ||
                        matchesKeyword(item.createTime, keyword) ||
                        matchesKeyword(item.format, keyword) ||
                        matchesKeyword(item.logo, keyword) ||
                        getCodeTypeName(item).contains(keyword, ignoreCase = true)
            }
        }
        drawCodeAdapter.setItems(filteredList)
        // Jumps back to the top after each refresh so the new first result is visible.
        dataBinding.recyclerView.scrollToPosition(0)
    }

    fun matchesKeyword(value: String?, keyword: String): Boolean {
        return value != null && value.contains(keyword, ignoreCase = true)
    }

    fun copyDataToClipboard() {
        val drawCodeBeans = viewModel.drawCodeListData.value ?: return
        // Copies every record's content, one per line, whatever the search box holds. A null
        // txtValue becomes the text "null".
        val sb = drawCodeBeans.joinToString(separator = "\n") { it.txtValue.toString() }
        val clip = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clip.setPrimaryClip(ClipData.newPlainText("newPlainTextLabel", sb))
        showSuccessToast("复制成功！", "已复制到剪切板")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (BCUtils.isVipActive()){
            RewardVideoAdManager.requestReward(this)
        }

        dataBinding.viewModel = viewModel
        dataBinding.listener = this

        // The query is started before the observer is registered. LiveData delivers its current
        // value when an observer becomes active, so a result published in between is still
        // received.
        viewModel.queryAllDrawCodeResults()
        viewModel.drawCodeListData.observe(this) { onDrawCodeListChanged(it) }

        dataBinding.recyclerView.let {
            it.adapter = drawCodeAdapter
            it.layoutManager = LinearLayoutManager(it.context)
            // Adds a divider using the line_size dimension for thickness.
            it.addItemDecoration(
                DividerItemDecoration(
                    it.context,
                    1, it.resources.getDimensionPixelSize(R.dimen.line_size), 0
                )
            )
        }
    }

    override fun initView() {
        super.initView()
        dataBinding.titleBar.ivLeft.setOnClickListener { this.onBackClick(it) }
        dataBinding.titleBar.ivRight.setOnClickListener { this.onMoreClick(it) }
        // The "more" text label reuses the title bar's right icon click, so both go through the
        // same throttled action sheet.
        findViewById<View>(R.id.draw_history_more_word)!!.setOnClickListener { dataBinding.titleBar.ivRight.performClick() }
        dataBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Filters again on every keystroke, using the whole search text each time.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshFilteredList()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun getLayout(): Int = R.layout.activity_draw_history

    override fun isStatusBarTextBlack() = false

    override fun needRegisterEventBus() = false
}
