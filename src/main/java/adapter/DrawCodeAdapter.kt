/*
 * Shows a list of generated codes in a RecyclerView, or a single placeholder row when the list is
 * empty. setItems replaces the backing list and redraws. onCreateViewHolder inflates one of two
 * layouts by view type, and onBindViewHolder uses the binding class to fill either a record row or
 * the empty caption. Rows whose logo names a batch icon get a bundled drawable. Other rows get a
 * Code 128 or QR bitmap, encoded on a new background thread and posted back to the main thread.
 * The image view's tag holds the bound item, so a late result for a recycled row is dropped.
 */
package adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BarcodeItemBinding
import app.databinding.IconButtonBinding
import app.util.BarcodeBitmapEncoder
import com.blankj.utilcode.util.ThreadUtils
import com.google.zxing.BarcodeFormat
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.DrawCodeBean

class DrawCodeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class DrawCodeViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(item: DrawCodeBean, positon : Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(item: DrawCodeBean, positon : Int)
    }

    private val items = ArrayList<DrawCodeBean>()

    private var onItemClickListener: OnItemClickListener? = null

    private var onItemLongClickListener: OnItemLongClickListener? = null

    /**
     * Starts an asynchronous render of item into imgScan. The tag set here is what the result
     * callback compares by identity. The view is not cleared first, so it keeps its previous
     * bitmap until the new one arrives.
     */
    fun loadBarcodeImage(item: DrawCodeBean, imgScan: ImageView) {
        imgScan.tag = item
        // Texts longer than 80 characters are not rendered
        if((item.txtValue?.length ?: 0) > 80) {
            // Clearing here also removes any bitmap left from an earlier item on a recycled view;
            // for example, an 81-character value gets an empty image and no thread is started.
            imgScan.setImageBitmap(null)
            return
        }
        // Type 0 selects Code 128; every other type value falls through to QR.
        if(item.type == 0){
            Thread { generateCode128(item, imgScan) }.start()
        }else {
            Thread { generateQrCode(item, imgScan ) }.start()
        }
    }

    /**
     * An empty list still reports one row so the placeholder can be shown; for example, 0 items
     * gives 1 and 3 items gives 3.
     */
    override fun getItemCount(): Int {
        return if (items.size == 0) {
            1
        } else {
            items.size
        }
    }

    /**
     * Type 2 marks the empty placeholder and type 1 a record row; onCreateViewHolder builds views
     * only for these two values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0) {
            2
        } else {
            1
        }
    }

    /**
     * Null is treated like an empty list, and the whole list is redrawn because no diff is
     * computed.
     */
    fun setItems(newItems: List<DrawCodeBean>?) {
        items.clear()
        if (newItems != null) {
            items.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onClick: OnItemClickListener) {
        this.onItemClickListener = onClick
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recovers the binding attached by DataBindingUtil.inflate in onCreateViewHolder; its
        // class tells which of the two layouts this holder uses.
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)
        if (binding is BarcodeItemBinding) {
            val item = items[position]
            binding.indexText.text = "${position + 1}."
            // Carriage returns and line feeds become spaces so multi-line text stays on one line;
            // for example, "a\r\nb" shows as "a  b".
            binding.contentText.text = (item.txtValue ?: "").replace("\r"," ").replace("\n"," ")
            binding.timeText.text = item.createTime
            if(item.type == 0){
                binding.typeText.text = "CODE_128"
            }else {
                binding.typeText.text = "QR_CODE"
            }
            // This tag is set even for the icon branches. A Code 128 or QR job still running for
            // this view's previous item then fails its identity check and cannot overwrite the
            // icon.
            binding.imgScan.tag = item
            // Logo names are matched exactly; only these two file names use bundled drawables
            // instead of encoding the value.
            if (item.logo == "icon_batch_barcode.png") {
                binding.imgScan.setImageBitmap(
                    BitmapFactory.decodeResource(
                        BCApplication.appContext.resources,
                        R.drawable.icon_batch_barcode
                    )
                )
            } else if (item.logo == "icon_batch_qrcode.png") {
                binding.imgScan.setImageBitmap(
                    BitmapFactory.decodeResource(
                        BCApplication.appContext.resources,
                        R.drawable.icon_batch_qrcode
                    )
                )
            } else {
                loadBarcodeImage(item, binding.imgScan)
            }
            // The item and position are captured at bind time and passed to the listener; nothing
            // is called while no listener is set.
            binding.itemLayout.setOnClickListener {
                onItemClickListener?.onItemClick(item, position)
            }
            binding.itemLayout.setOnLongClickListener {
                onItemLongClickListener?.onItemLongClick(item, position)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        } else if (binding is IconButtonBinding) {
            binding.textCaption.text = "暂无任何生成记录~"
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val rootView: View?
        if (viewType == 1) {
            // The layout is inflated with attachToRoot false because RecyclerView attaches the row
            // itself.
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
        // rootView is non-null for types 1 and 2, the only values getItemViewType returns.
        val holder = DrawCodeViewHolder(
            rootView!!
        )
        return holder
    }

    fun setOnItemLongClickListener(onLongClick: OnItemLongClickListener) {
        this.onItemLongClickListener = onLongClick
    }

    companion object {
        private fun generateCode128(item : DrawCodeBean, imgScan: ImageView) {
            // The Code 128 image is 600 by 200 pixels. The value is shown as text only when
            // isDisplayValue is 1.
            val qrBitmap: Bitmap? = BarcodeBitmapEncoder.createBarcodeBitmap(
                item.txtValue,
                BarcodeFormat.CODE_128,
                600,
                200,
                item.isDisplayValue == 1, Color.BLACK, Color.WHITE
            )
            // The bitmap is applied only if the view still holds this same item object; a rebind
            // in the meantime changes the tag and the bitmap is discarded. A null bitmap from the
            // encoder clears the image.
            ThreadUtils.runOnUiThread { if (imgScan.tag === item) showCode128Bitmap(imgScan,qrBitmap) }//切换到主线程
        }

        private fun showCode128Bitmap(imgScan : ImageView, qrBitmap : Bitmap?){
            imgScan.setImageBitmap(qrBitmap)
        }

        private fun generateQrCode(item : DrawCodeBean, imgScan: ImageView) {
            // The QR image is 600 pixels. Text display follows the same isDisplayValue == 1 rule
            // as Code 128.
            val qrBitmap: Bitmap? = BarcodeBitmapEncoder.createQrCodeBitmap(
                item.txtValue,
                600,
                null,
                Color.BLACK, Color.WHITE, item.isDisplayValue == 1
            )
            // Uses the same identity check as the Code 128 path, so a recycled view never receives
            // a QR image for an item it no longer shows.
            ThreadUtils.runOnUiThread{ if (imgScan.tag === item) showQrBitmap(imgScan,qrBitmap) }//切换到主线程
        }

        private fun showQrBitmap(imgScan : ImageView, qrBitmap : Bitmap?){
            imgScan.setImageBitmap(qrBitmap)
        }
    }

}
