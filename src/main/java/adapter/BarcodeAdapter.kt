/*
 * Shows a list of DrawCodeBean entries as cards, each with a barcode or QR image built off the
 * main thread, plus one placeholder row when the list is empty. setItems replaces the data and
 * clears the selection; onBindViewHolder fills a card, starts the image build through loadBitmap
 * and applies the highlight. setSelected marks one row and refreshes only the old and new rows
 * with the "PAYLOAD_HIGHLIGHT" payload. The payload overload of onBindViewHolder turns that into a
 * highlight-only update, so the image is not built again. The image view's tag ties each
 * background result to the bean it was started for, so a recycled view only shows the image of the
 * bean it now holds.
 */
package adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractCardBinding
import app.databinding.IconButtonBinding
import app.util.BarcodeBitmapEncoder
import com.blankj.utilcode.util.ThreadUtils
import com.google.zxing.BarcodeFormat
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.bean.DrawCodeBean

class BarcodeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing data; getItemCount and getItemViewType treat an empty list as one placeholder row.
     */
    private val drawCodes = mutableListOf<DrawCodeBean>()
    /**
     * Set by setClickListener and setLongClickListener; while these are null, taps and long
     * presses on the image do nothing.
     */
    private var clickListener: ClickListener? = null
    private var longClickListener: LongClickListener? = null

    companion object {
        private const val itemViewType = 1
        private const val emptyViewType = 2
    }


    /**
     * Tags the view with the bean before any thread starts; loadTextBitmap and loadImageBitmap
     * compare that tag by identity when their result arrives, and drop the result if the view has
     * since been bound to another bean.
     */
    private fun loadBitmap(data: DrawCodeBean, imageView: ImageView) {
        imageView.tag = data
        // type 为 0 时按文本生成 CODE_128 条码，否则按图片方式生成（可带 logo）
        if (data.type != 0){
            var logoBitmap: Bitmap? = null
            // A null or empty path means no logo, the "system_app_logo" value picks the app icon
            // resource, and any other value is read as a file path. The logo is decoded on the
            // calling UI thread; only the QR encoding runs in the new thread.
            if (data.imgPath.isNullOrEmpty()) {
                logoBitmap = null
            } else if (data.imgPath == "system_app_logo") {
                logoBitmap = BitmapFactory.decodeResource(
                    BCApplication.appContext.resources,
                    R.drawable.icon_app
                )
            } else {
                logoBitmap = BitmapFactory.decodeFile(data.imgPath)
            }

            // A new thread starts on every bind of a non-text bean, so fast scrolling can run
            // several encodings for one view; the tag check throws away the ones that are no
            // longer current.
            Thread { loadImageBitmap(data,logoBitmap, imageView) }.start()
        }else{
            // A null value counts as length 0. Text longer than 80 characters starts no encoding,
            // so the image view is cleared.
            if (data.txtValue?.length?:0>80){
                // The tag already holds this bean, so any earlier result still pending for this
                // view fails its tag check and cannot refill the cleared image.
                imageView.setImageDrawable(null)
                return
            }
            Thread { loadTextBitmap(data, imageView)}.start()
        }
    }

    /**
     * Runs on a worker thread: encodes txtValue as a 600x200 CODE_128 bitmap, passing
     * isDisplayValue == 1 as a flag and the bean's colours parsed with Color.parseColor, then
     * hands the bitmap to the UI thread.
     */
    private fun loadTextBitmap(data: DrawCodeBean, imageView: ImageView){
        val bitmap = BarcodeBitmapEncoder.createBarcodeBitmap(
            data.txtValue, BarcodeFormat.CODE_128,
            600, 200,
            data.isDisplayValue == 1,
            Color.parseColor(data.foreColor.toString()),
            Color.parseColor(data.bgColor.toString())
        )
        ThreadUtils.runOnUiThread {
           // Identity (===) rather than equality, so two equal beans in different rows still count
           // as different and a row never takes another row's image.
           if (imageView.tag === data) imageView.setImageBitmap(bitmap)
        }
    }


    private fun loadImageBitmap(data: DrawCodeBean,logo: Bitmap?,imageView: ImageView) {
        // Same flow as loadTextBitmap but builds a 600-pixel QR code with the optional logo; note
        // the argument order differs from the barcode call, with the display flag last.
        val bitmap = BarcodeBitmapEncoder.createQrCodeBitmap(
            data.txtValue, 600,
            logo,
            Color.parseColor(data.foreColor.toString()),
            Color.parseColor(data.bgColor.toString()),
            data.isDisplayValue == 1
        )
        ThreadUtils.runOnUiThread {
            if (imageView.tag === data) imageView.setImageBitmap(bitmap)
        }
    }

    override fun getItemCount(): Int {
        // An empty list still yields one row, which getItemViewType marks as the placeholder: 0
        // beans gives a count of 1, 3 beans gives 3.
        return if (drawCodes.size == 0) 1 else drawCodes.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (drawCodes.size == 0) emptyViewType else itemViewType
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<DrawCodeBean>?) {
        drawCodes.clear()
        if (list!=null){
            drawCodes.addAll(list)
        }
        // Positions from the old list would point at unrelated rows, so the selection is reset
        // together with the data.
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    /**
     * NO_POSITION means no row is highlighted; updateHighlight compares each bound position
     * against this value.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(newPosition: Int) {
        // Selecting the row that is already selected does nothing; passing NO_POSITION clears the
        // highlight.
        if (selectedPosition == newPosition) {
            return
        }

        val previousSelectedPosition: Int = selectedPosition
        selectedPosition = newPosition

        // Example: with row 2 selected, setSelected(5) refreshes row 2 (now plain) and row 5 (now
        // highlighted), each with the payload so only the highlight is redrawn.
        if (previousSelectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(previousSelectedPosition, "PAYLOAD_HIGHLIGHT")
        }
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition, "PAYLOAD_HIGHLIGHT")
        }
    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)

        // Only the card's padding, elevation and colour change here. Any other payload, or a
        // placeholder row, goes to super, which runs the full bind.
        if (payloads.contains("PAYLOAD_HIGHLIGHT") && binding is AbstractCardBinding) {
            updateHighlight(holder, binding, position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Sets both states explicitly because cards are recycled: a view that was highlighted must go
     * back to zero padding, zero elevation and the normal background when bound to an unselected
     * row.
     */
    fun updateHighlight(holder: RecyclerView.ViewHolder, binding: AbstractCardBinding, i: Int) {
        //是否是选中的position，如果是的话给CardView设置内边距、阴影和高亮背景色
        val isSelected = i == selectedPosition
        val dp1 = if (isSelected) holder.itemView.resources.getDimensionPixelSize(R.dimen.stroke_width) else 0

        binding.cardView.setContentPadding(0, dp1, 0, dp1)
        binding.cardView.cardElevation = if (isSelected) holder.itemView.resources.getDimension(R.dimen.stroke_width) else 0F
        binding.cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                holder.itemView.context,
                if (isSelected) R.color.my_light_primary else R.color.boxLayoutBackground
            )
        )
    }

    /**
     * The card layout serves itemViewType and the placeholder layout serves emptyViewType;
     * getItemViewType returns only these two.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? = null
        when (viewType) {
            itemViewType -> {
                val binding = DataBindingUtil.inflate<AbstractCardBinding>(
                    LayoutInflater.from(
                        parent.context
                    ), R.layout.item_batch_draw, parent, false
                )
                view = binding.root
            }

            emptyViewType -> {
                val binding1 = DataBindingUtil.inflate<IconButtonBinding>(
                    LayoutInflater.from(
                        parent.context
                    ), R.layout.item_empty, parent, false
                )
                view = binding1.root
            }
        }
        return ViewHolder(view!!)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setClickListener(onClick: ClickListener) {
        clickListener = onClick
    }

    fun setLongClickListener(onLongClick: LongClickListener) {
        longClickListener = onLongClick
    }

    /**
     * Card positions index drawCodes directly, which holds because the placeholder row appears
     * only when drawCodes is empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)

        if (binding is AbstractCardBinding) {
            val drawCodeBean = drawCodes[i]
            val cardBinding = binding

            // Position 0 with txtValue "ABC" shows "1. ABC"; a null value shows "1. ".
            cardBinding.textView.text = "${i + 1}. ${drawCodeBean.txtValue ?: ""}"
            loadBitmap(drawCodeBean, cardBinding.iconView)

            // Text barcodes (type 0) get the short height_20 image and every other type gets the
            // taller height_90 one.
            val heightSize = holder.itemView.resources.getDimensionPixelSize(
                if (drawCodeBean.type == 0) R.dimen.height_20 else R.dimen.height_90
            )
            // Layout params are set again only when the height differs, so rebinding a view of the
            // same kind does not start a new layout pass.
            if (cardBinding.iconView.layoutParams.height != heightSize){
                val layoutParams = cardBinding.iconView.layoutParams
                layoutParams.height = heightSize
                //由于 layoutParams 是视图布局参数对象，其高度属性被修改后，需要更新视图的布局参数，
                // 使整个 View 能够使用新的布局参数重新布局和绘制
                cardBinding.iconView.layoutParams = layoutParams
            }

            // Flag value 1 is the same one passed to the encoder; INVISIBLE keeps the caption's
            // space, so the card keeps its size.
            if (drawCodeBean.isDisplayValue == 1) {
                cardBinding.textView.visibility = View.INVISIBLE
            } else {
                cardBinding.textView.visibility = View.VISIBLE
            }

            // Full binds also apply the highlight, so a recycled card shows the current selection.
            updateHighlight(holder,cardBinding,i)

            // Nothing is reported until an image is shown; the listener gets the drawable
            // converted with toBitmap and the position captured at bind time.
            cardBinding.iconView.setOnClickListener { v: View? ->
                cardBinding.iconView.drawable?.let { d ->
                    clickListener?.onItemClick(
                        d.toBitmap(),
                        i
                    )
                }
            }

            cardBinding.iconView.setOnLongClickListener { v: View? ->
                cardBinding.iconView.drawable?.let { d ->
                    longClickListener?.onItemLongClick(d.toBitmap(), i)
                }
                // Returning true consumes the long press even when no image has loaded yet.
                true
            }
        } else if (binding is IconButtonBinding) {
            binding.textCaption.text = "暂无任何生成记录~"
        }
    }


    /**
     * Callbacks receive the image shown in the row and the row's position from its last full bind.
     */
    interface ClickListener {
        //view被点击事件
        fun onItemClick(bitmap: Bitmap, position: Int)
    }

    interface LongClickListener {
        //view长按事件
        fun onItemLongClick(bitmap: Bitmap, position: Int)
    }
}
