/*
 * Drives a recycle-bin list that shows batch files, scan records or both, with restore, permanent
 * delete, detail and multi-select actions. The private mode field, set only by setData and
 * setScanResults, decides which list backs the item count and binding: files, scanResults, or
 * mixedItems, which holds both kinds sorted by newest deletion first. An empty backing list still
 * yields one placeholder row. Selection is stored as IDs in two sets rather than positions, so it
 * survives reloads; each change reports counts to the selection listener and then redraws every
 * row.
 */
package adapter

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import app.util.RetentionPolicy
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import java.io.File

/**
 * 回收站适配器。
 *
 * 统一承载两类回收站数据：
 * 1. FileBean 批量扫码文件
 * 2. ScanResultBean 单张/批量扫码记录
 *
 * 该适配器同时支持普通浏览、批量选择、恢复、彻底删除、详情查看等操作。
 */
class HistoryAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 单条记录的“详情”按钮回调。
     */
    interface OnScanDetailListener {
        /**
         * mode is 2 for batch-mode records and for scan records in the mixed list; otherwise it is
         * the adapter's current mode.
         */
        fun onDetailAction(scanResult: ScanResultBean, mode: Int)
    }

    /**
     * 单条记录的“选择”按钮回调。
     */
    interface OnScanSelectListener {
        fun onSelectAction(scanResult: ScanResultBean, mode: Int)
    }

    /**
     * 文件恢复回调。
     */
    interface OnFileRestoreListener {
        fun onRestore(file: FileBean)
    }

    /**
     * 文件彻底删除回调。
     */
    interface OnFileDeleteListener {
        fun onDelete(file: FileBean)
    }

    /**
     * 选择数量变化回调。
     */
    interface OnSelectionChangedListener {
        /**
         * selectedCount is the size of both ID sets added together; totalCount comes from
         * getTotalCount.
         */
        fun onSelectionChanged(selectedCount: Int, totalCount: Int)
    }

    /**
     * 列表级长按回调。
     */
    interface OnLongPressListener {
        /**
         * Every data row fires this on long click and always consumes the event.
         */
        fun onLongPress()
    }

    /**
     * 非多选模式下的普通点击回调。
     */
    interface OnItemClickListener {
        fun onClick()
    }

    /**
     * Holds no cached views; onBindViewHolder looks each child up again on every bind.
     */
    class HistoryViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Values 0 to 3 are display modes stored in mode. They are never returned as RecyclerView
         * view types.
         */
        private const val SCAN_VIEW_TYPE_BACK_SCAN = 0
        private const val SCAN_VIEW_TYPE_FILE = 1
        private const val SCAN_VIEW_TYPE_BATCH_SCAN = 2
        private const val SCAN_VIEW_TYPE_ALL_RECYCLE = 3
        /**
         * The only two view types getItemViewType returns: one for data rows, one for the empty
         * placeholder.
         */
        private const val HISTORY_CODE_TYPE = 10
        private const val NO_DATA_VIEW = 11
    }

    private var mode: Int = SCAN_VIEW_TYPE_BACK_SCAN
    /**
     * When true, rows show the select icon instead of the action buttons, and a tap toggles
     * selection instead of calling itemClickListener.
     */
    private var selectionMode: Boolean = false
    private var detailListener: OnScanDetailListener? = null
    private var selectListener: OnScanSelectListener? = null
    private var restoreListener: OnFileRestoreListener? = null
    private var deleteListener: OnFileDeleteListener? = null
    private var selectionListener: OnSelectionChangedListener? = null
    private var longPressListener: OnLongPressListener? = null
    private var itemClickListener: OnItemClickListener? = null

    /**
     * scanResults and files are always rebuilt by the setters. mixedItems is filled only by
     * setData and holds the same objects, so positions in ALL_RECYCLE mode index mixedItems.
     */
    private val scanResults = mutableListOf<ScanResultBean>()
    private val files = mutableListOf<FileBean>()
    private val mixedItems = mutableListOf<Any>()
    /**
     * IDs are the selection keys, so a selected row stays selected after reordering. If two
     * records share an ID, selecting one selects both.
     */
    private val selectedFileIds = linkedSetOf<Int>()
    private val selectedScanIds = linkedSetOf<Int>()

    /**
     * 列表级长按触发回调。
     */
    fun setLongPressListener(listener: OnLongPressListener?) {
        longPressListener = listener
    }

    /**
     * 全选当前列表中的文件和扫码记录。
     */
    fun selectAll() {
        // Clearing first makes selectAll replace the previous selection rather than add to it.
        selectedFileIds.clear()
        selectedScanIds.clear()

        // Files count only in the mixed and file-only modes. Scan IDs are added in every mode
        // except file-only.
        if (mode == SCAN_VIEW_TYPE_ALL_RECYCLE || mode == SCAN_VIEW_TYPE_FILE) {
            files.forEach { selectedFileIds.add(it.fileId) }
        }

        if (mode != SCAN_VIEW_TYPE_FILE) {
            scanResults.forEach { selectedScanIds.add(it.id) }
        }

        selectionListener?.onSelectionChanged(getSelectedCount(), getTotalCount())
        notifyDataSetChanged()
    }

    /**
     * 填充“全部回收数据”混合列表，并按删除时间倒序排序。
     */
    fun setData(bcFileDbBeans: List<FileBean>?, singleCodeBeans: List<ScanResultBean>?) {
        // Forces the mixed mode, so binding reads mixedItems while the totals still come from the
        // two source lists.
        mode = SCAN_VIEW_TYPE_ALL_RECYCLE
        files.clear()
        scanResults.clear()

        bcFileDbBeans?.let { files.addAll(it) }
        singleCodeBeans?.let { scanResults.addAll(it) }

        mixedItems.clear()
        mixedItems.addAll(files)
        mixedItems.addAll(scanResults)
        // A list of zero or one item is already ordered, so sorting is skipped.
        if (mixedItems.size > 1) {
            // Example: a file deleted at 200 and a scan deleted at 100 give compare(file, scan) =
            // 100.compareTo(200) = -1. The file is placed first, so the list runs newest deletion
            // first.
            mixedItems.sortWith(TimestampComparator())
        }

        // Drops selected IDs that are no longer in the reloaded lists and reports the new counts
        // before the redraw.
        pruneSelection()
        notifyDataSetChanged()
    }

    /**
     * 切换显示模式并填充扫码记录列表。
     */
    fun setScanResults(list: List<ScanResultBean>?, viewType: Int) {
        // The caller's viewType becomes the display mode. The file list and mixed list are
        // emptied, so only the passed records remain.
        mode = viewType
        scanResults.clear()
        files.clear()
        mixedItems.clear()
        list?.let { scanResults.addAll(it) }
        pruneSelection()
        notifyDataSetChanged()
    }

    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        // Turning selection off goes through clearSelection, which reports zero and redraws.
        // Turning it on only redraws so the select icons appear.
        if (!enabled) {
            clearSelection()
        } else {
            notifyDataSetChanged()
        }
    }

    fun setDetailListener(listener: OnScanDetailListener?) {
        detailListener = listener
    }

    fun setSelectListener(listener: OnScanSelectListener?) {
        selectListener = listener
    }

    fun setRestoreListener(listener: OnFileRestoreListener?) {
        restoreListener = listener
    }

    fun setDeleteListener(listener: OnFileDeleteListener?) {
        deleteListener = listener
    }

    fun setSelectionListener(listener: OnSelectionChangedListener?) {
        selectionListener = listener
    }

    /**
     * position is ignored: every row has the same type, and the placeholder type is used only when
     * the backing list is empty.
     */
    override fun getItemViewType(position: Int): Int {
        val size = when (mode) {
            SCAN_VIEW_TYPE_FILE -> files.size
            SCAN_VIEW_TYPE_ALL_RECYCLE -> mixedItems.size
            else -> scanResults.size
        }
        return if (size == 0) {
            NO_DATA_VIEW
        } else {
            HISTORY_CODE_TYPE
        }
    }

    override fun getItemCount(): Int {
        val size = when (mode) {
            SCAN_VIEW_TYPE_FILE -> files.size
            SCAN_VIEW_TYPE_ALL_RECYCLE -> mixedItems.size
            else -> scanResults.size
        }
        // An empty list still reports one row, so the placeholder can be shown.
        return if (size == 0) 1 else size
    }

    /**
     * 在后台线程解码扫码图片，并用 tag 校验避免视图复用后显示错图。
     */
    private fun bindPreview(imgPreview: ImageView, imgPath: String?) {
        // A null or empty path, or a file missing on disk, hides the preview instead of decoding.
        if (imgPath.isNullOrEmpty() || !File(imgPath).exists()) {
            imgPreview.visibility = View.GONE
            return
        }

        imgPreview.visibility = View.VISIBLE
        imgPreview.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The tag records which path this view is waiting for. If the holder is rebound,
        // onBindViewHolder resets the tag, so the check after decoding drops the stale bitmap.
        imgPreview.tag = imgPath
        // Each bind starts a new thread that decodes the whole image file, then posts the result
        // back to the view's UI thread.
        Thread {
            val bitmap = BitmapFactory.decodeFile(imgPath)
            imgPreview.post {
                if (imgPreview.tag == imgPath && bitmap != null) {
                    imgPreview.setImageBitmap(bitmap)
                }
            }
        }.start()
    }

    /**
     * 将删除时间戳格式化为可读时间，未设置时返回 "--"。
     */
    private fun formatDeletedTime(deletedAt: Long): String {
        // A deletedAt of zero or below means no deletion time was recorded.
        if (deletedAt <= 0L) {
            return "--"
        }
        return DateUtils.formatMillis(deletedAt, "yyyy-MM-dd HH:mm:ss")
    }

    private fun queryFileName(fileId: Int): String =
        try {
            // Runs a database lookup during binding. A null file name, or any exception thrown by
            // the lookup, shows the file-deleted text.
            BCDataBase.getInstance().filesDao.getFileById(fileId).fileName ?: "文件已删除"
        } catch (e: Exception) {
            "文件已删除"
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The placeholder layout is used only for the empty view type; every data row uses the
        // recycle-bin item layout.
        val layoutId = if (viewType == NO_DATA_VIEW) {
            R.layout.item_empty
        } else {
            R.layout.item_recycle_bin
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == NO_DATA_VIEW) {
            holder.itemView.findViewById<TextView>(R.id.tvEmpty)?.text = "数据回收暂无数据~"
            return
        }

        // The non-null assertions require the recycle-bin item layout to contain all eight of
        // these IDs, or binding throws.
        val txtCodeType = holder.itemView.findViewById<TextView>(R.id.tv_recycle_type)!!
        val txtValue = holder.itemView.findViewById<TextView>(R.id.tv_recycle_title)!!
        val txtCreateTime = holder.itemView.findViewById<TextView>(R.id.tv_recycle_subtitle)!!
        val txtRetention = holder.itemView.findViewById<TextView>(R.id.tv_recycle_remain)!!
        val leftButton = holder.itemView.findViewById<TextView>(R.id.btn_restore)!!
        val rightButton = holder.itemView.findViewById<TextView>(R.id.btn_delete_forever)!!
        val imgSelect = holder.itemView.findViewById<ImageView>(R.id.img_select)!!
        val imgPreview = holder.itemView.findViewById<ImageView>(R.id.img_recycle_preview)!!

        // In selection mode the select icon replaces the restore, delete and retention views.
        imgSelect.visibility = if (selectionMode) View.VISIBLE else View.GONE
        leftButton.visibility = if (selectionMode) View.GONE else View.VISIBLE
        rightButton.visibility = if (selectionMode) View.GONE else View.VISIBLE
        txtRetention.visibility = if (selectionMode) View.GONE else View.VISIBLE
        // Reused holders may still show a previous preview. Clearing the tag also cancels any
        // decode still pending for this view.
        imgPreview.visibility = View.GONE
        imgPreview.tag = null

        // Only the mixed mode indexes mixedItems; the other modes fall through to files or
        // scanResults by position.
        val mixedItem = if (mode == SCAN_VIEW_TYPE_ALL_RECYCLE) mixedItems[position] else null
        if (mode == SCAN_VIEW_TYPE_FILE || mixedItem is FileBean) {
            // In file-only mode mixedItem is null, so the row comes from files at the same
            // position.
            val fileBean = mixedItem as? FileBean ?: files[position]
            txtCodeType.text = "批量文件"
            txtValue.text = fileBean.fileName
            txtCreateTime.text = "创建时间：${fileBean.createTime}\n删除时间：${formatDeletedTime(fileBean.deletedAt)}"
            txtRetention.text = "剩余${RetentionPolicy.remainingDays(fileBean.deletedAt)}天自动清理"
            imgPreview.visibility = View.VISIBLE
            imgPreview.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // File rows show a fixed icon instead of a decoded image, and their tag stays null so
            // late decodes are ignored.
            imgPreview.setImageResource(R.mipmap.ic_list_normal_file)
            imgSelect.setImageResource(
                if (selectedFileIds.contains(fileBean.fileId)) R.drawable.icon_selected else R.drawable.icon_noselected
            )
            holder.itemView.setOnClickListener {
                if (selectionMode) {
                    toggleFileSelection(fileBean.fileId)
                } else {
                    itemClickListener?.onClick()
                }
            }
            holder.itemView.setOnLongClickListener {
                longPressListener?.onLongPress()
                true
            }
            // For file rows the two buttons mean restore and permanent delete, passed straight to
            // their listeners.
            leftButton.setOnClickListener { restoreListener?.onRestore(fileBean) }
            rightButton.setOnClickListener { deleteListener?.onDelete(fileBean) }
            return
        }

        val scanResult = (mixedItem as? ScanResultBean) ?: scanResults[position]
        // Batch mode and every scan record in the mixed list are treated as batch items. They get
        // the source-file line and mode 2 in callbacks.
        val batchItem = mode == SCAN_VIEW_TYPE_BATCH_SCAN || mode == SCAN_VIEW_TYPE_ALL_RECYCLE
        // Only back-scan mode labels a row as a single scan. Mixed-list scan rows are labelled as
        // batch barcodes.
        txtCodeType.text = if (mode == SCAN_VIEW_TYPE_BACK_SCAN) "单次扫码" else "批量条码"
        txtValue.text = scanResult.txtValue
        txtCreateTime.text = if (batchItem) {
            "来自文件：${queryFileName(scanResult.fileId)}\n扫码时间：${scanResult.createTime}\n删除时间：${formatDeletedTime(scanResult.deletedAt)}"
        } else {
            "扫码时间：${scanResult.createTime}\n删除时间：${formatDeletedTime(scanResult.deletedAt)}"
        }
        txtRetention.text = "剩余${RetentionPolicy.remainingDays(scanResult.deletedAt)}天自动清理"
        bindPreview(imgPreview, scanResult.imgPath)
        imgSelect.setImageResource(
            if (selectedScanIds.contains(scanResult.id)) R.drawable.icon_selected else R.drawable.icon_noselected
        )
        holder.itemView.setOnClickListener {
            if (selectionMode) {
                toggleScanSelection(scanResult.id)
            } else {
                itemClickListener?.onClick()
            }
        }
        holder.itemView.setOnLongClickListener {
            longPressListener?.onLongPress()
            true
        }
        // For scan rows the same two buttons call the detail and select listeners instead of
        // restore and delete.
        leftButton.setOnClickListener { detailListener?.onDetailAction(scanResult, if (batchItem) 2 else mode) }
        rightButton.setOnClickListener { selectListener?.onSelectAction(scanResult, if (batchItem) 2 else mode) }
    }

    /**
     * 当前模式下的总数量。
     */
    fun getTotalCount(): Int =
        when (mode) {
            SCAN_VIEW_TYPE_FILE -> files.size
            // In the mixed mode this sum equals the size of mixedItems, since setData builds that
            // list from both.
            SCAN_VIEW_TYPE_ALL_RECYCLE -> files.size + scanResults.size
            else -> scanResults.size
        }

    /**
     * Counts both ID sets in every mode, matching what selectAll can fill.
     */
    fun getSelectedCount(): Int = selectedFileIds.size + selectedScanIds.size

    /**
     * Filters the current list, so the result follows list order rather than the order of
     * selection.
     */
    fun getSelectedFiles(): List<FileBean> = files.filter { selectedFileIds.contains(it.fileId) }

    fun getSelectedScanResults(): List<ScanResultBean> = scanResults.filter { selectedScanIds.contains(it.id) }

    /**
     * 清理已不在当前列表中的选中项。
     */
    private fun pruneSelection() {
        // Does not redraw; both callers call notifyDataSetChanged right after.
        val fileIds = files.mapTo(mutableSetOf()) { it.fileId }
        val scanIds = scanResults.mapTo(mutableSetOf()) { it.id }
        selectedFileIds.retainAll(fileIds)
        selectedScanIds.retainAll(scanIds)
        selectionListener?.onSelectionChanged(getSelectedCount(), getTotalCount())
    }

    private fun toggleFileSelection(fileId: Int) {
        // Each tap flips membership, reports the new counts, then redraws every row so the icons
        // update.
        if (selectedFileIds.contains(fileId)) selectedFileIds.remove(fileId) else selectedFileIds.add(fileId)
        selectionListener?.onSelectionChanged(getSelectedCount(), getTotalCount())
        notifyDataSetChanged()
    }

    private fun toggleScanSelection(scanId: Int) {
        if (selectedScanIds.contains(scanId)) selectedScanIds.remove(scanId) else selectedScanIds.add(scanId)
        selectionListener?.onSelectionChanged(getSelectedCount(), getTotalCount())
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedFileIds.clear()
        selectedScanIds.clear()
        // Reports zero directly, since both sets were just emptied.
        selectionListener?.onSelectionChanged(0, getTotalCount())
        notifyDataSetChanged()
    }

    /**
     * Puts the larger deletedAt first by comparing the second argument's time with the first's.
     * Objects that are neither bean type count as time 0 and sort last.
     */
    class TimestampComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            val time1 = when (o2) {
                is FileBean -> o2.deletedAt
                is ScanResultBean -> o2.deletedAt
                else -> 0L
            }
            val time2 = when (o1) {
                is FileBean -> o1.deletedAt
                is ScanResultBean -> o1.deletedAt
                else -> 0L
            }
            return time1.compareTo(time2)
        }
    }
}
