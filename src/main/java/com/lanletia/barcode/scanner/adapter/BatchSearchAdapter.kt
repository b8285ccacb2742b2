/*
 * Shows search results in one RecyclerView list: an optional header and the matching FileBean
 * rows, then an optional header and the matching ScanResultBean rows, or a single empty-state row
 * when both lists are empty. setFiles and setScanResults replace the two backing lists and refresh
 * the whole list. getItemCount and getItemViewType turn those lists into a flat sequence of row
 * types 0 to 3, onCreateViewHolder inflates a layout for each type, and onBindViewHolder fills
 * rows according to which binding class the row has. File rows and scan rows fetch extra data from
 * BCDataBase on an IO coroutine and write it back on the main thread.
 */
package com.lanletia.barcode.scanner.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.bean.ScanResultBean
import com.lanletia.barcode.scanner.database.BCDataBase
import config.RuntimeFlags
import app.databinding.CircleAvatarBindingBase
import app.databinding.IconButtonBinding
import app.databinding.ItemCardBinding2
import app.databinding.TextOnlyBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatchSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    //文件点击监听回调
    fun interface FileClickListener {
        //点击了文件回调
        fun onFileClick(fileBean: FileBean, position: Int)
    }

    //文件长按监听回调
    fun interface FileLongClickListener {
        //长按了文件回调
        fun onFileLongClick(fileBean: FileBean, position: Int)
    }

    //条码点击监听回调
    fun interface ScanResultClickListener {
        //点击了条码回调
        fun onScanResultClick(scanResultBean: ScanResultBean, position: Int)
    }

    //条码长按监听回调
    fun interface ScanResultLongClickListener {
        //长按了条码回调
        fun onScanResultLongClick(scanResultBean: ScanResultBean, position: Int)
    }

    //文件点击监听对象
    private var fileClickListener: FileClickListener? = null

    //文件长按监听对象
    private var fileLongClickListener: FileLongClickListener? = null

    //条码点击监听对象
    private var scanResultClickListener: ScanResultClickListener? = null

    //条码长按监听对象
    private var scanResultLongClickListener: ScanResultLongClickListener? = null

    //批量文件数据
    private val files: MutableList<FileBean> = ArrayList()

    //单文件或批量文件扫描结果数据
    private val scanResults: MutableList<ScanResultBean> = ArrayList()

    //设置文件点击监听
    fun setOnFileClickListener(onFileItemClick: FileClickListener) {
        // Each setter replaces any listener set before; while a listener is null, the matching tap
        // or long press does nothing.
        fileClickListener = onFileItemClick
    }

    //设置文件长按监听
    fun setOnFileLongClickListener(onFileItemLongClick: FileLongClickListener) {
        fileLongClickListener = onFileItemLongClick
    }

    //设置条码点击监听
    fun setOnScanResultClickListener(onClick: ScanResultClickListener) {
        scanResultClickListener = onClick
    }

    //设置条码长按监听
    fun setOnScanResultLongClickListener(onLongClick: ScanResultLongClickListener) {
        scanResultLongClickListener = onLongClick
    }

    /**
     * 获取指定位置的列表项类型
     *
     * 0：标题，1：文件，2：扫码内容，3：空状态提示
     *
     * @param position 列表项的位置索引
     * @return 返回对应位置的列表项类型
     */
    override fun getItemViewType(position: Int): Int {
        // 当文件和扫描结果都为空时，显示空状态提示
        if (files.size == 0 && scanResults.size == 0) {
            // Only one row exists in this state (see getItemCount), so every position asked for is
            // the empty-state row.
            return 3
        }

        // 处理有文件的情况
        if (files.size > 0) {
            // 第一个项目作为标题
            if (position == 0) {
                return 0
            } else if (position <= files.size) {
                // Positions 1 through files.size map to files[position - 1], because position 0 is
                // the file header.
                return 1
            } else {
                // 如果还有扫描结果
                if (scanResults.size > 0) {
                    // 在文件列表之后添加一个作为分隔标题
                    if (position == files.size + 1) {
                        // Example with 2 files and 3 scan results: position 0 is a header, 1–2 are
                        // files, 3 (files.size + 1) is the scan header, and 4–6 are scan results.
                        return 0
                    } else {
                        return 2
                    }
                } else {
                    return 3
                }
            }



        } else {
            // 无文件但有扫描结果的情况
            // 第一个项目作为标题
            if (position == 0) {
                // With no files, only the scan header sits before the scan rows, so position 0 is
                // the header and every later position is a scan result.
                return 0
            } else {
                return 2
            }
        }
    }

    /**
     * 获取列表项的总数
     *
     * 根据文件列表和扫描结果列表的状态计算总项数，包括必要的标题项。
     * 当两个列表都为空时，返回1（表示显示空状态提示）；
     * 否则为数据项数加上每个非空列表的标题项。
     *
     * @return 返回列表项的总数
     */
    override fun getItemCount(): Int {
        // Example: 2 files and 3 scan results give 2 + 3 + 1 + 1 = 7 rows; 0 files and 3 results
        // give 4 rows.
        if (files.size == 0 && scanResults.size == 0) {
            // 都为空时返回1，用于显示空状态提示
            return 1
        } else {
            // 文件标题(如果有) + 文件数据 + 扫描结果标题(如果有) + 扫描结果数据
            return files.size + scanResults.size + (if (files.size > 0) 1 else 0) + (if (scanResults.size > 0) 1 else 0)
        }
    }

    /**
     * 设置文件列表并刷新适配器
     *
     * 将传入的文件列表数据替换到当前列表，并通知适配器数据已更改
     *
     * @param list 要设置的文件列表数据，如果为null则只清空现有数据
     */
    fun setFiles(list: List<FileBean>?) {
        // The incoming list's elements are copied into the adapter's own list, so later changes to
        // that list object do not change the rows until setFiles is called again.
        files.clear()
        if (list != null) {
            files.addAll(list)
        }
        notifyDataSetChanged()  // 通知适配器数据集已更改，需要刷新UI
    }

    /**
     * 绑定列表项视图
     *
     * 根据不同的位置和类型填充数据到相应的视图组件中
     *
     * @param holder 列表项的视图持有者
     * @param position 当前项在列表中的位置
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row kind is found from the binding class that onCreateViewHolder inflated, not from
        // getItemViewType, so each branch must match the layout chosen there.
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)
        // 判断绑定的是哪种类型的视图
        if (binding is TextOnlyBinding) {
            // 文本标题项
            if (position == 0 && files.size > 0) {
                // 显示文件搜索结果标题
                binding.textView.text = "🔍 搜索结果：文件" + "(" + files.size + ")"
            } else {
                // 显示扫描内容搜索结果标题
                if (scanResults.size > RuntimeFlags.searchResultLimit) {
                    // When there are more scan results than RuntimeFlags.searchResultLimit, the
                    // header shows the limit followed by "+" instead of the real count.
                    binding.textView.text = "🔍 搜索结果：扫码内容" + "(" + RuntimeFlags.searchResultLimit + "+" + ")"
                } else {
                    binding.textView.text = "🔍 搜索结果：扫码内容" + "(" + scanResults.size + ")"
                }
            }
        } else if (binding is CircleAvatarBindingBase) {
            // 文件项，用于显示文件信息
            val currentFile = files[position - 1]
            // Position 0 is the file header, so the file index is position - 1.
            binding.captionText.setText(currentFile.fileName)
            binding.subtitleText.setText(currentFile.createTime)
            //在IO线程中获取文件的条码数和总件数
            binding.titleText.tag = currentFile
            // The tag set just above records which file this view is showing; if the view is
            // recycled for another file before both counts return, the identity check below drops
            // the stale result.
            GlobalScope.launch(Dispatchers.IO) {
                val totalCount = BCDataBase.getInstance().fileBeanDao.getTotalCountByFile(currentFile.fileId)
                val rowCount = BCDataBase.getInstance().fileBeanDao.countByFileId(currentFile.fileId)
                withContext(Dispatchers.Main) {
                    if (binding.titleText.tag !== currentFile) return@withContext
                    var texts = "条码数：" + rowCount
                    texts = texts + " 总件数：" + totalCount
                    binding.titleText.text=texts
                }
            }

            // 设置文件扫码模式
            binding.footerText.text = getScanModeText(currentFile.scanmode)
            // The right-side image is shown only when isTop is exactly 1; any other value hides
            // it.
            binding.rightImage.visibility = if (currentFile.isTop == 1) View.VISIBLE else View.GONE
            // 文件点击监听
            binding.cardView.setOnClickListener {
                // The position passed on is the one captured when the row was bound, not the row's
                // current adapter position.
                fileClickListener?.onFileClick(
                    currentFile,
                    position
                )
            }
            // 文件长按监听
            binding.cardView.setOnLongClickListener {
                fileLongClickListener?.onFileLongClick(
                    currentFile,
                    position
                )
                true
            }
        } else if (binding is ItemCardBinding2) {
            // 卡片项，用于显示扫描结果
            val currentScanResult = scanResults[if (files.size > 0) position - 1 - files.size - 1 else position - files.size - 1] // 计算正确的索引
            // The index removes the rows before this one. Example: 2 files at position 4 gives 4 -
            // 1 - 2 - 1 = 0; with no files, position 1 gives 1 - 0 - 1 = 0.
            binding.textFour.text = currentScanResult.txtValue
            binding.textThree.text = currentScanResult.createTime
            binding.textOne.text = currentScanResult.count.toString()
            //从数据库中查询文件信息
            binding.textTwo.tag = currentScanResult
            // Clears any file-name click left by a previously bound scan result, so a recycled row
            // cannot open the wrong file while the lookup runs.
            binding.textTwo.setOnClickListener(null)
            GlobalScope.launch(Dispatchers.IO) {
                val currentFile = BCDataBase.getInstance().filesDao.getFileById(currentScanResult.fileId)
                withContext(Dispatchers.Main) {
                    // The tag is compared by identity, so only the scan result still bound to this
                    // view gets the file name and its click handler.
                    if (binding.textTwo.tag !== currentScanResult) return@withContext
                    if (currentFile != null) {
                        binding.textTwo.text = "来自文件：" + currentFile.fileName
                        // 添加文件名点击事件
                        binding.textTwo.setOnClickListener {
                            fileClickListener?.onFileClick(
                                currentFile,
                                position
                            )
                        }
                    } else {
                        // A null result from getFileById is shown as a deleted file, and the name
                        // text gets no click handler.
                        binding.textTwo.text = "文件已删除"
                    }
                }
            }
            // 扫码内容点击监听
            binding.cardView.setOnClickListener {
                scanResultClickListener?.onScanResultClick(
                    currentScanResult,
                    position
                )
            }
            // 扫码内容长按监听
            binding.cardView.setOnLongClickListener {
                scanResultLongClickListener?.onScanResultLongClick(
                    currentScanResult,
                    position
                )
                true
            }

        } else if (binding is IconButtonBinding) {
            // 空状态项，用于显示空状态提示信息
            binding.textCaption.text = "暂无任何扫描记录~"
        }
    }

    /**
     * 创建对应条目类型的 ViewHolder 。
     *
     * @param parent 父ViewGroup，用来添加条目视图
     * @return 返回新创建的ViewHolder，用于绑定数据
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 根据itemType创建对应的视图
        var view = when (viewType) {
            // Each view type from getItemViewType gets its own layout: 0 is a section header, 1 a
            // file, 2 a scan result, and 3 the empty state.
            0 -> {
                val binding = DataBindingUtil.inflate<TextOnlyBinding>(
                    LayoutInflater.from(parent.context), R.layout.header_search_title, parent, false
                )
                binding.root
            }

            1 -> {
                val binding = DataBindingUtil.inflate<CircleAvatarBindingBase>(
                    LayoutInflater.from(parent.context), R.layout.item_file, parent, false
                )
                binding.root
            }

            2 -> {
                val binding = DataBindingUtil.inflate<ItemCardBinding2>(
                    LayoutInflater.from(parent.context), R.layout.item_scan_search, parent, false
                )
                binding.root
            }

            3 -> {
                val binding = DataBindingUtil.inflate<IconButtonBinding>(
                    LayoutInflater.from(parent.context), R.layout.item_empty, parent, false
                )
                binding.root
            }

            else -> null
        }
        // Any view type other than 0 to 3 leaves view null, and the non-null assertion then throws
        // NullPointerException.
        return ItemViewHolder(view!!)
    }

    /**
     * 获取扫描模式的文本描述
     *
     * 根据传入的扫描模式代码返回对应的中文描述文本，用于UI显示
     *
     * @param scanMode 扫描模式代码
     * @return 返回对应扫描模式的中文描述文本
     */
    fun getScanModeText(scanMode: Int): String {
        // Any value other than 1, 2 or 3, including 0 and negative values, is shown as automatic
        // counting.
        return when (scanMode) {
            1 -> "重复换行保留"
            2 -> "重复弹窗提示"
            3 -> "不允许重复"
            else -> "自动计数"
        }
    }

    /**
     * 设置扫码内容列表并刷新适配器
     *
     * 将传入的扫码内容列表数据替换到当前列表，并通知适配器数据已更改
     *
     * @param list 要设置的扫码内容列表数据，如果为null则只清空现有数据
     */
    fun setScanResults(list: List<ScanResultBean>?) {
        // notifyDataSetChanged redraws every row, not only the scan rows, because row positions
        // and both headers depend on both lists.
        scanResults.clear()
        if (list != null) {
            scanResults.addAll(list)
        }
        notifyDataSetChanged()  // 通知适配器数据集已更改，需要刷新UI
    }

    /**
     * 列表项视图持有者，用于所有类型的列表项
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
