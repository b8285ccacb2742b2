/*
 * Runs the recycle bin screen, which shows deleted scan records in two tabs: single scans and
 * batch files together with their scans. The view model's three LiveData streams feed cached lists
 * here, and each list is pushed into one shared adapter only while its tab is active. The
 * adapter's listeners call back into this activity to restore, delete and track selection.
 * Permanent deletions run on the IO dispatcher, and the isDeleting flag blocks a new delete from
 * starting while one is still running.
 */
package com.lanletia.barcode.scanner.activity.recycle

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.HistoryAdapter2
import app.databinding.RecycleBinBinding
import app.dialog.ConfirmDialog2
import app.util.RetentionPolicy
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import decoration.DividerItemDecoration

/**
 * All coroutine work is started with the activity's own launch, so every IO call below comes back
 * here and switches to Main itself before it touches any views.
 */
class RecycleBinActivity : BaseActivity<RecycleBinBinding>(){

    // 0 = single scan tab, 3 = batch scan tab
    private var tabMode = 0
    private var editMode = false
    /**
     * This flag is only read here, by checkNotDeleting. The delete routines started below are
     * expected to set and clear it.
     */
    var isDeleting = false
    /**
     * Both counts come from the adapter through onSelectionChanged. They decide the select-all
     * label, whether the action buttons are dimmed, and whether edit mode may be entered.
     */
    private var selectedCount = 0
    private var totalCount = 0
    val viewModel: RecycleBinViewModel by viewModels()
    /**
     * These caches keep the latest value from each LiveData even while the other tab is showing.
     * confirmClearTab and the batch refresh read them without running a new query.
     */
    private var scanResults: List<ScanResultBean> = ArrayList()
    private var batchFiles: List<FileBean> = ArrayList()
    private var batchScans: List<ScanResultBean> = ArrayList()
    /**
     * Each of these views is looked up by resource name the first time it is used. That first use
     * must come after the layout is set, which initView does.
     */
    val btnEdit by lazy { findViewByName<TextView>("btn_edit") }
    private val bottomActionLayout by lazy { findViewByName<View>("bottom_action_layout") }
    private val btnSelectAll by lazy { findViewByName<TextView>("btn_select_all") }
    private val tvSelectCount by lazy { findViewByName<TextView>("tv_select_count") }
    private val btnBatchRestore by lazy { findViewByName<TextView>("btn_batch_restore") }
    private val btnBatchDelete by lazy { findViewByName<TextView>("btn_batch_delete") }

    /**
     * Every listener gets this activity as its callback target. The long-press listener also gets
     * the adapter itself, so it can act on selection mode.
     */
    private val adapter: HistoryAdapter2 by lazy {
        HistoryAdapter2().apply {
            setDetailListener(RecycleRestoreDeleteListener(this@RecycleBinActivity))
            setSelectListener(RecycleItemActionListener(this@RecycleBinActivity))
            setRestoreListener(RecycleFileRestoreListener(this@RecycleBinActivity))
            setDeleteListener(RecycleFileDeleteListener(this@RecycleBinActivity))
            setSelectionListener(RecycleSelectionChangeListener(this@RecycleBinActivity))
            setLongPressListener(RecycleEditModeExitListener(this@RecycleBinActivity, this))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.setViewModel(viewModel)
        dataBinding.lifecycleOwner = this
        // RetentionPolicy.keep runs off the main thread, and refreshAfterInit runs on Main only
        // after keep has finished.
        launch(Dispatchers.IO) {
            RetentionPolicy.keep(this@RecycleBinActivity)
            withContext(Dispatchers.Main) {
                refreshAfterInit()
            }
        }

        // The observers are registered at once, without waiting for the coroutine. LiveData then
        // sends the latest value whenever the activity is active.
        viewModel.batchScans.observe(this) { onBatchScansChanged(it) }
        viewModel.files.observe(this) { onBatchFilesChanged(it) }
        viewModel.singleScans.observe(this) { onScanResultsChanged(it) }
    }

    override fun initView() {
        super.initView()
        dataBinding.titleInclude.ivLeft.setOnClickListener { onBackClicked(it) }
        dataBinding.titleInclude.tvBottom.setOnClickListener { onClearAllClicked(it) }
        dataBinding.recyclerView.apply {
            adapter = this@RecycleBinActivity.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    this.context,
                    1,
                    resources.getDimensionPixelSize(R.dimen.divider_2),
                    0
                )
            )
        }

        dataBinding.noteTwoText.setOnClickListener { onSingleTabClicked(it) }
        dataBinding.typeText.setOnClickListener { onBatchTabClicked(it) }
        btnEdit.setOnClickListener { onEditClicked(it) }
        btnSelectAll.setOnClickListener { onSelectAllClicked(it) }
        btnBatchRestore.setOnClickListener { onRestoreSelectedClicked(it) }
        btnBatchDelete.setOnClickListener { onDeleteSelectedClicked(it) }

        // This sets the initial look for tab 0 with zero selected items before any data arrives.
        updateTabStyles()
        updateSelectionUi()
    }

    /**
     * The cast to T is unchecked, so a view of the wrong type fails with ClassCastException where
     * the result is used. A name that does not resolve returns id 0, so findViewById gives null
     * and this throws.
     */
    private fun <T : View> findViewByName(name: String): T {
        val view = findViewById<View>(getViewIdByName(name))
            ?: throw IllegalStateException("Missing view: $name")
        return view as T
    }

    private fun getViewIdByName(name: String): Int {
        return resources.getIdentifier(name, "id", packageName)
    }

    /**
     * The label, the bottom bar and the selection counts are all refreshed together, so the UI can
     * never show edit mode with stale counts.
     */
    fun setEditMode(enabled: Boolean) {
        editMode = enabled
        adapter.setSelectionMode(editMode)
        btnEdit.text = if (editMode) "取消" else "编辑"
        bottomActionLayout.visibility = if (editMode) View.VISIBLE else View.GONE
        updateSelectionUi()
    }
    /**
     * Returning early on the same tab keeps the current edit mode and selection. Edit mode is
     * turned off before tabMode changes, so the adapter leaves selection mode before the new data
     * loads.
     */
    fun switchTab(newMode: Int) {
        if (tabMode == newMode) {
            return
        }
        setEditMode(false)
        tabMode = newMode
        updateTabStyles()
        refreshCurrentTab()
    }

    /**
     * The batch tab makes two separate queries. Each result arrives through its own observer, so
     * the adapter may briefly show new files with the old scans until the second result comes in.
     */
    fun refreshCurrentTab() {
        when (tabMode) {
            0 -> viewModel.querySingleScans()
            3 -> {
                viewModel.queryBatchFiles()
                viewModel.queryBatchScans()
            }
        }
    }

    fun updateTabStyles() {
        dataBinding.noteTwoText.setBackgroundResource(if (tabMode == 0) R.drawable.shape_recycle_tab_selected else R.drawable.shape_recycle_tab_normal)
        dataBinding.typeText.setBackgroundResource(if (tabMode == 3) R.drawable.shape_recycle_tab_selected else R.drawable.shape_recycle_tab_normal)
        dataBinding.noteTwoText.setTextColor(resources.getColor(if (tabMode == 0) R.color.white else R.color.textLight))
        dataBinding.typeText.setTextColor(resources.getColor(if (tabMode == 3) R.color.white else R.color.textLight))
    }

    /**
     * With 3 of 3 selected, the button reads as deselect-all. With 0 of 0 it stays select-all. The
     * action buttons are only dimmed, to alpha 0.45, and stay clickable. Their handlers show a
     * toast when nothing is selected.
     */
    private fun updateSelectionUi() {
        tvSelectCount.text = "已选择${selectedCount}项"
        btnSelectAll.text = if (selectedCount == totalCount && totalCount > 0) "取消全选" else "全选"
        val enabled = selectedCount > 0
        val alpha = if (enabled) 1.0f else 0.45f
        btnBatchRestore.alpha = alpha
        btnBatchDelete.alpha = alpha
    }

    val isEditModeEnabled: Boolean
        get() = editMode

    fun onSelectionChanged(count: Int, total: Int) {
        selectedCount = count
        totalCount = total
        updateSelectionUi()
    }

    /**
     * The cache stores an empty list for null, but the adapter receives the raw source value.
     */
    private fun onScanResultsChanged(source: List<ScanResultBean>?) {
        scanResults = source ?: ArrayList()
        if (tabMode == 0) {
            adapter.setScanResults(source, 0)
        }
    }

    private fun onBatchFilesChanged(list: List<FileBean>?) {
        batchFiles = list ?: ArrayList()
        if (tabMode == 3) {
            refreshBatchLists()
        }
    }

    fun onBatchScansChanged(list: List<ScanResultBean>?) {
        batchScans = list ?: ArrayList()
        if (tabMode == 3) {
            refreshBatchLists()
        }
    }

    /**
     * The adapter always gets the two cached lists together, whichever one changed.
     */
    fun refreshBatchLists() {
        adapter.setData(batchFiles, batchScans)
    }

    /**
     * The actual work and the later UI updates happen inside restoreBatchScanAsync.
     */
    fun restoreBatchScan(bean: ScanResultBean) {
        launch(Dispatchers.IO) {
            restoreBatchScanAsync(bean)
        }
    }

    /**
     * The dialog cannot be dismissed by back or by an outside tap. On confirm, the success toast
     * appears right after the restore request is made, without waiting for any result.
     */
    fun confirmRestoreBatchFirst(file: FileBean) {
        val dialog = ConfirmDialog2(this, "请先恢复批量文件", "该条码所属的批量文件也在回收站。请先恢复批量文件，恢复文件后，该条码仍会保留在回收站，可再单独恢复。", "恢复批量文件", "取消")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                viewModel.restoreBatchFile(file)
                showSuccessToast("恢复成功", "批量文件已恢复")
            }
        })
        dialog.show()
    }

    fun confirmDeleteBatchFile(file: FileBean) {
        if (!checkNotDeleting()) {
            return
        }
        val dialog = ConfirmDialog2(
            this,
            "确定要彻底删除批量文件吗？",
            "文件和文件内扫码记录都会被彻底删除，删除后无法恢复。"
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                launch(Dispatchers.IO) {
                    deleteFileForever(this@RecycleBinActivity, file)
                }
            }
        })
        dialog.show()
    }

    /**
     * This can be called from IO work, because it hops to Main before updating the progress
     * message.
     */
    suspend fun showDeleteProgress(progress: Int, total: Int) {
        withContext(Dispatchers.Main) {
            updateDeleteProgressMessage(progress, total)
        }
    }

    /**
     * This dialog only informs the user. It has an empty second button label and no confirm
     * listener.
     */
    fun showRestoreBatchHint() {
        val dialog = ConfirmDialog2(
            this,
            "请先恢复批量文件",
            "已选条码中有所属批量文件仍在回收站。请先勾选并恢复对应批量文件，恢复文件后可再单独恢复条码。",
            "知道了",
            ""
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * pos is passed through to deleteScanForever together with the record.
     */
    fun confirmDeleteScan(source: ScanResultBean, pos: Int) {
        if (!checkNotDeleting()) {
            return
        }
        val dialog = ConfirmDialog2(this, "确定要彻底删除吗？", "彻底删除后将无法恢复，请谨慎操作。")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                launch(Dispatchers.IO) {
                    deleteScanForever(this@RecycleBinActivity, source, pos)
                }
            }
        })
        dialog.show()
    }

    /**
     * The selection is read when the dialog opens, and those same lists are deleted on confirm,
     * even if the selection changes later. For example, 2 files and 5 scans give a total of 7 in
     * the message.
     */
    fun confirmDeleteSelected() {
        if (!checkNotDeleting()) return

        val files = adapter.getSelectedFiles()
        val scans = adapter.getSelectedScanResults()

        val total = files.size + scans.size
        if (total <= 0) {
            toast("请先选择要删除的数据")
            return
        }

        val dialog = ConfirmDialog2(
            this,
            "确定要彻底删除所选数据吗？",
            "已选择${total}项，彻底删除后将无法恢复，请谨慎操作。"
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                clearRecycleData(files, scans, "已彻底删除${total}项数据", true)
            }
        })
        dialog.show()
    }

    /**
     * Tab 0 clears only the cached single scans and no files. Tab 3 clears the cached batch files
     * and batch scans. Any other mode does nothing.
     */
    fun confirmClearTab() {
        if (!checkNotDeleting()) {
            return
        }

        val files: List<FileBean>
        val scans: List<ScanResultBean>
        val label: String
        when (tabMode) {
            0 -> {
                files = emptyList()
                scans = scanResults
                label = "单次扫码"
            }

            3 -> {
                files = batchFiles
                scans = batchScans
                label = "批量扫码"
            }

            else -> return
        }

        val total = files.size + scans.size
        if (total <= 0) {
            toast("暂无数据可清空")
            return
        }

        val dialog = ConfirmDialog2(
            this,
            "确定要清空${label}回收数据吗？",
            "将彻底删除当前${label}回收站内的${total}项数据，删除后无法恢复，请谨慎操作。",
            "清空", "取消"
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener(object : ConfirmDialog2.OnConfirmClickListener {
            override fun onClick() {
                clearRecycleData(files, scans, "已清空${label}回收数据", true)
            }
        })
        dialog.show()
    }

    /**
     * Every caller shown here passes forever as true. The flag and the toast text are passed
     * unchanged to the IO routine.
     */
    fun clearRecycleData(
        files: List<FileBean>,
        scans: List<ScanResultBean>,
        toastText: String,
        forever: Boolean
    ) {
        launch(Dispatchers.IO) {
            clearRecycleDataForever(files, scans, forever, toastText)
        }
    }

    /**
     * Files and scans are read from the adapter on the main thread before the IO work starts.
     */
    fun restoreSelected() {
        val files = adapter.getSelectedFiles()
        val scans = adapter.getSelectedScanResults()
        if (files.isEmpty() && scans.isEmpty()) {
            toast("请先选择要恢复的数据")
            return
        }

        launch(Dispatchers.IO) {
            batchRestoreSelected(files, scans)
        }
    }

    /**
     * This only checks the flag. It never sets isDeleting, so callers rely on the delete routines
     * to manage it.
     */
    fun checkNotDeleting(): Boolean {
        if (isDeleting) {
            toast("正在删除，请稍候...")
            return false
        }
        return true
    }

    override fun getLayout(): Int {
        return R.layout.activity_recycle_bin
    }

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    override fun needRegisterEventBus(): Boolean {
        return false
    }

    fun onRestoreSelectedClicked(view: View) {
        restoreSelected()
    }

    fun onDeleteSelectedClicked(view: View) {
        confirmDeleteSelected()
    }

    fun onBackClicked(source: View?) {
        finish()
    }

    fun onClearAllClicked(source: View?) {
        confirmClearTab()
    }

    fun onSingleTabClicked(source: View?) {
        switchTab(0)
    }

    fun onBatchTabClicked(source: View?) {
        switchTab(3)
    }

    /**
     * Edit mode can always be left, even after the data has become empty. It can only be entered
     * when at least one item exists.
     */
    fun onEditClicked(source: View?) {
        if (totalCount > 0 || editMode) {
            setEditMode(!editMode)
        } else {
            toast("暂无数据可编辑")
        }
    }

    /**
     * This uses the same condition as the label in updateSelectionUi, so the button always does
     * what its text says. The new counts come back through onSelectionChanged.
     */
    fun onSelectAllClicked(source: View?) {
        if (selectedCount == totalCount && totalCount > 0) {
            adapter.clearSelection()
        } else {
            adapter.selectAll()
        }
    }
}
