/*
 * Shows a fixed-size loading box with a message and either a progress bar or an image, chosen once
 * by isProgress in the constructor. Text given before the views exist is kept and applied in
 * initView.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.lanletia.barcode.scanner.R
import app.databinding.ImageProgressBinding
import com.lanletia.barcode.scanner.utils.BCUtils

class LoadingDialog(
    context: Context,
    private val isProgress: Boolean
) : BaseBindingDialog<ImageProgressBinding>(context) {

    /**
     * Holds the latest text so that a setMessage call made before onCreate still reaches the view.
     * textMessage stays null until initView looks it up.
     */
    private var message: String? = null
    private var textMessage: TextView? = null

    /** 设置 Loading 的提示信息 */
    fun setMessage(content: String) {
        message = content
        textMessage?.text = content
    }

    /** 动态设置弹窗能否被取消、是否可点击外部取消 */
    fun setCancelableState(cancelable: Boolean) {
        setCancelable(cancelable)
        // Back-press cancelling and outside-touch cancelling both follow the same flag.
        setCanceledOnTouchOutside(cancelable)
    }

    @LayoutRes
    override fun getLayoutId() = R.layout.loading_tip

    @DrawableRes
    override fun getBackgroundResId() = R.drawable.shape_dialog_bg

    /**
     * Width and height both use BCUtils.dp2px of 160, so the window is square.
     */
    override fun getWidthResId()  = BCUtils.dp2px(context, 160f)

    override fun getHeightResId() = BCUtils.dp2px(context, 160f)

    override fun initView() {

        textMessage = findViewById(R.id.progress_text)

        val progressBar = findViewById<ProgressBar?>(R.id.progress)
        val imageFailed = findViewById<ImageView?>(R.id.image_container)

        // 设置加载提示文本
        textMessage?.text = message
        // 根据类型显示不同的内容
        if (isProgress) {
            progressBar?.visibility = View.VISIBLE
            imageFailed?.visibility = View.GONE
        } else {
            progressBar?.visibility = View.GONE
            imageFailed?.visibility = View.VISIBLE
        }
    }
}
