/*
 * Shows a fixed-size confirmation dialog with a title, a message, an optional cancel button and a
 * confirm button, all filled from the constructor strings when the base dialog calls initView.
 * Confirm closes the dialog and then runs the listener registered through setOnConfirmListener, if
 * there is one. Cancel only closes it.
 */
package app.dialog

import android.content.Context
import android.view.View
import app.databinding.BaseScanHeaderBinding
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.utils.BCUtils
import com.telledor.actionsheets.R

/**
 * 确认弹窗
 */
class ConfirmDialog2(
    context: Context,
    val title: String = BCApplication.appContext.getString(com.lanletia.barcode.scanner.R.string.tips),
    val content: String = BCApplication.appContext.getString(com.lanletia.barcode.scanner.R.string.tips_content),
    val confirmText: String = BCApplication.appContext.getString(com.lanletia.barcode.scanner.R.string.confirm),
    val cancelText: String = BCApplication.appContext.getString(R.string.cancel),
) : BaseBindingDialog<BaseScanHeaderBinding>(context) {
    fun interface OnConfirmClickListener {
        /** 点击确认按钮 */
        fun onClick()
    }

    /**
     * Null until setOnConfirmListener is called, so a confirm click without a listener just closes
     * the dialog.
     */
    private var onConfirmListener: OnConfirmClickListener? = null

    override fun getLayoutId(): Int = com.lanletia.barcode.scanner.R.layout.dialog_common

    override fun getBackgroundResId(): Int = com.lanletia.barcode.scanner.R.drawable.shape_dialog_common_panel

    override fun getWidthResId(): Int = BCUtils.dp2px(context, 300f);

    override fun getHeightResId(): Int = BCUtils.dp2px(context, 210f);

    override fun initView() {
        binding.tvTitle.setText(title)
        binding.tvContent.setText(content)
        binding.tvCancel.text = cancelText;

        // The cancel button is hidden when cancelText is empty, which gives a dialog with only the
        // confirm button.
        val showCancel = binding.tvCancel.length() > 0
        binding.tvCancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        binding.extraContent.visibility = View.GONE
        binding.extraDivider.visibility = View.GONE
        binding.tvCancel.setOnClickListener { onCancelClick(it) }

        binding.tvConfirm.text = confirmText
        binding.tvConfirm.setOnClickListener { onConfirmClick(it) }
    }

    fun setOnConfirmListener(onClick: OnConfirmClickListener) {
        this.onConfirmListener = onClick
    }

    fun onCancelClick(v: View) {
        dismiss()
    }

    /**
     * The dialog is dismissed before the listener is notified, so the listener always runs after
     * the dialog has closed.
     */
    fun onConfirmClick(v: View) {
        dismiss()
        onConfirmListener?.onClick()
    }
}
