/*
 * Shows scan history in a RecyclerView, with one placeholder row when the list is empty. Row
 * counts, view types and inflation follow a two-type scheme: type 1 binds a record and type 2
 * shows the empty caption. For each record row, the saved scan image is read from disk on a new
 * background thread and applied on the main thread. The image view's tag carries the path being
 * loaded. The apply step checks it so that a recycled row keeps only the image for its current
 * record.
 */
package adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BarcodeItemBinding
import app.databinding.IconButtonBinding
import com.blankj.utilcode.util.ThreadUtils
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.ScanResultBean
import java.io.File

class ScanResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ScanResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(item: ScanResultBean, positon: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(item: ScanResultBean, positon: Int)
    }

    private val items = ArrayList<ScanResultBean>()

    private var onItemClickListener: OnItemClickListener? = null

    private var onItemLongClickListener: OnItemLongClickListener? = null

    /**
     * Zero records still yields one row so the placeholder appears.
     */
    override fun getItemCount(): Int {
        return if (items.size == 0) {
            1
        } else {
            items.size
        }
    }

    /**
     * 2 means placeholder and 1 means record; onCreateViewHolder maps these to item_empty and
     * item_scan_result.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0) {
            2
        } else {
            1
        }
    }

    /**
     * Null clears the list, and every call redraws all rows.
     */
    fun setItems(newItems: List<ScanResultBean>?) {
        items.clear()
        if (newItems != null) {
            items.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onClick: OnItemClickListener) {
        this.onItemClickListener = onClick
    }

    fun setOnItemLongClickListener(onLongClick: OnItemLongClickListener) {
        this.onItemLongClickListener = onLongClick
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The binding stored by DataBindingUtil.inflate tells which layout this holder has.
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)

        if (binding is BarcodeItemBinding) {

            val item = items[position]
            binding.indexText.text = "${position + 1}."
            // Text and type strings are shown as stored, including any line breaks.
            binding.contentText.text = item.txtValue
            binding.typeText.text = item.type
            binding.timeText.text = item.createTime

            // A null path becomes "", which the decode step treats as no image, so the view ends
            // up hidden.
            val imgPath = item.imgPath ?: ""
            // The tag lets the background decode check that the view was not rebound meanwhile
            binding.imgScan.tag = imgPath

            // One thread is started per bind; the view keeps whatever it showed until the result
            // is applied.
            Thread { decodeImageAsync(imgPath, binding) }.start()

            binding.itemLayout.setOnClickListener {
                onItemClickListener?.onItemClick(item, position)
            }
            binding.itemLayout.setOnLongClickListener {
                onItemLongClickListener?.onItemLongClick(item, position)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        } else if (binding is IconButtonBinding) {
            binding.textCaption.text = "暂无任何扫描记录~"
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val rootView: View?
        if (viewType == 1) {
            val binding = DataBindingUtil.inflate<BarcodeItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_scan_result,
                parent,
                false
            )
            rootView = binding.root
        } else if (viewType == 2) {
            val binding = DataBindingUtil.inflate<IconButtonBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_empty,
                parent,
                false
            )
            rootView = binding.root
        } else {
            rootView = null
        }
        // rootView is non-null for both types that getItemViewType can return.
        val holder = ScanResultViewHolder(
            rootView!!
        )
        return holder
    }

    companion object {
        /**
         * Runs off the main thread. It decodes only when the path is non-blank and names an
         * existing regular file, then posts the outcome to the main thread.
         */
        private fun decodeImageAsync(imgPath: String, thisApply: BarcodeItemBinding) {
            var bm: Bitmap? = null
            val file = File(imgPath)
            // isBlank is checked first, so an empty path never reaches the exists and isFile
            // checks.
            val isImgExists = !imgPath.isBlank() && file.exists() && file.isFile
            if (isImgExists) {
                // decodeFile may return null for a file that is not a readable image; the view
                // then stays visible with no bitmap.
                bm = BitmapFactory.decodeFile(imgPath)
            }
            val finalIsImgExists = isImgExists
            val finalBm: Bitmap? = bm
            ThreadUtils.runOnUiThread { applyDecodedImage(thisApply, imgPath, finalIsImgExists, finalBm) }
        }

        private fun applyDecodedImage(
            thisApply: BarcodeItemBinding, imgPath: String, finalIsImgExists: Boolean,
            finalBm: Bitmap?
        ) {
            // Compares by string equality, so a row rebound to a different path ignores this
            // result, while a rebind to the same path accepts it.
            if (thisApply.imgScan.tag == imgPath) {
                // Visibility is set both ways because a recycled view may have been hidden by an
                // earlier missing image; for example, a missing file gives GONE and a later found
                // one makes it VISIBLE again.
                thisApply.imgScan.visibility = if (finalIsImgExists) View.VISIBLE else View.GONE
                if (finalIsImgExists) {
                    thisApply.imgScan.setImageBitmap(finalBm)
                } else {
                    thisApply.imgScan.setImageDrawable(null)
                }
            }
        }
    }
}
