/*
 * Feeds a RecyclerView with one row per FileBean, or with a single empty-state row when the list
 * is empty. Callers replace the whole list through updateFiles, which also sets whether the
 * selection icons show. Binding fills each row from its bean and loads the barcode and total
 * counts from the database off the main thread. Taps, long presses and the empty-state button are
 * forwarded to whichever listener has been set. The view type from getItemViewType decides which
 * layout onCreateViewHolder inflates and which branch onBindViewHolder takes.
 */
package com.lanletia.barcode.scanner.adapter

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CircleAvatarBindingBase
import app.databinding.IconButtonBinding
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.FileBean
import com.lanletia.barcode.scanner.database.BCDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    private var onStartButtonClickListener: OnStartButtonClickListener? = null
    /**
     * Public and mutable, and updateFiles clears and refills it, so changes made from outside are
     * not shown until the adapter is notified.
     */
    val files: MutableList<FileBean> = ArrayList()
    /**
     * When true, every item shows its selection icon (leftAvatar); only updateFiles sets it.
     */
    private var selectMode: Boolean = false

    // An empty list still shows one row: the empty-state view
    override fun getItemCount(): Int {
        return if (files.size == 0) 1 else files.size
    }

    override fun getItemViewType(position: Int): Int {
        // Both this and getItemCount key off files.size, so the single position 0 of an empty list
        // maps to TYPE_FOOTER and every position of a non-empty list maps to TYPE_ITEM.
        return if (files.size == 0) TYPE_FOOTER else TYPE_ITEM
    }


    /**
     * Copies the given entries instead of keeping the caller's list, and treats null as empty,
     * which leaves only the empty-state row; notifyDataSetChanged rebinds everything because the
     * set is replaced as a whole.
     */
    fun updateFiles(files: List<FileBean>?, selectMode: Boolean) {
        this.selectMode = selectMode
        this.files.clear()
        if (files != null) {
            this.files.addAll(files)
        }
        notifyDataSetChanged()
    }

    fun setOnStartButtonClickListener(onStartBtnClick: OnStartButtonClickListener) {
        onStartButtonClickListener = onStartBtnClick
    }

    fun setOnItemClickListener(onClick: OnItemClickListener) {
        onItemClickListener = onClick
    }

    fun setOnItemLongClickListener(onLongClick: OnItemLongClickListener) {
        onItemLongClickListener = onLongClick
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder keeps no binding of its own, so the binding made in onCreateViewHolder is
        // recovered from the root view, and its generated type tells which kind of row this is.
        val binding =
            DataBindingUtil.getBinding<ViewDataBinding>((holder.itemView))

        if (binding is CircleAvatarBindingBase) {
            val clientBean = files[position]
            binding.captionText.text = clientBean.fileName
            binding.subtitleText.text = clientBean.createTime
            // The tag records which file this row shows now, for the async count update below to
            // check.
            binding.titleText.tag = clientBean.fileId
            // Both DAO counts run on IO; back on Main the text is written only if the tag still
            // matches, because a recycled row may by then be bound to another file and must not
            // receive stale counts.
            GlobalScope.launch(Dispatchers.IO) {
                val totalCount = BCDataBase.getInstance().fileBeanDao.getTotalCountByFile(clientBean.fileId)
                val rowCount = BCDataBase.getInstance().fileBeanDao.countByFileId(clientBean.fileId)
                withContext(Dispatchers.Main) {
                    if (binding.titleText.tag == clientBean.fileId) {
                        binding.titleText.text = "条码数：$rowCount 总件数：$totalCount"
                    }
                }
            }
            binding.footerText.text = getScanModeLabel(clientBean.scanmode)
            // Only isTop equal to 1 shows rightImage; any other value hides it.
            binding.rightImage.visibility = if (clientBean.isTop == 1) View.VISIBLE else View.GONE


            binding.leftAvatar.visibility =
                if (!selectMode) View.GONE else View.VISIBLE
            // An isSelected value of 1 means selected; any other value shows the unselected icon.
            val iconRes = if (clientBean.isSelected == 1) R.drawable.icon_selected
            else R.drawable.icon_noselected
            binding.leftAvatar.setImageBitmap(
                BitmapFactory.decodeResource(
                    BCApplication.appContext.resources,
                    iconRes
                )
            )

            // The listeners capture the bean and the position as they were at bind time.
            binding.cardView.setOnClickListener { view: View ->
                this.handleItemClick(
                    clientBean,
                    position,
                    view
                )
            }
            binding.cardView.setOnLongClickListener { view: View ->
                this.handleItemLongClick(
                    clientBean,
                    position,
                    view
                )
            }
        } else if (binding is IconButtonBinding) {
            binding.textCaption.text = "暂无任何文件~"
            binding.buttonIcon.visibility = View.VISIBLE
            binding.buttonIcon.setOnClickListener { view: View ->
                this.handleStartButtonClick(
                    view
                )
            }
        }
    }

    private fun handleItemClick(fileBean: FileBean, position: Int, view: View) {
        if (onItemClickListener != null) {
            onItemClickListener!!.onItemClick(fileBean, position)
        }
    }

    /**
     * Always returns true, so the long press is consumed and no ordinary click follows it.
     */
    private fun handleItemLongClick(fileBean: FileBean, position: Int, view: View): Boolean {
        if (onItemLongClickListener != null) {
            onItemLongClickListener!!.onItemLongClick(fileBean, position)
        }
        return true
    }

    private fun handleStartButtonClick(view: View?) {
        if (onStartButtonClickListener != null) {
            onStartButtonClickListener!!.onStartButtonClick()
        }
    }

    /**
     * TYPE_ITEM inflates item_file as CircleAvatarBindingBase and TYPE_FOOTER inflates item_empty
     * as IconButtonBinding; these must match the binding type checks in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: ViewDataBinding?
        if (viewType == TYPE_ITEM) {
            itemView = DataBindingUtil.inflate<CircleAvatarBindingBase?>(
                LayoutInflater.from(parent.context),
                R.layout.item_file,
                parent,
                false
            )
        } else if (viewType == TYPE_FOOTER) {
            itemView = DataBindingUtil.inflate<IconButtonBinding?>(
                LayoutInflater.from(parent.context),
                R.layout.item_empty,
                parent,
                false
            )
        } else {
            itemView = null
        }
        return FilesViewHolder(itemView!!.getRoot())
    }

    /**
     * Maps scan modes 1, 2 and 3 to fixed labels; any other value, such as 0 or 7, gets the
     * default label.
     */
    fun getScanModeLabel(scanMode: Int): String {
        val scanModeLabel: String = when (scanMode) {
            1 -> {
                "重复换行保留"
            }

            2 -> {
                "重复弹窗提示"
            }

            3 -> {
                "不允许重复"
            }

            else -> {
                "自动计数"
            }
        }
        return scanModeLabel
    }

    /**
     * Holds only the root view; onBindViewHolder fetches the binding through DataBindingUtil.
     */
    class FilesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    interface OnItemClickListener {
        fun onItemClick(fileBean: FileBean, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(fileBean: FileBean, position: Int)
    }

    interface OnStartButtonClickListener {
        fun onStartButtonClick()
    }

    companion object {
        /**
         * The values only need to differ from each other, since getItemViewType and
         * onCreateViewHolder just compare them.
         */
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
    }
}
