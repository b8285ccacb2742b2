/*
 * Edits one line of text in a dialog that can also be filled from a barcode scan. initView fills
 * the editor from the constructor values and wires throttled buttons for scan, cancel, confirm and
 * clear. The clear icon's visibility follows whether the editor is empty. show focuses the editor
 * and raises the soft keyboard, and dismiss hides it again. launchScanner starts the scanner on
 * the Activity behind the context and feeds its result into applyScanResult, which overwrites the
 * editor text.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import app.databinding.EditorBaseBinding
import com.maning.mlkitscanner.scan.MNScanManager
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.maning.mlkitscanner.scan.model.MNScanConfig

class InputDialog : BaseBindingDialog<EditorBaseBinding> {

    private var title: String = ""
    private var inputHint: String = ""
    private var value: String = ""
    private var inputType: Int = InputType.TYPE_CLASS_TEXT

    private var listener: OnConfirmListener? = null

    constructor(
        context: Context,
        title: String,
        inputHint: String,
        value: String,
        inputType: Int = InputType.TYPE_CLASS_TEXT
    ) : super(context) {
        this.title = title
        this.inputHint = inputHint
        this.value = value
        this.inputType = inputType
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun initView() {
        binding.hintText.text = title
        binding.editor.hint = inputHint
        // The input type is set before the initial text, so the value is shown under the requested
        // keyboard and input mode.
        binding.editor.inputType = inputType
        binding.editor.setText(value)

        binding.leftIcon.setOnClickListener {
            // The click is skipped whenever BCUtils.isThrottled() reports true. The other
            // buttons are guarded the same way.
            if (BCUtils.isThrottled()) {
                return@setOnClickListener
            }

            // Launch the scanner
            launchScanner()
        }

        binding.firstText.setOnClickListener {
            // Check if the click is too frequent
            if (BCUtils.isThrottled()) {
                return@setOnClickListener
            }

            // Dismiss the dialog
            dismiss()
        }

        // Confirm does not dismiss the dialog; the listener receives the current text and decides
        // whether to close it.
        binding.secondText.setOnClickListener {
            if (BCUtils.isThrottled()) {
                return@setOnClickListener
            }

            // Notify the listener about the confirmation
            listener?.onConfirm(binding.editor.text.toString())
        }

        // On focus, the clear icon is shown only when there is text to clear, matching the
        // TextWatcher rule below.
        binding.editor.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val input = binding.editor.text
                if (input == null || input.isEmpty()) {
                    binding.rightIcon.visibility = View.GONE
                } else {
                    binding.rightIcon.visibility = View.VISIBLE
                }
            }
        }

        binding.editor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    binding.rightIcon.visibility = View.GONE
                } else {
                    binding.rightIcon.visibility = View.VISIBLE
                }
            }
        })

        binding.rightIcon.setOnClickListener {
            if (BCUtils.isThrottled()) {
                return@setOnClickListener
            }
            // Emptying the text fires afterTextChanged, which hides this same icon.
            binding.editor.setText("")
        }

        // With FLAG_ALT_FOCUSABLE_IM cleared, the dialog window can interact with the soft
        // keyboard, which show relies on.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    override fun show() {
        super.show()
        binding.editor.requestFocus()
        // The keyboard request is posted 100 ms later so it runs after the window and editor are
        // attached and focused; an immediate call right after show may be ignored.
        window?.decorView?.postDelayed(
            {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.editor, InputMethodManager.SHOW_IMPLICIT)
            }, 100L
        )
    }

    override fun dismiss() {
        // The keyboard is hidden using the decor view's window token, so it closes along with the
        // dialog.
        super.dismiss()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    /**
     * Width and height come from dimension resources, converted to pixels.
     */
    override fun getHeightResId(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.dp183)
    }

    override fun getWidthResId(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.dp337)
    }

    override fun getBackgroundResId(): Int {
        return R.drawable.shape_dialog_white_bg
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_input
    }

    interface OnConfirmListener {

        fun onConfirm(text: String)
    }

    fun launchScanner() {
        // Stored mode: 0 enables vibration and beep, 1 beep only, 2 vibration only. Any other
        // value disables both.
        val warningMode = (SPUtils.getValue("WARNING_TONE_MODE", 0) as Number).toInt()

        val scanConfig = MNScanConfig.Builder()
            .isShowVibrate(warningMode == 0 || warningMode == 2)  // 是否需要震动
            .isShowBeep(warningMode == 0 || warningMode == 1)     // 是否需要提示音
            .isShowPhotoAlbum(true)     // 是否需要相册
            .isShowLightController(true) // 是否需要控制手电筒
            .setActivityOpenAnime(R.anim.scale_in)              // Activity 打开的动画
            .setActivityExitAnime(R.anim.scale_out)             // Activity 退出的动画
            .setScanHintText("将取景框对准条形码/二维码，即可自动扫描") // 扫描的提示语
            .setScanHintTextColor("#FFFFFF")                 // 扫描的提示语颜色
            .setScanHintTextSize(12)                      // 扫描的提示语字体大小
            .setScanColor("#22CE6B")                      // 扫描边线颜色
            .setSupportZoom(true)                    // 是否支持手动缩放
            .setSupportMutipleScan(true)              // 是否支持多扫
            .setLaserStyle(MNScanConfig.LaserStyle.Line)    // 扫描线样式
            .setBgColor("#2A110000")                    // 非扫描区域背景颜色
            .setGridScanLineColumn(30)                    // 网格扫描的列数
            .setGridScanLineHeight(0)                     // 网格扫描线的高度
            .setFullScreenScan(false)                        // 是否全屏扫描
            .setResultPointConfigs(36, 10, 3, "#FFFFFFFF", "#CC22CE6B") //自定义扫描结果点的大小以及颜色
            .builder()

        // The scanner must be started from an Activity; a context with no Activity in its wrapper
        // chain throws here.
        val activity = findActivity(context)
            ?: throw IllegalStateException("Unable to retrieve Activity from context")
        MNScanManager.startScan(activity, scanConfig) { resultCode, intent ->
            applyScanResult(resultCode, intent)
        }
    }

    /**
     * 安全获取 Activity
     */
    fun findActivity(ctx: Context): Activity? {
        // Unwraps ContextWrapper layers one baseContext at a time until an Activity appears. It
        // returns null when the chain ends in a non-wrapper.
        return when {
            ctx is Activity -> ctx
            ctx is ContextWrapper -> findActivity(ctx.baseContext)
            else -> null
        }
    }

    /**
     * 把扫码结果写入输入框
     */
    fun applyScanResult(resultCode: Int, data: Intent?) {
        // Only result code 0 with a non-null Intent is applied; anything else leaves the editor
        // untouched.
        if (data == null || resultCode != 0) return
        val results = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
        val sb = StringBuilder()
        // Multiple scan results are joined with newlines and no trailing newline, so ["a", "b"]
        // becomes "a\nb".
        results!!.forEachIndexed { index, result ->
            sb.append(result)
            if (index < results.size - 1) sb.append("\n")
        }
        binding.editor.setText(sb.toString())
        // Moves the cursor to the end of the inserted text.
        binding.editor.setSelection(sb.toString().length)
    }
}
