/*
 * A search screen over files and scan records that is driven by the search box and by the barcode
 * scanner. Each non-empty edit calls viewModel.queryResultsByKeyword. Observers on fileListData
 * and scanResultLiveData hand both lists to one adapter, and files with isTop set are moved to the
 * front. Adapter taps lead to navigation, an action sheet or delete dialogs. Rename and pin change
 * the FileBean in place, save it through updateFileBean, patch the cached list with
 * updateListLocalField and post FileBeanUpdateEvent. This screen also receives that event, and
 * detail-screen results edit scanResultLiveData directly.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.adapter.BatchSearchAdapter
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.telledor.actionsheets.ActionSheet
import com.telledor.actionsheets.callback.ActionSheetCallBack
import com.maning.mlkitscanner.scan.model.MNScanConfig
import config.RuntimeFlags
import app.databinding.BatchSearchBinding
import decoration.DividerItemDecoration
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import event.FileDataChangedEvent
import event.FileBeanDeleteEvent
import event.FileBeanUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.maning.mlkitscanner.scan.MNScanManager
import app.util.BarCodeValidator
import app.util.DateUtils

/**
 * 批量扫描搜索、在这个类中搜索，扫码
 */
class BatchSearchActivity : BaseActivity<BatchSearchBinding>() {

    /**
     * Obtained through viewModels(), so the query results held in the ViewModel outlive
     * configuration changes. initData relies on this when it skips the query on recreation.
     */
    private val viewModel: BatchSearchViewModel by viewModels()
    /**
     * Created lazily on first use in initData. Each listener only forwards the tapped bean to a
     * method of this activity, and the position argument is never used.
     */
    private val batchSearchAdapter by lazy {
        BatchSearchAdapter().apply {
            setOnFileClickListener(object : BatchSearchAdapter.FileClickListener {
                override fun onFileClick(fileBean: FileBean, position: Int) {
                    jumpToBatchScan(fileBean)
                }
            })
            setOnFileLongClickListener(object : BatchSearchAdapter.FileLongClickListener {
                override fun onFileLongClick(fileBean: FileBean, position: Int) {
                    showLongPressActionSheet(fileBean)
                }
            })
            setOnScanResultClickListener(object : BatchSearchAdapter.ScanResultClickListener {
                override fun onScanResultClick(scanResultBean: ScanResultBean, position: Int) {
                    jumpToScanDetail(scanResultBean)
                }
            })
            setOnScanResultLongClickListener(object : BatchSearchAdapter.ScanResultLongClickListener {
                /**
                 * 删除该条扫码记录
                 */
                override fun onScanResultLongClick(scanResultBean: ScanResultBean, position: Int) {
                    // Kotlin overload resolution picks the ScanResultBean version of
                    // alertDeleteConfirmDialog here, not the FileBean one.
                    alertDeleteConfirmDialog(scanResultBean)
                }
            })

        }
    }

    /**
     * 警告弹框：确定要删除当前文件？
     * 确定后即可删除该文件及其扫描记录
     */
    private fun alertDeleteConfirmDialog(fileBean: FileBean) {

        //删除进行二次确认
        val fileName: String = fileBean.fileName!!
        // The fileName!! above requires a non-null name. A FileBean without one throws before the
        // dialog is built.
        val content = "删除文件将删除【" + fileName + "】该文件下对应的扫描记录，15天内可在回收站恢复。"

        // Both cancel paths are turned off, so the user must press one of the dialog's own
        // buttons.
        val confirmDialog = ConfirmDialog2(this, "确定要删除当前文件吗？", content)
        confirmDialog.setCancelable(false)
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {

                //开始删除fileBean
                viewModel.deleteFileBean(fileBean, confirmDialog.context)
                // Posted right after the view model is asked to delete, without waiting for any
                // completion. Other listeners are told at once.
                EventBus.getDefault().post(FileBeanDeleteEvent(fileBean))

            }
        })
        confirmDialog.show()
    }

    /**
     * 警告弹框：确定要删除当前记录？
     * 确定后即可删除该扫码记录
     */
    private fun alertDeleteConfirmDialog(scanResultBean: ScanResultBean) {

        //删除进行二次确认
        var content: String = scanResultBean.txtValue!!

        // The record's txtValue!! must be non-null. The warning is appended below the record text
        // after two line breaks.
        content += "\n\n删除后可在回收站恢复，15天后自动清理。"

        val confirmDialog = ConfirmDialog2(this, "确定要删除当前扫描记录吗？", content)
        confirmDialog.setCancelable(false)
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {

                //开始删除scanResultBean
                viewModel.deleteScanResultBean(scanResultBean)

            }
        })
        confirmDialog.show()
    }

    /**
     * searchKeyword is the box text at the moment the action sheet item was picked. It is passed
     * on to updateFileBean together with the renamed bean.
     */
    private fun alertRenameInputDialog(fileBean: FileBean, searchKeyword: String) {
        val inputDialog = InputDialog(
            this, "文件重命名",
            "请输入文件名", fileBean.fileName.toString()
        )
        inputDialog.setCancelable(false)
        inputDialog.setCanceledOnTouchOutside(false)
        inputDialog.setOnConfirmListener(object : InputDialog.OnConfirmListener {
            override fun onConfirm(inputStr: String) {
                // Only a zero-length string is rejected here, so a name of only spaces gets past
                // this check. Returning before dismiss keeps the dialog open for another try.
                if (inputStr.isEmpty()) {
                    toast("请输入文件名！")
                    return
                }
                if (BarCodeValidator.containsSpecialChar(inputStr)) {
                    toast("文件名不能包含特殊字符！(支持数字、字母或中文)")
                    return
                }
                // This changes the same FileBean object that the adapter row holds, so the list
                // sees the new name even before the replace step.
                fileBean.fileName = inputStr //要改个最新的名称！
                viewModel.updateFileBean(fileBean, searchKeyword)
                //这里修改内存中的属性，刷新UI
                updateListLocalField(fileBean)
                // Other screens observing FileBeanUpdateEvent pick up the new name. This screen also
                // receives the event and updates its own list again.
                EventBus.getDefault().post(FileBeanUpdateEvent(fileBean))
                // The dialog is dismissed only on the success path, after the save and the event.
                inputDialog.dismiss()
            }
        })
        // The dismiss listener is empty and does nothing on dismiss.
        inputDialog.setOnDismissListener(DialogInterface.OnDismissListener { })
        inputDialog.show()
    }

    /**
     * 处理扫描结果
     */
    private fun handlerResult(resultCode: Int, data: Intent?) {

        // Only resultCode 0 with non-null data is handled. Any other code, such as a cancelled
        // scan, leaves the search box unchanged.
        if (null != data && resultCode == 0) {
            // result!! throws if the success list extra is missing. Even with multiple scan turned
            // on, only element 0 is used.
            val result = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
            val format = data.getIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS")
            val formatValue = format?.get(0) ?: 0
            if (result!![0] != null) {
                // Setting the text fires the TextWatcher, so a scanned code starts a keyword
                // search without a separate query call.
                dataBinding.searchEdit.setText("${result[0]}")
                dataBinding.searchEdit.requestFocus()
            }
        }
    }

    /**
     * 跳转至扫码页面。
     */
    fun jumpToBatchScan(fileBean: FileBean) {
        val intent = Intent(this, BatchScanActivity::class.java)
        val bundle = Bundle()
        // The FileBean travels as a Parcelable, so the scan screen receives a copy rather than
        // this object.
        bundle.putParcelable("File_Bean_Key", fileBean)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 跳转至扫码记录详情页面
     */
    fun jumpToScanDetail(scanResultBean: ScanResultBean?) {

        //拿到扫码记录
        scanResultBean?.run {
            val intent = Intent(this@BatchSearchActivity, BatchScDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("ScanResultBean_Key", this)
            intent.putExtras(bundle)
            // Request code 1. onActivityResult ignores requestCode and acts only on resultCode.
            startActivityForResult(intent, 1)
        }


    }

    /**
     * 标记文件置顶
     */
    private fun markFileToTop(fileBean: FileBean, searchKeyword: String) {
        val dateTime: String = DateUtils.currentDateTime()
        // This is a toggle: 0 becomes 1, and any other value becomes 0. topTime is stamped in both
        // directions, so unpinning also updates it.
        if (fileBean.isTop == 0) {
            fileBean.isTop = 1
        } else {
            fileBean.isTop = 0
        }
        fileBean.topTime = dateTime
        viewModel.updateFileBean(fileBean, searchKeyword)
        updateListLocalField(fileBean)
        EventBus.getDefault().post(FileBeanUpdateEvent(fileBean))
    }

    /**
     * 调用扫码功能
     */
    private fun scanCode() {

        // Scanner results come back through the trailing lambda into handlerResult, not through
        // onActivityResult.
        MNScanManager.startScan(this, MNScanConfig.Builder()
            .isShowVibrate(true)
            .isShowBeep(true)
            .isShowPhotoAlbum(true)
            .isShowLightController(true)
            .setActivityOpenAnime(R.anim.activity_mn_zoomin_scan_code)
            .setActivityExitAnime(R.anim.activity_mn_zoomout_scan_code)
            .setScanHintText("将取景框对准条形码/二维码，即可自动扫描")
            .setScanHintTextColor("#FFFFFF")
            .setScanHintTextSize(12)
            .setScanColor("#22CE6B")
            .setSupportZoom(true)
            .setSupportMutipleScan(true)
            .setLaserStyle(MNScanConfig.LaserStyle.Line).setBgColor("#2A110000")
            .setGridScanLineColumn(30)
            .setGridScanLineHeight(0)
            .setFullScreenScan(false)
            .setResultPointConfigs(36, 10, 3, "#FFFFFFFF", "#CC22CE6B")
            .builder()) { resultCode, data ->
            handlerResult(resultCode, data)
        }
    }

    /**
     * 长按显示的操作弹框，fileBean为当前长按的对象
     */
    fun showLongPressActionSheet(fileBean: FileBean) {
        // The order of items must match the positions handled in the callback: 0 is rename, 1 is
        // pin toggle and 2 is delete.
        val items: ArrayList<String> by lazy {
            ArrayList()
        }
        items.add("重命名")
        // The label follows the same test as markFileToTop. A FileBean with isTop 0 is offered
        // pin, and any other value is offered unpin.
        items.add(if (fileBean.isTop == 0) "置顶" else "取消置顶")
        items.add("删除")
        val actionSheet = ActionSheet(this, items)
        actionSheet.hideTitle()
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
                            //重命名
                            alertRenameInputDialog(fileBean, dataBinding.searchEdit.text.toString())
                        }
                        1 -> {
                            //置顶/取消置顶
                            markFileToTop(fileBean, dataBinding.searchEdit.text.toString())
                        }
                        2 -> {
                            //删除
                            alertDeleteConfirmDialog(fileBean)
                        }
                    }
                }

            })
    }

    /**
     * Replaces every cached entry whose fileId matches with the given object. Files that are not
     * in the current results are ignored. fileListData.value!! requires that a list has already
     * been loaded.
     */
    private fun updateListLocalField(fileBean: FileBean) {
        viewModel.fileListData.value!!.forEachIndexed { index, item ->
            if (item.fileId == fileBean.fileId) {
                // set keeps the list size, so replacing entries during forEachIndexed does not
                // change the iteration range.
                viewModel.fileListData.value!!.set(index, fileBean)
            }
        }
        // Assigning the same reference back makes LiveData notify its observers. That call
        // re-sorts the list and pushes it to the adapter. It must run on the main thread.
        viewModel.fileListData.value = viewModel.fileListData.value
    }

    /**
     * 从其他地方回到这里，关键词搜索也要做响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUpdateFileCodeCountSuccess(event: FileDataChangedEvent) {

        // Fired from other screens. A file only updates here if it is present in the current
        // search results.
        val newFileBean = event.fileBean
        updateListLocalField(newFileBean)

    }

    /**
     * 从其他地方回到这里，关键词搜索也要做响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUpdateFileSuccess(event: FileBeanUpdateEvent) {

        val newFileBean = event.fileBean
        // This handler also runs for this screen's own rename and pin posts, so the list is
        // patched a second time with the same object.
        updateListLocalField(newFileBean)

    }

    /**
     * Only forwards to the base class. Setup happens in initData and initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Only forwards to the base class. No search is rerun on resume.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * 获取布局
     */
    override fun getLayout(): Int {
        // This layout supplies searchEdit, resultList, backButton, clearImage and micImage to
        // dataBinding.
        return R.layout.activity_batch_search
    }

    override fun isStatusBarTextBlack(): Boolean {
        return true
    }

    /**
     * 是否需要要使用 EventBus
     */
    override fun needRegisterEventBus(): Boolean {
        // The @Subscribe handlers above only receive events while EventBus registration is enabled
        // through this flag.
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.setViewModel(viewModel)
        dataBinding.setLifecycleOwner(this)
        // Runs only on first creation. After recreation the ViewModel still holds the results, so
        // no new query is made.
        if (savedInstanceState == null) {
            //获取上一个页面传递过来的参数
            intent.extras?.run {
                val searchContent = getString("Search_Content_Key")
                dataBinding.searchEdit.setText(searchContent)
                // A missing Search_Content_Key becomes an empty keyword, not null.
                viewModel.queryResultsByKeyword(searchContent ?: "")
            }
        }

        dataBinding.resultList.apply {
            adapter = batchSearchAdapter
            layoutManager = LinearLayoutManager(context)
            //列表间隔开。
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    1,
                    resources.getDimensionPixelSize(R.dimen.dp3),
                    0
                )
            )
        }


        // 观察 LiveData，自动更新 UI
        viewModel.fileListData.observe(this, Observer { files ->
            files?.let {
                // Sorts the LiveData's own list in place, and lists of zero or one element are
                // skipped. The sort is stable and ordered by isTop descending. For example, isTop
                // values [0,1,0] become [1,0,0], and the two unpinned files keep their order.
                if (it.size > 1) {
                    //自定义排序，置顶数据总是在最上面。
                    it.sortWith(
                        Comparator<FileBean> { file1, file2 ->
                            val isTopTime1 = file1.isTop
                            val isTopTime2 = file2.isTop
                            //按isTop降序
                            compareValues(isTopTime2, isTopTime1)
                        }
                    )
                }
                batchSearchAdapter.setFiles(it)
            }
        })
        viewModel.scanResultLiveData.observe(this, Observer { scanResults ->
            scanResults?.let {
                // Scan records are shown as delivered, with no sorting on this screen.
                batchSearchAdapter.setScanResults(it)
            }
        })
    }

    override fun initView() {
        super.initView()
        // Focus on entry fires the focus listener below. That listener only reacts if it is
        // already set, which depends on the order of these calls.
        dataBinding.searchEdit.requestFocus()
        dataBinding.backButton.setOnClickListener {
            finish()
            // Zero animations make the screen close without a transition.
            overridePendingTransition(0, 0)
        }

        //扫码，启动扫码
        dataBinding.clearImage.setOnClickListener {
            // The clearImage view starts the scanner, and its result lands in the search box.
            scanCode()
        }

        //输入框添加TextWatcher
        dataBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                //隐藏按钮、清空屏幕上的所有記錄
                if (s == null || s.length == 0) {
                    dataBinding.micImage.visibility = View.GONE
                    //清空
                    (viewModel.fileListData.value as MutableList<FileBean>?)?.clear()
                    (viewModel.scanResultLiveData.value as MutableList<ScanResultBean>?)?.clear()
                    viewModel.fileListData.value = viewModel.fileListData.value
                    viewModel.scanResultLiveData.value = viewModel.scanResultLiveData.value
                } else {
                    dataBinding.micImage.visibility = View.VISIBLE
                    // Every non-empty edit queries, including each single typed character.
                    viewModel.queryResultsByKeyword(dataBinding.searchEdit.text.toString())
                }
            }
        })

        //输入框 halFocus获取焦点，显示叉号
        dataBinding.searchEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val content = dataBinding.searchEdit.text
                // The micImage button is shown only when the box has focus and holds text.
                if (content == null || content.isEmpty()) {
                    dataBinding.micImage.visibility = View.GONE
                } else {
                    dataBinding.micImage.visibility = View.VISIBLE
                }
            }
        }

        dataBinding.micImage.setOnClickListener {
            // Clearing the text goes through the TextWatcher's empty branch. That branch hides
            // this button and clears the results.
            dataBinding.searchEdit.setText("")
        }

    }

    /**
     * Activity回调，后退
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //requestCode、resultCode
        if (resultCode == RuntimeFlags.RESULT_SAVED) {
            data?.run {
                val scanResultBean = getParcelableExtra<ScanResultBean>("ScanResultBean_Key")
                scanResultBean?.run {
                    // Saved records are matched by id and replaced inside the existing list. If
                    // the id is not in the current results, nothing is reassigned.
                    val currentList = viewModel.scanResultLiveData.value as MutableList<ScanResultBean>? ?: ArrayList()
                    val currentIndex = currentList.indexOfFirst { it.id == scanResultBean.id }
                    if (currentIndex != -1) {
                        currentList[currentIndex] = scanResultBean
                        viewModel.scanResultLiveData.value = currentList
                    }
                }
            }
        } else if (resultCode == RuntimeFlags.RESULT_DELETED) {
            data?.run {
                val scanResultBean = getParcelableExtra<ScanResultBean>("ScanResultBean_Key")
                scanResultBean?.run {
                    val currentList = viewModel.scanResultLiveData.value as MutableList<ScanResultBean>?
                    val newList = currentList?.toMutableList() ?: ArrayList()
                    newList.remove(scanResultBean)
                    viewModel.scanResultLiveData.value = newList
                }
            }
        }
    }
}
