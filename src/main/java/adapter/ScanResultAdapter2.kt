/*
 * Lists scan results in a RecyclerView, or one placeholder row when there are none. setItems
 * replaces the adapter's own copy and redraws all rows. getItemViewType then selects the empty
 * layout or the card layout, and onBindViewHolder switches on the binding class attached to the
 * row view. Cards show a one-based index, the value, a count and a detail line that folds an
 * optional note onto one line. They pass taps and long presses to their listeners.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.ScanResultBean
import app.databinding.IconButtonBinding
import app.databinding.ItemCardBinding3

class ScanResultAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ScanResultBean>()

    interface OnItemClickListener {
        fun onItemClick(bean: ScanResultBean, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setItems(list: List<ScanResultBean>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onClick: OnItemClickListener) {
        onItemClickListener = onClick
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(bean: ScanResultBean, position: Int)
    }

    /**
     * On item long click listener.
     */
    private var onItemLongClickListener: OnItemLongClickListener? = null

    fun setOnItemLongClickListener(onLongClick: OnItemLongClickListener) {
        onItemLongClickListener = onLongClick
    }


    override fun getItemCount(): Int {
        // An empty list still reports one row so the placeholder is drawn.
        return if (items.size == 0) 1 else items.size
    }

    // 2: empty placeholder row, 1: regular scan result row
    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0) 2 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            2 -> {
                val binding = DataBindingUtil.inflate<IconButtonBinding>(LayoutInflater.from(parent.context), R.layout.item_empty, parent, false)
                binding.root
            }
            1 -> {
                val binding = DataBindingUtil.inflate<ItemCardBinding3>(LayoutInflater.from(parent.context), R.layout.item_batch_scan, parent, false)
                binding.root
            }
            else -> null
        }
        return ScanResultViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)
        when (binding) {
            is ItemCardBinding3 -> {
                val bean = items[position]
                binding.itemSubtitle.text = "${position + 1}."
                binding.itemStatus.text = bean.txtValue
                // A null or blank note3 leaves only createTime. Otherwise each run of carriage
                // returns and line feeds becomes one space, so a note "a\r\nb" shows as
                // createTime, the note label and "a b".
                binding.itemDetail.text = bean.note3?.takeIf { !it.isBlank() }?.let {
                    it.replace("[\\r\\n]+".toRegex(), " ").let { note -> "${bean.createTime} 备注:$note" }
                } ?: bean.createTime
                binding.itemTitle.text = bean.count.toString()
                binding.itemCard.setOnClickListener {
                    // position is the one captured when the row was bound.
                    onItemClickListener?.onItemClick(bean, position)
                }

                // Returning true marks the long press as handled, so the card's click listener is
                // not also triggered.
                binding.itemCard.setOnLongClickListener {
                    onItemLongClickListener?.onItemLongClick(bean, position)
                    true
                }
            }
            is IconButtonBinding -> {
                binding.textCaption.text = "暂无任何扫描记录~"
            }
        }
    }

    class ScanResultViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object
}
