/*
 * Lists format names as rows with a switch and keeps the set of switched-on names beside them,
 * showing one placeholder row when there are no names. setData replaces both lists and redraws
 * everything. Each bind sets the switch from selectedItems and then installs a listener that
 * updates selectedItems before notifying the CheckListener.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IconButtonBinding
import app.databinding.ToggleBaseBinding
import com.lanletia.barcode.scanner.R

class CodeFormatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<String>()
    /**
     * Names whose switch is on, matched to items by string equality; a name here that is absent
     * from items is kept but never shown.
     */
    private val selectedItems = mutableListOf<String>()
    private var listener: CheckListener? = null

    companion object {
        private const val itemViewType = 1
        private const val emptyViewType = 2
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<String>, selectData: List<String>) {
        items.clear()
        selectedItems.clear()
        items.addAll(data)
        selectedItems.addAll(selectData)
        notifyDataSetChanged()
    }

    fun setCheckListener(onChange: CheckListener) {
        listener = onChange
    }

    override fun getItemCount(): Int {
        // No names gives one row, which getItemViewType marks as the placeholder.
        return if (items.size == 0) 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0) emptyViewType else itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)
        if (binding is ToggleBaseBinding) {
            // Rows with the switch layout index items directly; that layout is used only when
            // items is not empty.
            val format = items[position]
            binding.labelField.text = format
            binding.switchField.setOnCheckedChangeListener(null)
            binding.switchField.isChecked = selectedItems.contains(format)
            // The old listener is off before the recycled switch is set; selectedItems follows each
            // toggle, so a row scrolled back into view shows its state.
            binding.switchField.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                selectedItems.remove(format)
                // Removing first and adding only when checked keeps each name at most once;
                // switching "QR_CODE" on twice still leaves a single entry.
                if (isChecked) selectedItems.add(format)
                // The position is the one from bind time, and the switch itself is handed over so
                // the listener can work on it directly.
                listener?.onCheckedChange(
                    isChecked,
                    position,
                    binding.switchField
                )
            }
        } else if (binding is IconButtonBinding) {
            binding.textCaption.text = "暂无任何记录~"
        }
    }

    /**
     * itemViewType gets the switch row and emptyViewType the placeholder; getItemViewType returns
     * only these two.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? = null
        when (viewType) {
            itemViewType -> {
                val binding = DataBindingUtil.inflate<ToggleBaseBinding>(
                    LayoutInflater.from(
                        parent.context
                    ), R.layout.item_code_format, parent, false
                )
                view = binding.getRoot()
            }

            emptyViewType -> {
                val binding1 = DataBindingUtil.inflate<IconButtonBinding>(
                    LayoutInflater.from(
                        parent.context
                    ), R.layout.item_empty, parent, false
                )
                view = binding1.getRoot()
            }
        }
        return ViewHolder(view!!)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface CheckListener {
        fun onCheckedChange(isChecked: Boolean, position: Int, switch: Switch)
    }
}
