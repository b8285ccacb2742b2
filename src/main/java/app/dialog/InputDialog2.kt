/*
 * Shows a text-entry dialog filled with an initial value, where the user can type, clear the
 * field, or start a barcode scan whose results are added to the end of the text. Confirm passes
 * the current text to the OnInputListener and leaves the dialog open, so only the close control
 * dismisses it. show focuses the field and raises the soft keyboard after a short delay, and
 * dismiss hides the keyboard again. Clicks on the scan, close, confirm and clear controls are
 * ignored while BCUtils.isThrottled returns true.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import app.databinding.EditTextRowBindingBase
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.maning.mlkitscanner.scan.model.MNScanConfig
import com.maning.mlkitscanner.scan.MNScanManager

/**
 * 手动输入弹窗
 */
class InputDialog2(
    context: Context,
    val title: String,
    val inputHint: String,
    val value: String,
) : BaseBindingDialog<EditTextRowBindingBase>(context) {
    interface OnInputListener {
        /** 确认输入 */
        fun onInput(value: String)
    }

    /**
     * Null until setOnInputListener is called. A confirm click with no listener does nothing.
     */
    private var onInputListener: OnInputListener? = null
    override fun getLayoutId(): Int = R.layout.dialog_input_textview
    override fun getBackgroundResId(): Int = R.drawable.shape_dialog_white_bg

    override fun getWidthResId(): Int = context.resources.getDimensionPixelSize(R.dimen.dp337)

    override fun getHeightResId(): Int = context.resources.getDimensionPixelSize(R.dimen.dp280)

    override fun initView() {
        binding.hintText.setText(title)
        binding.inputField.hint = inputHint
        binding.inputField.setText(value)
        binding.leftIcon.setOnClickListener { onScanClick(it) }
        binding.labelText.setOnClickListener { onCloseClick(it) }
        binding.valueText.setOnClickListener { onConfirmClick(it) }
        // This keeps the clear icon correct when the field gains focus, in addition to the text
        // watcher below.
        binding.inputField.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                onInputFocusChange(
                    v,
                    hasFocus
                )
            }
        // Shows the clear icon only while the field has text. Because this runs on every edit,
        // including setText from clear or scan, the icon follows programmatic changes too.
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.length == 0) {
                    binding.rightIcon.visibility = View.GONE
                } else {
                    binding.rightIcon.visibility = View.VISIBLE
                }
            }
        })
        binding.rightIcon.setOnClickListener { onClearClick(it) }

        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog's window work with the soft keyboard, so
        // the input field can receive typed text.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

    }

    fun onScanClick(v: View) {
        if (BCUtils.isThrottled()) return
        launchScanner()
    }

    fun onCloseClick(v: View) {
        if (BCUtils.isThrottled()) return
        dismiss()
    }

    /**
     * The dialog stays open after the listener is called. Closing it is left to the listener or to
     * the close control.
     */
    fun onConfirmClick(v: View) {
        if (BCUtils.isThrottled()) return
        val inputContent = binding.inputField.getText().toString()
        onInputListener?.onInput(inputContent)
    }

    /**
     * Only gaining focus updates the icon. Losing focus leaves its visibility as it was.
     */
    fun onInputFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (binding.inputField.getText().isNullOrEmpty()) {
                binding.rightIcon.visibility = View.GONE
            } else {
                binding.rightIcon.visibility = View.VISIBLE
            }
        }
    }

    fun onClearClick(v: View) {
        if (BCUtils.isThrottled()) return
        binding.inputField.setText("")
    }

    /** 拉起扫码页，扫码结果追加到输入框 */
    private fun launchScanner() {
        // The stored tone mode decides the scanner feedback: 0 turns on vibration and beep, 1
        // turns on the beep only, 2 turns on vibration only, and any other value turns both off.
        // If nothing is stored, the mode defaults to 0.
        val toneMode = SPUtils.getValue("WARNING_TONE_MODE", 0).toInt()
        val config: MNScanConfig = MNScanConfig.Builder()
            .isShowVibrate((toneMode == 0) || (toneMode == 2))
            .isShowBeep((toneMode == 0) || (toneMode == 1))
            .isShowPhotoAlbum(true)
            .isShowLightController(true)
            .setActivityOpenAnime(R.anim.activity_anmie_in)
            .setActivityExitAnime(R.anim.activity_anmie_out)
            .setScanHintText("将取景框对准条形码/二维码，即可自动扫描")
            .setScanHintTextColor("#FFFFFF")
            .setScanHintTextSize(12)
            .setScanColor("#22CE6B")
            .setSupportZoom(true)
            .setSupportMutipleScan(true)
            .setLaserStyle(MNScanConfig.LaserStyle.Line)
            .setBgColor("#2A110000")
            .setGridScanLineColumn(30)
            .setGridScanLineHeight(0)
            .setFullScreenScan(false)
            .setResultPointConfigs(36, 10, 3, "#FFFFFFFF", "#CC22CE6B")
            .builder()
        // Scanning needs an Activity. If the context chain contains none, this throws instead of
        // starting the scan.
        val activity: Activity =
            findActivity(context)
                ?: throw IllegalStateException("Unable to retrieve Activity from context")
        // The scan result comes back asynchronously through this callback, which passes it to
        // handleScanResult.
        MNScanManager.startScan(activity, config) { resultCode: Int, data: Intent? ->
            handleScanResult(resultCode, data)
        }
    }

    /**
     * Follows the baseContext links through nested ContextWrappers and returns the first Activity
     * it finds. For example, a ContextThemeWrapper around an Activity resolves after one step. The
     * method returns null once the chain reaches a context that is not a wrapper.
     */
    fun findActivity(context: Context): Activity? {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    /**
     * Only result code 0 with non-null data is used. The scanned strings are joined with newlines,
     * and that block plus a final newline is appended to the existing text. For example, existing
     * text "A" and results ["B", "C"] become "AB\nC\n".
     */
    private fun handleScanResult(resultCode: Int, data: Intent?) {
        if (data == null) {
            return
        }
        if (resultCode == 0) {
            val successList =
                data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
            val sb = StringBuilder()
            var i = 0
            while (i < successList!!.size) {
                sb.append(successList.get(i))
                if (i + 1 < successList.size) {
                    sb.append("\n")
                }
                i++
            }
            binding.inputField.setText(binding.inputField.getText().append(sb.toString()).append("\n"))
            // Puts the cursor at the end so that further typing continues after the scanned text.
            binding.inputField.setSelection(binding.inputField.getText().toString().length)
        }
    }

    fun setOnInputListener(onClick: OnInputListener) {
        this.onInputListener = onClick
    }

    private fun showKeyboard() {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.inputField, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Focus is requested after super.show, once the views exist. The keyboard request is posted
     * 100 ms later on the decor view, so it runs after the window has finished showing.
     */
    override fun show() {
        super.show()
        binding.inputField.requestFocus()
        window?.decorView?.postDelayed({ this.showKeyboard() }, 100)
    }

    /**
     * Hides the soft keyboard using the decor view's window token after the dialog has been
     * dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }
}
