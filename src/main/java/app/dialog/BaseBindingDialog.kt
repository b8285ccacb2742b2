/*
 * Base for dialogs whose content is a data-binding layout. onCreate inflates the subclass's
 * layout, installs it and then calls initView. onStart applies the subclass's background and size
 * to the window each time the dialog starts.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lanletia.barcode.scanner.R

abstract class BaseBindingDialog<T : ViewDataBinding>(
    context: Context,
    themeResId: Int = R.style.XTDialogTheme
) : AlertDialog(context, themeResId) {

    @LayoutRes
    abstract fun getLayoutId(): Int

    @DrawableRes
    abstract fun getBackgroundResId(): Int

    // 宽度可能是 match_parent 或指定维度
    abstract fun getWidthResId(): Int

    // 高度可能是 wrap_content 或指定维度
    abstract fun getHeightResId(): Int

    /**
     * Assigned in onCreate, which runs on the first show; reading it earlier throws.
     */
    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 使用 DataBindingUtil 初始化视图
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false)
        setContentView(binding.root)

        // 视图初始化完成后的逻辑
        initView()
    }

    override fun onStart() {
        super.onStart()
        window!!.setBackgroundDrawableResource(getBackgroundResId())
        // The size getters' values go straight to setLayout, so they may be pixel sizes or layout
        // constants.
        window!!.setLayout(getWidthResId(), getHeightResId())
    }

    /**
     * 子类完成自定义的视图初始化逻辑
     */
    abstract fun initView()
}
