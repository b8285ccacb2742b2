/*
 * Shows a header card followed by one card per menu entry, where each entry is a string array of
 * drawable name, subtitle, title and background colour. Adapter position 0 is the header and
 * position p shows items[p - 1]. Header and item clicks both go to one ItemClickListener.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardItemBinding
import app.databinding.CardItemBinding2
import com.lanletia.barcode.scanner.R

class MenuAdapter(
    val context: Context, private var items: MutableList<Array<String>> //item数据
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var clickListener: ItemClickListener? = null
    private var headerViewType = 0
    private val footerViewType = 1
    private val itemViewType = 2

    fun setClickListener(onClick: ItemClickListener) {
        clickListener = onClick
    }

    override fun getItemCount(): Int {
        // One extra row for the header: 3 entries give 4 rows, and an empty list still shows the
        // header.
        return items.size + 1
    }

    /**
     * Position 0 is the header even for an empty list, where it is also the last position. Example
     * with 3 entries: position 0 is header, 1 and 2 are item type, 3 reports footerViewType;
     * onCreateViewHolder inflates the item layout for every type except the header, so that last
     * row looks like the others.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return this.headerViewType
        } else if (position == itemCount - 1) {
            return this.footerViewType
        }
        return this.itemViewType
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (i == 0) {
            val binding = DataBindingUtil.getBinding<CardItemBinding2>(holder.itemView)
            // The header reports an array holding one empty string and position 0, which lets the
            // listener tell it apart from menu entries.
            binding?.getRoot()?.setOnClickListener { v: View? ->
                clickListener?.onItemClick(arrayOf(""), i)
            }
        } else {
            val binding = DataBindingUtil.getBinding<CardItemBinding>(holder.itemView)
            // Shifted by one for the header, so position 1 shows items[0].
            val menu = items[i - 1]
            if (binding != null) {
                binding.subtitleText.setText(menu[1])
                binding.titleText.setText(menu[2])
                // Looks up the drawable named by menu[0] in this package; getIdentifier returns 0
                // when no such resource exists.
                val drawableId = context.resources.getIdentifier(
                    menu[0],
                    "drawable",
                    context.packageName
                )
                binding.iconImage.setImageResource(drawableId)
                // menu[3] is read as a colour string for Color.parseColor, such as "#RRGGBB".
                binding.card.setCardBackgroundColor(Color.parseColor(menu[3]))
                binding.card.setOnClickListener { view: View? ->
                    clickListener?.onItemClick(
                        menu,
                        i
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the header type gets the header layout; every other type, footer included, gets the
        // menu item layout.
        if (viewType == this.headerViewType) {
            val binding = DataBindingUtil.inflate<CardItemBinding2>(
                LayoutInflater.from(
                    this.context
                ), R.layout.header_home_menu, parent, false
            )
            val view = binding.getRoot()
            return HeaderViewHolder(view)
        }


        val binding = DataBindingUtil.inflate<CardItemBinding>(
            LayoutInflater.from(
                this.context
            ), R.layout.item_menu_view, parent, false
        )
        val view = binding.getRoot()
        return ItemViewHolder(view)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface ItemClickListener {
        //view被点击事件
        fun onItemClick(content: Array<String>, position: Int)
    }
}
