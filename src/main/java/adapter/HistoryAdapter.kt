/*
 * Shows a list of strings as clickable cards, with one placeholder row when the list is empty.
 * setItems replaces the list and redraws every row. Each bind wires the card's click and long
 * click to the listeners registered through the setters, passing the row's string and position.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardTextBinding
import app.databinding.IconButtonBinding
import com.lanletia.barcode.scanner.R

class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled by setItems; when empty, getItemCount returns 1 and getItemViewType returns
     * favoriteViewType, which selects the empty layout.
     */
    private val items = mutableListOf<String>()
    private var clickListener: ItemClickListener? = null
    private var longClickListener: ItemLongClickListener? = null

    companion object {
        private const val itemViewType = 1
        private const val favoriteViewType = 2
    }

    /**
     * The list is copied, and every row is redrawn on each call because no per-row change is
     * worked out.
     */
    fun setItems(data: List<String>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setClickListener(onClick: ItemClickListener) {
        clickListener = onClick
    }

    fun setLongClickListener(onLongClick: ItemLongClickListener) {
        longClickListener = onLongClick
    }

    override fun getItemCount(): Int {
        return if (items.size == 0) 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0) favoriteViewType else itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)
        // Card rows index items directly; this holds because the card layout is used only when
        // items is not empty.
        if (binding is CardTextBinding) {
            val linkStr = items[i]
            binding.textView.text = linkStr
            // Passes the string and position captured at this bind; nothing happens while no
            // listener is set.
            binding.cardView.setOnClickListener { v: View? ->
                clickListener?.onItemClick(
                    linkStr,
                    i
                )
            }
            binding.cardView.setOnLongClickListener { v: View? ->
                longClickListener?.onItemLongClick(linkStr, i)
                // The long press is consumed whether or not a listener is set, so no click follows
                // it.
                true
            }
        } else if (binding is IconButtonBinding) {
            binding.textCaption.text = "暂无添加任何记录~"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? = null
        when (viewType) {
            favoriteViewType -> {
                val binding = DataBindingUtil.inflate<IconButtonBinding>(
                    LayoutInflater.from(
                        parent.context
                    ), R.layout.item_empty, parent, false
                )
                view = binding.root
            }

            itemViewType -> {
                val binding1 = DataBindingUtil.inflate<CardTextBinding>(
                    LayoutInflater.from(
                        parent.context
                    ), R.layout.item_filter_link, parent, false
                )
                view = binding1.root
            }
        }

        return ViewHolder(view!!)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Declared as fun interface, so a Kotlin lambda can be passed to setClickListener.
     */
    fun interface ItemClickListener {
        //view被点击事件
        fun onItemClick(linkStr: String, position: Int)
    }

    fun interface ItemLongClickListener {
        //view长按事件
        fun onItemLongClick(linkStr: String, position: Int)
    }
}
