/*
 * Shows bound devices in a RecyclerView, or one placeholder row when there are none. setItems
 * replaces the adapter's own copy and redraws all rows. The view type then picks between the empty
 * layout and the device layout, and onBindViewHolder tells them apart by the binding class
 * attached to the row view. Taps on a device row reach the listener set through
 * setOnItemClickListener.
 */
package adapter

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.DeviceBean
import app.databinding.BaseAvatarBinding
import app.databinding.IconButtonBinding

class DeviceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter-owned copy of the data, so later changes to the caller's list do not reach the rows
     * until setItems is called again.
     */
    private val items = mutableListOf<DeviceBean>()
    private var showSelection: Boolean = false

    /**
     * A null list clears the rows and leaves only the placeholder; showEditBox decides whether
     * every device row shows its selection icon.
     */
    fun setItems(items: List<DeviceBean>?, showEditBox: Boolean) {
        this.showSelection = showEditBox
        this.items.clear()
        items?.let { this.items.addAll(it) }
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(bean: DeviceBean, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onClick: OnItemClickListener) {
        onItemClickListener = onClick
    }

    override fun getItemCount(): Int {
        // An empty list still yields one row so the placeholder can be drawn; for example 0
        // devices give 1 row, 3 devices give 3.
        return if (items.size == 0) 1 else items.size
    }

    // 2: empty placeholder row, 1: regular device row
    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0) 2 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)
        if (binding is BaseAvatarBinding) {
            val bean = items[position]
            binding.avatar.visibility = if (showSelection) View.VISIBLE else View.GONE
            // Only an isSelected value of exactly 1 picks the selected icon, and any other value
            // shows the unselected one; the bitmap is decoded again on each bind.
            val selectedIconId = if (bean.isSelected == 1) R.drawable.icon_selected else R.drawable.icon_noselected
            val bitmap = BitmapFactory.decodeResource(BCApplication.appContext.resources, selectedIconId)
            binding.avatar.setImageBitmap(bitmap)

            binding.indexText.text = "${position + 1}."
            binding.brandModel.text = "${bean.brand}(${bean.deviceModel})"
            binding.currentDeviceTag.visibility = if (bean.isCurrentDevice) View.VISIBLE else View.GONE
            binding.deviceName.text = bean.device
            binding.bindTime.text = bean.bindTime

            binding.container.setOnClickListener {
                // The position passed here is the one captured when this row was bound.
                onItemClickListener?.onItemClick(bean, position)
            }
        } else if (binding is IconButtonBinding) {
            binding.textCaption.text = "暂无任何绑定记录~"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            2 -> {
                val binding = DataBindingUtil.inflate<IconButtonBinding>(LayoutInflater.from(parent.context), R.layout.item_empty, parent, false)
                binding.root
            }
            1 -> {
                val binding = DataBindingUtil.inflate<BaseAvatarBinding>(LayoutInflater.from(parent.context), R.layout.item_bind_device, parent, false)
                binding.root
            }
            else -> null
        }
        return DeviceViewHolder(view!!)
    }

    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object
}
