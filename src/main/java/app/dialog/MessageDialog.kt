/*
 * Shows a short title-and-description panel pinned to the top of the screen. Its width is the
 * screen width in pixels minus 35, and its height comes from a dimension resource. initView writes
 * the constructor texts, and setContent can replace both texts later on a dialog that is already
 * built.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.lanletia.barcode.scanner.R
import app.databinding.LinearInfoBinding
import screen.ScreenUtils

/**
 * 消息对话框
 *
 * 使用 [BaseBindingDialog] 作为基类，实现弹窗顶部显示的可配置信息弹窗。
 */
class MessageDialog(
    context: Context,
    var title: String,
    var description: String
) : BaseBindingDialog<LinearInfoBinding>(context) {

    override fun getHeightResId(): Int{
        return context.resources.getDimensionPixelSize(R.dimen.dp_90)
    }
    override fun getWidthResId(): Int{
        return ScreenUtils.getScreenWidthPx(context)-35
    }

    /**
     * Both views are looked up by id and null-checked, so a layout without one of them just leaves
     * that text unset.
     */
    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.custom_toast_text)
        val tvDescription = findViewById<TextView>(R.id.custom_toast_description);
        if(tvTitle !=null)
            tvTitle.text = title
        if(tvDescription !=null)
            tvDescription.text = description
        // Gravity TOP places the window at the top of the screen instead of the default centre.
        window?.setGravity(Gravity.TOP);
    }

    /** 设置标题与描述文本 */
    fun setContent(title: String, description: String) {
        // Only the views are updated here. The title and description properties keep their
        // constructor values.
        val tvTitle = findViewById<TextView>(R.id.custom_toast_text)
        val tvDescription = findViewById<TextView>(R.id.custom_toast_description);
        if(tvTitle !=null)
            tvTitle.text = title
        if(tvDescription !=null)
            tvDescription.text = description
    }

    override fun getLayoutId(): Int{
        return R.layout.dialog_toast
    }
    override fun getBackgroundResId(): Int{
        return R.drawable.shape_dialog_white_bg;
    }
}
