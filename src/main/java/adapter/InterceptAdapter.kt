/*
 * Lists intercept entries in a RecyclerView, or a single placeholder row with an add button when
 * the list is empty. setItems replaces the adapter's own copy and redraws all rows. The view type
 * chooses between the empty layout and the entry layout, and onBindViewHolder tells them apart by
 * the attached binding class. Entry rows pass taps and long presses to their listeners, and the
 * placeholder's button calls the start listener.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.InterceptBean
import app.databinding.IconButtonBinding
import app.databinding.TextTripleBinding

class InterceptAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<InterceptBean>()

    /**
     * A null list empties the rows, which leaves only the placeholder with its add button.
     */
    fun setItems(list: List<InterceptBean>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(bean: InterceptBean, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    interface OnStartButtonClickListener {
        fun onStartClick()
    }

    /**
     * On start button click listener.
     */
    private var onStartButtonClickListener: OnStartButtonClickListener? = null

    override fun getItemCount(): Int {
        // With no entries one row remains for the placeholder; 5 entries give 5 rows.
        return if (items.size == 0) 1 else items.size
    }

    // 2: empty placeholder row, 1: regular intercept row
    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0) 2 else 1
    }


    fun setOnStartButtonClickListener(onStartBtnClick: OnStartButtonClickListener) {
        onStartButtonClickListener = onStartBtnClick
    }

    fun setOnItemClickListener(onClick: OnItemClickListener) {
        onItemClickListener = onClick
    }


    interface OnItemLongClickListener {
        fun onItemLongClick(bean: InterceptBean, position: Int)
    }

    /**
     * On item long click listener.
     */
    private var onItemLongClickListener: OnItemLongClickListener? = null

    fun setOnItemLongClickListener(onLongClick: OnItemLongClickListener) {
        onItemLongClickListener = onLongClick
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)
        if (binding is TextTripleBinding) {
            val bean = items[position]
            binding.thirdText.text = bean.txtValue
            binding.secondText.text = "创建时间: " + bean.createTime
            // firstText is visible only when interceptStatus equals 1; every other value hides it.
            binding.firstText.visibility = if (bean.interceptStatus == 1) View.VISIBLE else View.GONE
            binding.rootLayout.setOnClickListener {
                onItemClickListener?.onItemClick(bean, position)
            }
            binding.rootLayout.setOnLongClickListener {
                onItemLongClickListener?.onItemLongClick(bean, position)
                // Returning true consumes the long press, so the click listener on the same layout
                // does not also fire for it.
                true
            }
        } else if (binding is IconButtonBinding) {
            binding.textCaption.text = "暂无任何拦截名单~"
            binding.buttonIcon.text = "添加拦截名单"
            // DeviceAdapter and ScanResultAdapter2 inflate the same item_empty layout without
            // touching this button; here it is shown and wired to the start listener.
            binding.buttonIcon.visibility = View.VISIBLE
            binding.buttonIcon.setOnClickListener {
                onStartButtonClickListener?.onStartClick()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            2 -> {
                val binding = DataBindingUtil.inflate<IconButtonBinding>(LayoutInflater.from(parent.context), R.layout.item_empty, parent, false)
                binding.root
            }
            1 -> {
                val binding = DataBindingUtil.inflate<TextTripleBinding>(LayoutInflater.from(parent.context), R.layout.item_barcode_intercept, parent, false)
                binding.root
            }
            else -> null
        }
        // getItemViewType produces only types 1 and 2, so view is set for each type this adapter
        // uses.
        return InterceptViewHolder(view!!)
    }

    class InterceptViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object
}
