/*
 * Shows the batch-scan file list from an activity-scoped ViewModel and lets the user sort, search,
 * scan, rename, pin, delete and export those files. Data flows from `viewModel.fileListData`
 * through an observer that moves pinned files to the front before handing the list to
 * `fileAdapter`, so adapter positions match list indexes. Edit mode is a shared state:
 * `setEditMode` switches it, item clicks flip each file's `isSelected` flag, and the export and
 * delete buttons act on the flagged files. Export builds rows on `Dispatchers.IO` through
 * `exportByTypeInternal` and returns an `ExportResult` that the coroutine turns into a share
 * chooser, a preview or a toast. EventBus handlers keep the list in step after files are created,
 * deleted or updated elsewhere.
 */
package com.lanletia.barcode.scanner.fragment.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType

import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.batch.BatchNewFileActivity
import com.lanletia.barcode.scanner.activity.batch.BatchScanActivity
import com.lanletia.barcode.scanner.activity.batch.BatchSearchActivity
import com.lanletia.barcode.scanner.activity.common.CommonPreviewXlsWeb
import com.lanletia.barcode.scanner.adapter.FilesAdapter
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.fragment.BaseFragment
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import com.maning.mlkitscanner.scan.model.MNScanConfig

import app.databinding.BatchHomeBinding
import decoration.DividerItemDecoration
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import event.FileDataChangedEvent
import event.FileBeanDeleteEvent
import event.FileBeanEvent
import event.FileBeanUpdateEvent
import com.maning.mlkitscanner.scan.MNScanManager
import app.util.DateUtils
import app.util.ExcelExporter
import app.util.BarCodeValidator

import java.io.File
import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BatchHomeFragment : BaseFragment<BatchHomeBinding>() {

    /**
     * Index into `sortOptions` (0 to 3), persisted under "SORT_TYPE"; each index maps to a field
     * and direction in `applySortType` and in the sort sheet callback.
     */
    private var sortType: Int = 0
    /**
     * Scoped to the hosting activity rather than this fragment, so the list, edit mode, title and
     * selection state are shared with anything else using the same activity's ViewModel and
     * outlive this fragment's view.
     */
    private val viewModel: BatchHomeViewModel by viewModels(ownerProducer = { requireActivity() })
    /**
     * Guards against starting a second export while one is running; it is set before the
     * background work starts and cleared after it returns, whatever the result.
     */
    private var isExporting = false
    private var scanResults: List<ScanResultBean> = ArrayList()
    /**
     * The array order is the tag order the sort sheet reports: 0 is createTime/0, 1 is
     * createTime/1, 2 is fileName/0 and 3 is fileName/1 in `sortFilesByField`.
     */
    private var sortOptions =
        arrayOf("按创建时间降序↓", "按创建时间升序↑", "按文件名降序↓", "按文件名升序↑")

    /**
     * Built lazily on first use in `initData`; the listeners read ViewModel state at click time,
     * so they always see the current edit mode.
     */
    private val fileAdapter: FilesAdapter by lazy {
        FilesAdapter().apply {

            setOnItemClickListener(object : FilesAdapter.OnItemClickListener {
                override fun onItemClick(fileBean: FileBean, position: Int) {
                    // Reads `isEditMode` with `!!`, so it depends on the ViewModel giving that
                    // LiveData a non-null value before any click.
                    if (viewModel.isEditMode.value!!) {
                        // 编辑模式：切换选中状态
                        fileBean.apply { isSelected = if (isSelected == 1) 0 else 1 }
                        // Writes the bean back at the adapter position, which is valid only
                        // because the observer sorts the ViewModel list in place before passing it
                        // to the adapter, keeping the two orders identical.
                        viewModel.fileListData.value!![position] = fileBean

                        // Redraws the whole list and recounts the selection for the title; for
                        // example, with two files already flagged, tapping a third gives a count
                        // of 3.
                        updateFiles(viewModel.fileListData.value, viewModel.isEditMode.value!!)
                        viewModel.title.value =
                            "已选择${viewModel.fileListData.value!!.filter { it.isSelected == 1 }.size}项"
                    } else {
                        openFile(fileBean)
                    }
                }
            })

            // Long press opens the rename, pin and delete menu only outside edit mode; in edit
            // mode it does nothing.
            setOnItemLongClickListener(object : FilesAdapter.OnItemLongClickListener {
                override fun onItemLongClick(fileBean: FileBean, position: Int) {
                    if (!viewModel.isEditMode.value!!) {
                        showLongPressActionSheet(fileBean)
                    }
                }
            })


            setOnStartButtonClickListener(object : FilesAdapter.OnStartButtonClickListener {
                override fun onStartButtonClick() {
                    // `getActivityOrNull` returns null once the fragment is detached or the
                    // activity is finishing, which turns the click into a no-op instead of
                    // starting an activity from a dead context.
                    val context = getActivityOrNull() ?: return
                    // 点击开始按钮：创建新文件
                    startActivity(Intent(context, BatchNewFileActivity::class.java))

                }
            })

        }
    }


    override fun initData(bundle: Bundle?) {

        // Binds the ViewModel to the layout and, on the next line, sets a lifecycle owner so
        // LiveData used in binding expressions updates the views.
        dataBinding.setViewModel(viewModel)
        dataBinding.setLifecycleOwner(this)

        // Restores the last sort choice, defaulting to 0, and shows its label before asking the
        // ViewModel to order the list.
        sortType = SPUtils.getValue("SORT_TYPE", 0)
        dataBinding.countText.text = sortOptions[sortType]
        applySortType(sortType)

        // 监听ViewModel的文件列表数据
        viewModel.fileListData.observe(viewLifecycleOwner, Observer { fileList ->
            if (fileList == null) {
                return@Observer
            }
            // 置顶文件排在前面
            fileList.sortByDescending { it.isTop }
            // Falls back to non-edit rendering if edit mode has no value yet.
            fileAdapter.updateFiles(fileList, viewModel.isEditMode.value ?: false)
        })

        dataBinding.itemList.apply {
            adapter = fileAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    context, RecyclerView.VERTICAL, resources.getDimensionPixelSize
                        (R.dimen.call_line_height), 0
                )
            )
        }
    }


    override fun initViews() {
        super.initViews()

        // 新建文件
        dataBinding.commonTitle.ivRight.run {
            // The title bar's right icon opens the new-file screen; the view below reuses this
            // handler through `performClick`, so both entry points share the same
            // detached-fragment check.
            setOnClickListener {
                val context = getActivityOrNull() ?: return@setOnClickListener
                startActivity(Intent(context, BatchNewFileActivity::class.java))
            }
        }
        // `!!` makes a layout without `batch_home_new_word` fail here at setup rather than
        // silently skipping the listener.
        dataBinding.root.findViewById<android.view.View>(R.id.batch_home_new_word)!!.setOnClickListener { dataBinding.commonTitle.ivRight.performClick() }


        // The middle title toggles edit mode, but only when the list exists and is not empty; a
        // null list and an empty list give the same toast.
        dataBinding.commonTitle.tvMiddle.run {
            setOnClickListener {
                if (viewModel.fileListData.value == null) {
                    toast("暂无数据可编辑哦！")
                    return@setOnClickListener
                }

                if (viewModel.fileListData.value!!.size > 0) {
                    setEditMode(!viewModel.isEditMode.value!!)
                } else {
                    toast("暂无数据可编辑哦！")
                }

            }
        }


        dataBinding.countText.run {
            setOnClickListener {
                // Throttling keeps a quick double tap from stacking two sort sheets.
                if (BCUtils.isThrottled()) return@setOnClickListener
                val data by lazy { ArrayList<String>() }
                data.add(sortOptions[0])
                data.add(sortOptions[1])
                data.add(sortOptions[2])
                data.add(sortOptions[3])

                val context = getActivityOrNull() ?: return@setOnClickListener
                ActionSheet(context, data)
                    .hideTitle()
                    .setCancelTitle("取消")
                    .setSizeTextCancel(16f)
                    .setSizeTextData(16f)
                    .setSizeTextTitle(13f)
                    .setColorTitleCancel(Color.parseColor("#000000"))
                    .setColorTitle(Color.parseColor("#000000"))
                    .setColorData(Color.parseColor("#000000"))
                    .create(object : ActionSheetCallBack {
                        // `tag` is the tapped row index, so it doubles as the new `sortType`. It
                        // is persisted before sorting, so the next `initData` restores it. The
                        // branch mapping repeats `applySortType` and must stay in step with it.
                        override fun data(data: String, tag: Int) {
                            // The sheet can report a choice after the fragment has left its
                            // activity; touching `dataBinding` then would be unsafe, so it returns
                            // early.
                            if (!isAdded) return
                            dataBinding.countText.text = data

                            sortType = tag
                            SPUtils.putValue("SORT_TYPE", tag)
                            when (tag) {

                                0 -> viewModel.sortFilesByField(
                                    "createTime",
                                    0
                                )

                                1 -> viewModel.sortFilesByField(
                                    "createTime",
                                    1
                                )

                                2 -> viewModel.sortFilesByField(
                                    "fileName",
                                    0
                                )

                                3 -> viewModel.sortFilesByField(
                                    "fileName",
                                    1
                                )

                                else -> {
                                }
                            }
                        }
                    })
            }
        }


       // `TYPE_NULL` keeps the soft keyboard from opening, so the field acts only as a button.
       // Gaining focus opens the search screen with no animation, and `clearFocus` lets the next
       // tap fire the focus change again.
       dataBinding.searchInput.inputType = InputType.TYPE_NULL
        dataBinding.searchInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                try {
                    // Leaves edit mode first so selection flags are cleared before moving to
                    // search. Any exception in this block is swallowed.
                    setEditMode(false)
                    val context = getActivityOrNull() ?: return@setOnFocusChangeListener
                    context.startActivity(Intent(context, BatchSearchActivity::class.java))
                    context.overridePendingTransition(0, 0)
                    dataBinding.searchInput.clearFocus()
                } catch (_: Exception) {
                }
            }
        }


        //扫一扫
        dataBinding.scanButton.run {
            // The scan result comes back later through the scanner callback, so leaving edit mode
            // right after starting the scan does not race with handling the result.
            setOnClickListener {
                startScan()
                setEditMode(false)
            }
        }

        //@start编辑
        // 全选
        dataBinding.searchIcon.run {
            // Select-all flips `isSelectAll` and copies it onto every file, so the title count
            // becomes either the full list size or 0. The adapter is redrawn with edit mode passed
            // as true directly, not read from the LiveData.
            setOnClickListener {
                // 切换全选状态
                viewModel.isSelectAll.value = !viewModel.isSelectAll.value!!
                viewModel.fileListData.value!!.forEachIndexed { _, b ->
                    b.isSelected = if (viewModel.isSelectAll.value!!) 1 else 0
                }
                val selectedItems = viewModel.fileListData.value!!.filter { it.isSelected == 1 }
                viewModel.title.value = "已选择${selectedItems.size}项"
                fileAdapter.updateFiles(viewModel.fileListData.value, true)
            }
        }

        //导出
        dataBinding.addButton.setOnClickListener {
            // The selection is checked here so an empty selection never opens the sheet;
            // `exportExcel` checks it again because it runs after the user picks an option.
            if (BCUtils.isThrottled()) {
                return@setOnClickListener
            }
            val fileList = viewModel.fileListData.value!!
            val list = fileList.filter { it.isSelected == 1 }

            if (list.isEmpty()) {
                toast("请先选择要导出的文件!")
                return@setOnClickListener
            }


            val data by lazy { ArrayList<String>() }
            data.add("合并到一个文件")
            data.add("不合并，批量导出")

            val context = getActivityOrNull() ?: return@setOnClickListener
            ActionSheet(context, data)
                .setTitle("请选择操作")
                .setCancelTitle("取消")
                .setSizeTextCancel(16f)
                .setSizeTextData(16f)
                .setSizeTextTitle(10f)
                .setColorTitleCancel(Color.parseColor("#000000"))
                .setColorTitle(Color.parseColor("#000000"))
                .setColorData(Color.parseColor("#000000"))
                .create(object : ActionSheetCallBack {
                    // Row 0 ("merge into one file") reaches `exportExcel` as type 0; row 1
                    // ("separate files") is any other type and takes the separate path.
                    override fun data(data: String, position: Int) {
                        if (!isAdded) return
                        exportExcel(position)
                    }
                })

        }

        // Deletes every flagged file after confirmation. The selection is captured before the
        // dialog opens, so later taps do not change what is deleted.
        dataBinding.clearButton.run {
            setOnClickListener {
                val fileList = viewModel.fileListData.value!!
                val list = fileList.filter { it.isSelected == 1 }

                if (list.isEmpty()) {
                    toast("请先选择要删除的文件!")
                    return@setOnClickListener
                }

                val context = getActivityOrNull() ?: return@setOnClickListener
                val dialog = ConfirmDialog2(
                    context,
                    "确定要删除所选择的文件吗？",
                    "删除文件将对应删除该文件下所有的扫码记录，15天内可在回收站恢复。确定要删除吗？"
                )
                with(dialog) {
                    // The dialog can be closed only through its own buttons, not by back press or
                    // an outside tap.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)

                    setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
                        override fun onClick() {
                            // The success toast and the exit from edit mode run right after the
                            // delete calls are issued; `setEditMode(false)` then clears the flags
                            // on whatever remains in the list.
                            if (!isAdded) return
                            for (b in list) {
                                viewModel.deleteFileBean(b, context)
                            }

                            toast("删除成功！")
                            setEditMode(false)
                        }
                    })

                    show()
                }

            }
        }
        //@end 编辑


    }//END initView


    //长按弹出菜单
    private fun showLongPressActionSheet(b: FileBean) {
        // The menu row order defines `pos` in the callback: 0 is rename, 1 is pin or unpin (label
        // chosen from the current `isTop`), and 2 is delete.
        val data by lazy { ArrayList<String>() }
        data.add("重命名")
        data.add(if (b.isTop == 0) "置顶" else "取消置顶")
        data.add("删除")

        val context = getActivityOrNull() ?: return
        ActionSheet(context, data)
            .hideTitle()
            .setCancelTitle("取消")
            .setSizeTextCancel(16f)
            .setSizeTextData(16f)
            .setSizeTextTitle(13f)
            .setColorTitleCancel(Color.parseColor("#000000"))
            .setColorTitle(Color.parseColor("#000000"))
            .setColorData(Color.parseColor("#000000"))
            .create(object : ActionSheetCallBack {
                override fun data(data: String, pos: Int) {
                    if (!isAdded) return
                    when (pos) {
                        0 -> showRenameDialog(b)
                        1 -> toggleTop(b)
                        2 -> showDeleteConfirm(b)
                    }
                }
            })
    }

    // 文件重命名弹窗
    private fun showRenameDialog(b: FileBean) {
        // The input is prefilled with the current name; `toString` turns a null name into the text
        // "null".
        val context = getActivityOrNull() ?: return
        val dialog = InputDialog(
            context,
            "文件重命名",
            "请输入文件名",
            b.fileName.toString(),
            0
        )

        with(dialog) {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setOnConfirmListener(object : InputDialog.OnConfirmListener {
                override fun onConfirm(inputStr: String) {
                    if (!isAdded) return
                    // Validation runs in this order: empty first, then special characters. The
                    // dialog stays open on either failure because it is dismissed only on success.
                    if (inputStr.isEmpty()) {
                        toast("请输入文件名！")
                    } else if (BarCodeValidator.containsSpecialChar(inputStr)) {
                        toast("文件名不能包含特殊字符！(支持数字、字母或中文)")
                    } else {
                        // Mutates the bean in place, saves it through the ViewModel, then replaces
                        // the list entry with the same id so the row redraws with the new name.
                        b.fileName = inputStr
                        viewModel.updateFileBean(b)

                        refreshFileItem(b)
                        dialog.dismiss()
                    }
                }
            })

            setOnDismissListener { }

            show()
        }
    }

    /**
     * Opens the camera scanner with multi-code recognition turned on. Whatever the scanner returns
     * goes to `handleSearchResult`, which uses only the first decoded string.
     */
    private fun startScan() {
        val context = getActivityOrNull() ?: return
        MNScanManager.startScan(
            context, MNScanConfig.Builder()
                //是否支持震动
                .isShowVibrate(true)
                //是否支持音效
                .isShowBeep(true)
                //是否显示相册图标
                .isShowPhotoAlbum(true)
                //是否显示闪光灯图标
                .isShowLightController(true)
                //Activity打开的动画
                .setActivityOpenAnime(R.anim.scan_alpha_in)
                //Activity结束的动画
                .setActivityExitAnime(R.anim.scan_alpha_out)
                //扫描框下面的文字提示
                .setScanHintText("将取景框对准条形码/二维码，即可自动扫描")
                //扫描框下方的文字颜色
                .setScanHintTextColor("#FFFFFF")
                //扫描框下方的文字大小
                .setScanHintTextSize(12)
                //扫描框四角的颜色
                .setScanColor("#22CE6B")
                //是否支持缩放
                .setSupportZoom(true)
                //是否支持多个码识别
                .setSupportMutipleScan(true)
                // 激光的样式
                .setLaserStyle(MNScanConfig.LaserStyle.Line)
                //扫描框外面的背景色
                .setBgColor("#2A110000")
                //每一行的格子数量
                .setGridScanLineColumn(30)
                //网格每一行的高度
                .setGridScanLineHeight(0)
                //扫描界面是否全屏
                .setFullScreenScan(false)
                .setResultPointConfigs(36, 10, 3, "#FFFFFFFF", "#CC22CE6B")
                .builder(),
            MNScanManager.MNScanCallback { resultCode, data ->
                handleSearchResult(
                    resultCode,
                    data
                )
            }

        )
    }

    /**
     * Result code 0 counts as success here. The first decoded string becomes the query passed to
     * the search screen under "Search_Content_Key". A missing list or a null first entry does
     * nothing, and any exception is swallowed.
     */
    private fun handleSearchResult(resultCode: Int, data: Intent?) {
        //拿到结果字符串
        if (data != null && resultCode == 0) {
            try {
                val result: ArrayList<String?>? = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
                val format: ArrayList<Int?>? = data.getIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS")
                val codeFormat: Int = format?.get(0) ?: 0
                if (result != null && result.getOrNull(0) != null) {
                    val content: String? = result.getOrNull(0)
                    val context = getActivityOrNull() ?: return
                    val intent = Intent(context, BatchSearchActivity::class.java)
                    intent.putExtra("Search_Content_Key", content)
                    context.startActivity(intent)
                    context.overridePendingTransition(0, 0)
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Flips the pin flag and stamps `topTime` on both pin and unpin. `refreshFileItem` then
     * assigns a new list, which fires the observer, and its `isTop` sort moves the file to the
     * front or back of the list.
     */
    private fun toggleTop(b: FileBean) {
        if (!isAdded) return
        val curTime = DateUtils.currentDateTime()
        b.apply {
            isTop = if (isTop == 0) 1 else 0
            topTime = curTime
        }

        viewModel.updateFileBean(b)
        refreshFileItem(b)
    }

    // 确认删除的弹窗
    private fun showDeleteConfirm(b: FileBean) {

        // `fileName!!` throws if the file has no name, because the confirmation text embeds it.
        val context = getActivityOrNull() ?: return

        val dialog = ConfirmDialog2(
            context,
            "确定要删除当前文件吗？",
            "删除文件将删除【" + b.fileName!! + "】该文件下对应的扫描记录，15天内可在回收站恢复。"
        )

        with(dialog) {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
                override fun onClick() {

                    if (!isAdded) return

                    // This method does not touch the displayed list; `handleDeleteFileSuccess`
                    // removes the row when a `FileBeanDeleteEvent` with the same `fileId` arrives.
                    viewModel.deleteFileBean(b, context)

                }
            })
            show()
        }
    }

    /**
     * Guards run in order: attached, `checkMemberValid`, no export in progress, and a non-empty
     * selection. Only after all four pass is `isExporting` set, so an early return never leaves it
     * stuck.
     */
    private fun exportExcel(type: Int) {//type:导出类型 0表示合并导出，其他表示独立多个文件导出
        if (!isAdded) return
        if (!checkMemberValid()) return

        if (isExporting) {
            toast("正在导出，请稍候...")
            return
        }

        val fileList = viewModel.fileListData.value ?: emptyList()
        val selectedFiles = fileList.filter { it.isSelected == 1 }

        if (selectedFiles.isEmpty()) {
            toast("请先选择要导出的文件!")
            return
        }
        isExporting = true
        toast("正在导出，请稍候...")

        // The application context is passed to the background work instead of the activity; if the
        // fragment has no context, the flag is reset before returning.
        val appContext = context?.applicationContext ?: run {
            isExporting = false
            return
        }
        // The scan records inside each exported file are ordered by "FILE_SORT_TYPE", a separate
        // preference from the file-list "SORT_TYPE".
        val sortType = SPUtils.getValue("FILE_SORT_TYPE", 0)

        launch {
            // Only the export itself runs on `Dispatchers.IO`; after `withContext` returns, the
            // rest of the coroutine continues in the launching context to show the result.
            val result = withContext(Dispatchers.IO) {
                try {
                    exportByTypeInternal(appContext, type, sortType, selectedFiles)
                } catch (e: Throwable) {
                    // Any `Throwable`, including errors, becomes an `Error` result with its
                    // message or a generic text, so the code below always runs and clears
                    // `isExporting`.
                    ExportResult.Error(e.message ?: "导出失败")
                }

            }
            // The flag is cleared before the `isAdded` check so that a fragment detached
            // mid-export does not stay blocked when it comes back.
            isExporting = false
            if (!isAdded) return@launch
            when (result) {
                is ExportResult.Share -> {
                    val context = getActivityOrNull() ?: return@launch
                    val share_intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    share_intent.putParcelableArrayListExtra(
                        Intent.EXTRA_STREAM,
                        result.filePaths
                    )
                    share_intent.setType("application/vnd.ms-excel")
                    share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(Intent.createChooser(share_intent, "导出Excel"))

                }

                is ExportResult.Preview -> {
                    val context = getActivityOrNull() ?: return@launch
                    CommonPreviewXlsWeb.start(
                        context,
                        result.filePath,
                        result.dataUri,
                        result.fileName,
                        true
                    )
                }

                is ExportResult.Empty -> toast("检测到数据为空，暂无数据可导出~")

                is ExportResult.Error -> toast(result.message)


            }
        }
    }

    /**
     * Outcome of one export run, built off the main thread and consumed in `exportExcel`. A merged
     * export yields `Preview`, a separate export yields `Share`, no scan records yields `Empty`,
     * and a caught throwable yields `Error`.
     */
    sealed class ExportResult {

        object Empty : ExportResult()


        /**
         * Holds one FileProvider URI for each selected file that had records.
         */
        data class Share(val filePaths: ArrayList<Uri>) : ExportResult()


        /**
         * Holds the saved workbook path, a content URI for its HTML rendering and the display name
         * with ".xls".
         */
        data class Preview(
            val filePath: String,
            val dataUri: String,
            val fileName: String,
        ) : ExportResult()


        data class Error(val message: String) : ExportResult()
    }

    /**
     * Type 0 merges; every other value exports separately, so an unexpected sheet index falls into
     * the separate path.
     */
    private fun exportByTypeInternal(
        context: Context,
        type: Int,
        sortType: Int,
        selectedFiles: List<FileBean>,
    ): ExportResult {
        return if (type == 0) {
            exportMergedExcel(context, sortType, selectedFiles)
        } else {
            exportSeparately(context, sortType, selectedFiles)
        }
    }


    /**
     * Gathers records in selection order and stamps each record's `fileName` with its owning
     * file's name so the ninth column shows the source. The stamp mutates the objects returned by
     * the query.
     */
    private fun exportMergedExcel(context: Context, sortType: Int, selectedFiles: List<FileBean>): ExportResult {
        val allScanResults = ArrayList<ScanResultBean>()
        selectedFiles.forEach { b ->
            val results = queryScanResults(b.fileId, sortType)
            allScanResults.addAll(results.map { s ->
                s.fileName = b.fileName.toString()
                s
            })
        }
        // `Empty` means none of the selected files had any records, so no workbook is written.
        if (allScanResults.isEmpty()) {
            return ExportResult.Empty
        }


        // The name is a fixed prefix plus a timestamp to the second, for example
        // prefix_20240101120000; `.xls` is appended only in the display name below.
        val fileName = "条码扫描宝_" + DateUtils.formatDate(Date(), "yyyyMMddHHmmss")

        //指定标题内容和内容列表
        val titleList = arrayOf(
            "编号",
            "扫码内容",
            "类型",
            "数量",
            "备注1",
            "备注2",
            "备注3",
            "最后扫码时间",
            "来自文件名称"
        )

        // Two records, for example, give three rows: the header plus rows numbered 1 and 2.
        val titles = buildTableRows(titleList, allScanResults)

        // The workbook goes to the location `ExcelExporter.getDocumentFile` picks, and an HTML
        // rendering of the same rows is written to the cache for the preview screen.
        val file = ExcelExporter.getDocumentFile(context, fileName)//获得要创建的文件
        val fileSavePath = file.absolutePath
        ExcelExporter.writeExcel(fileName, file, titles)

        val dataUri = writeDataFile(context, ExcelExporter.buildHtml(titles))
        return ExportResult.Preview(fileSavePath, dataUri.toString(), "$fileName.xls")
    }


    /**
     * Writes one workbook per selected file that has records, using eight columns with no
     * source-file column. Files with no records are skipped without a message.
     */
    private fun exportSeparately(context: Context, sortType: Int, selectedFiles: List<FileBean>): ExportResult {

        //指定标题内容和内容列表
        val titleList = arrayOf("编号", "扫码内容", "类型", "数量", "备注1", "备注2", "备注3", "最后扫码时间")
        val shareUris = ArrayList<Uri>()
        selectedFiles.forEach { b ->
            val chosenScanResults = queryScanResults(b.fileId, sortType)

            if (!chosenScanResults.isNullOrEmpty()) {
                val fileName = b.fileName.toString()
                // The name pattern is prefix_fileName_timestamp, so a file name that is null
                // appears as "null" in the export name.
                val exportFileName = "条码扫描宝" + "_" +
                        "$fileName" + "_" + DateUtils.formatDate(
                    Date(),
                    "yyyyMMddHHmmss"
                )
                val excelFile =
                    ExcelExporter.getDocumentFile(context, exportFileName)
                ExcelExporter.writeExcel(
                    fileName, excelFile, buildTableRows(
                        titleList,
                        chosenScanResults
                    )
                )

                // The authority string must match the FileProvider declared in the app manifest,
                // and the file must sit in a path that provider exposes, or `getUriForFile`
                // throws. That throw becomes an `Error` result.
                val uri = FileProvider.getUriForFile(
                    context,
                    "com.lanletia.barcode.scanner.fileprovider",
                    File(excelFile.absolutePath)
                )
                shareUris.add(uri)
            }
        }

        // `Empty` here means every selected file had no records.
        if (shareUris.isEmpty()) {
            return ExportResult.Empty
        }

        return ExportResult.Share(shareUris)
    }

    /**
     * A blocking database query that is called here only from the IO coroutine. It returns a copy
     * of the results as a new list.
     */
    private fun queryScanResults(fileId: Int, sortType: Int): List<ScanResultBean> {
        val scanResultDao = BCDataBase.getInstance().fileBeanDao
        val chosenScanResults = scanResultDao.queryScanResultsByFileId(fileId, 2, sortType)
        return chosenScanResults.toMutableList()
    }

    /**
     * Row 0 holds the titles, and row i (1 to n) holds record i-1, so the loop deliberately runs
     * to `size` inclusive. Column 0 is the 1-based row number. Each column index is filled only
     * when `titleList` has that many entries, so the eight-title export never writes index 8. Null
     * fields appear as the text "null".
     */
    private fun buildTableRows(
        titleList: Array<String>,
        scanResults: List<ScanResultBean>,
    ): ArrayList<ArrayList<String>> {
        val titleToValueMap = ArrayList<ArrayList<String>>()
        for (i in 0..scanResults.size) {
            val temp = ArrayList<String>()
            for (k in titleList.indices) {
                if (i == 0) {
                    temp.add(titleList[k])
                } else {
                    val b: ScanResultBean = scanResults[i - 1]
                    when (k) {
                        0 -> temp.add("$i")
                        1 -> temp.add("${b.txtValue}")
                        2 -> temp.add("${b.type}")
                        3 -> temp.add("${b.count}")
                        4 -> temp.add("${b.note1}")
                        5 -> temp.add("${b.note2}")
                        6 -> temp.add("${b.note3}")
                        7 -> temp.add("${b.createTime}")
                        8 -> temp.add("${b.fileName}")
                    }
                }
            }
            titleToValueMap.add(temp)
        }
        return titleToValueMap
    }

    /**
     * Returns the host activity only while the fragment is attached and the activity is not
     * finishing; every caller treats null as a signal to abandon its action.
     */
    private fun getActivityOrNull(): Activity? {
        val context = getActivity() ?: return null
        if (!isAdded || context.isFinishing) return null
        return context
    }

    /**
     * Always overwrites the same data.txt under cache/export-previews, so each preview replaces
     * the previous one. `mkdirs` is harmless when the folder already exists. The returned URI uses
     * the same FileProvider authority as the exports.
     */
    fun writeDataFile(context: Context, data: String): Uri {
        val previewDir = File(context.cacheDir, "export-previews").apply { mkdirs() }
        val dataFile = File(previewDir, "data.txt")
        dataFile.writeText(data)
        return FileProvider.getUriForFile(
            context,
            "com.lanletia.barcode.scanner.fileprovider",
            dataFile
        )
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_batch_home
    }

    // 列表项点击：进入文件对应的扫码主界面
    private fun openFile(bean: FileBean) {
        val context = getActivityOrNull() ?: return
        val intent = Intent(context, BatchScanActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("File_Bean_Key", bean)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    // 创建文件成功后刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCreateNewFileSuccess(event: FileBeanEvent) {
        if (!isAdded) return
        // Re-applies the current sort choice through the ViewModel after a new file is created, so
        // the new file is placed in the current order.
        applySortType(sortType)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDeleteFileSuccess(event: FileBeanDeleteEvent) {
        if (!isAdded) return
        // Removes every entry whose `fileId` matches the event from the live list in place.
        // `postValue` then re-emits the same list so the observer re-sorts and redraws it. Queued
        // posts collapse into one delivery.
        val list = viewModel.fileListData.value!!

        // 遍历副本，避免删除时修改正在遍历的列表
        list.toList().forEach { b ->
            if (b.fileId == event.fileBean.fileId) {
                list.remove(b)

                viewModel.fileListData.postValue(viewModel.fileListData.value)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUpdateFileCodeCountSuccess(event: FileDataChangedEvent) {
        if (!isAdded) return
        // The copy is used only to find the index. The ViewModel list and the adapter share one
        // order, so that index is also the adapter position to redraw.
        val list = viewModel.fileListData.value?.toMutableList() ?: return
        val index = list.indexOfFirst { it.fileId == event.fileBean.fileId }
        if (index != -1) {
            fileAdapter.notifyItemChanged(index)
        }
    }

    // 文件信息更新成功（重命名、置顶等）刷新单项
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUpdateFileSuccess(event: FileBeanUpdateEvent) {
        if (!isAdded) return
        val b = event.fileBean

        refreshFileItem(b)
    }

    /**
     * 切换编辑模式
     * @param editMode true 表示进入编辑模式
     */
    private fun setEditMode(editMode: Boolean) {
        // Entering edit mode counts flags that may remain from earlier and requires a non-null
        // list. Leaving it resets the title and label, clears every flag and the select-all state,
        // and tolerates a null list.
        viewModel.isEditMode.value = editMode

        if (viewModel.isEditMode.value!!) {
            val selectedItems = viewModel.fileListData.value!!.filter { it.isSelected == 1 }
            viewModel.title.value = "已选择${selectedItems.size}项"
            viewModel.editLabel.value = "取消"
        } else {
            viewModel.title.value = "批量扫码"
            viewModel.editLabel.value = "编辑"
            for (b in viewModel.fileListData.value.orEmpty()) {
                b.apply { isSelected = 0 }
            }
            viewModel.isSelectAll.value = false
        }

        // 更新适配器
        fileAdapter.updateFiles(viewModel.fileListData.value, viewModel.isEditMode.value!!)
    }

    // 刷新指定文件项
    private fun refreshFileItem(b: FileBean) {
        if (!isAdded) return
        // Replaces the entry with the same `fileId` in a copied list and assigns the copy. That
        // assignment fires the observer, which re-sorts by `isTop` and redraws; the row at the
        // pre-sort index is then also refreshed. An unknown id changes nothing.
        val currentList = viewModel.fileListData.value?.toMutableList() ?: return
        val index = currentList.indexOfFirst { it.fileId == b.fileId }
        if (index != -1) {
            currentList[index] = b
            viewModel.fileListData.value = currentList
            fileAdapter.notifyItemChanged(index)
        }
    }

    // 应用当前排序规则（创建时间 / 文件名）
    private fun applySortType(type: Int) {
        // Same mapping as the sort sheet: 0 and 1 sort by createTime, 2 and 3 by fileName, with
        // direction 0 for even indexes and 1 for odd ones. Any other value is ignored.
        when (type) {
            0 -> viewModel.sortFilesByField(
                "createTime",
                0
            )

            1 -> viewModel.sortFilesByField(
                "createTime",
                1
            )

            2 -> viewModel.sortFilesByField(
                "fileName",
                0
            )

            3 -> viewModel.sortFilesByField(
                "fileName",
                1
            )

            else -> {
            }
        }
    }


    override fun isEventBusEnabled(): Boolean {
        return true
    }


}
