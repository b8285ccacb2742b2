/*
 * Shows a dialog with one text field whose title, hint, starting text and input type come from the
 * constructor, and hands the typed text to an InputCallback when the confirm view is tapped. A
 * clickable phrase in the summary text opens an MNScanManager camera scan, and the length of the
 * first scanned result is written into the field as a number. Views are reached through the
 * binding that BaseBindingDialog inflates before initView, so show must run before anything
 * touches the binding. Showing also focuses the field and raises the keyboard, and dismissing
 * hides it.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import app.databinding.CodeInputBinding
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.maning.mlkitscanner.scan.model.MNScanConfig
import com.maning.mlkitscanner.scan.MNScanManager

/**
 * The context must be an Activity, because startScan casts hostContext to Activity to launch the
 * scanner; inputType is passed unchanged to setInputType on the field.
 */
class BarcodeInputDialog(
    context: Context,
    private val title: String,
    private val inputHint: String,
    private val value: String,
    private val inputType: Int
) : BaseBindingDialog<CodeInputBinding>(context) {

    // 定义点击回调接口
    interface InputCallback {
        fun onResult(result: String)
    }
    /**
     * Stays null until setCallback is called; while null, a confirm tap does nothing. Confirm
     * never dismisses the dialog either way.
     */
    private var callback: InputCallback? = null
    /**
     * Both colour fields are handed to setResultPointConfigs in startScan; scanColor is not the
     * value passed to setScanColor.
     */
    private val scanColor = "#CC22CE6B"
    private val resultPointColor = "#FFFFFFFF"
    // 构造时传入的 Context，用于启动扫描和显示 Toast
    private val hostContext: Context = context
    fun setCallback(onClick: InputCallback) {
        this.callback = onClick
    }

    override fun getLayoutId() = R.layout.dialog_input_code_length

    override fun getBackgroundResId() = R.drawable.shape_dialog_white_bg

    override fun getWidthResId() = context.resources.getDimensionPixelSize(R.dimen.dp337)

    override fun getHeightResId() = context.resources.getDimensionPixelSize(R.dimen.dp240)

    override fun initView() {

        // 定义超链接
        val content = "备注：请仔细核对条码长度，位数计算不对将导致无法识别！可试试扫码自动帮计算位数：扫码计算位数"
        val spannableString = SpannableStringBuilder(content)

        // 找到需要设置超链接的文字在原文本中的起始和结束位置
        val startIndex = content.indexOf("扫码计算位数")
        // The linked phrase is six characters long and occurs only at the end of content, so the
        // span runs from its index to exactly content.length.
        val endIndex = startIndex + 6

        val clickableSpan = object : ClickableSpan() {
            // startScan(0) takes the else branch of the hint text, which names both barcode and QR
            // code targets.
            override fun onClick(widget: View) {
                // 点击后扫码计算位数
                startScan(0)
            }
            override fun updateDrawState(ds: TextPaint) {
                // 设置超链接样式
                ds.color = context.resources.getColor(R.color.color_primary, null)
                ds.isUnderlineText = true
            }
        }

        // 设置超链接样式
        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // 开启movementMethod
        binding.textSummary.movementMethod = LinkMovementMethod.getInstance()
        binding.textSummary.setText(spannableString, TextView.BufferType.SPANNABLE)

        // 设置标题
        binding.textNote.setText(title)
        // 设置提示
        binding.inputCode.hint = inputHint
        // 设置输入类型
        binding.inputCode.setInputType(inputType)
        // 设置值
        binding.inputCode.setText(value)

        // 关闭按钮的点击事件
        binding.textLabel.setOnClickListener {
            onCancelClick(it)
        }
        // 确认按钮的点击事件
        binding.textDetail.setOnClickListener {
            onConfirmClick(it)
        }
        // 输入框的焦点改变事件
        binding.inputCode.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFocusChanged(v, hasFocus)
        }
        // 输入框的文本改变事件
        binding.inputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            // The clear icon is visible only while the field has text. setText calls in initView,
            // onClearClick and handleScanResult also pass through here.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()){
                    binding.imageIcon.visibility = View.GONE
                }else{
                    binding.imageIcon.visibility = View.VISIBLE
                }
            }
        })
        // 清除按钮的点击事件
        binding.imageIcon.setOnClickListener {
            onClearClick(it)
        }
        // AlertDialog's own setup can leave FLAG_ALT_FOCUSABLE_IM set when no view was given
        // through setView, which keeps the soft keyboard away from the field; clearing it lets
        // showKeyboard work.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    override fun show() {
        // On the first show, super.show() runs onCreate, so binding is usable only after this
        // call.
        super.show()
        // 自动请求输入焦点
        binding.inputCode.requestFocus()
        // 显示键盘
        window?.decorView?.postDelayed({
            // The short delay lets the newly shown window take focus first, since a showSoftInput
            // request made before that can be ignored.
            showKeyboard()
        }, 100)
    }

    /** 关闭按钮的点击事件 */
    private fun onCancelClick(view: View) {
        // When BCUtils.isThrottled() returns true the tap is ignored; confirm and clear use the
        // same guard.
        if (BCUtils.isThrottled()) return
        dismiss()
    }

    /** 确认按钮的点击事件 */
    private fun onConfirmClick(view: View) {
        if (BCUtils.isThrottled()) return
        val text = binding.inputCode.text.toString()
        // The text goes out as typed, including an empty string, and the dialog stays open, so
        // closing it is up to the callback owner.
        callback?.onResult(text)
    }

    /** 输入框得到/失去焦点的时候回调 */
    private fun onFocusChanged(view: View?, hasFocus:Boolean) {
        if (hasFocus) {
            // let returns Unit, which is non-null, so the elvis branch runs only when the text is
            // null or empty; losing focus changes nothing.
            binding.inputCode.text?.takeIf { it.isNotEmpty() }?.let {
                binding.imageIcon.visibility = View.VISIBLE
            } ?: binding.imageIcon.apply {
                visibility = View.GONE
            }
        }
    }

    /** 输入框内容清空 */
    private fun onClearClick(view: View?) {
        if (BCUtils.isThrottled()) return
        // Setting empty text triggers afterTextChanged, which hides the clear icon again.
        binding.inputCode.setText("")
    }

    override fun dismiss() {
        super.dismiss()
        // 隐藏输入法
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    private fun showKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.inputCode, 1)
    }

    /** 开始扫描逻辑 */
    private fun startScan(scanType: Int) {
        // 获取当前提示音设置
        val warningToneMode = SPUtils.getValue("WARNING_TONE_MODE", 0)
        val mnScanConfig = MNScanConfig.Builder().apply {
            // WARNING_TONE_MODE selects feedback: 0 turns on vibration and beep, 1 beep only, 2
            // vibration only, and any other value neither.
            this.isShowVibrate(warningToneMode == 0 || warningToneMode == 2)
            this.isShowBeep(warningToneMode == 0 || warningToneMode == 1)
            this.isShowPhotoAlbum(true)
            this.isShowLightController(true)
            this.setActivityOpenAnime(R.anim.activity_anmie_in)
            this.setActivityExitAnime(R.anim.activity_anmie_out)
            this.setScanHintText(when (scanType) {
                1 -> "将取景框对准条形码，即可自动扫描"
                2 -> "将取景框对准二维码，即可自动扫描"
                else -> "将取景框对准条形码/二维码，即可自动扫描"
            })
            this.setScanHintTextColor("#FFFFFF")
            this.setScanHintTextSize(12)
            this.setScanColor("#22CE6B")
            this.setSupportZoom(true)
            this.setSupportMutipleScan(true)
            this.setLaserStyle(MNScanConfig.LaserStyle.Line)
            this.setBgColor("#2A110000")
            this.setGridScanLineColumn(30)
            this.setGridScanLineHeight(0)
            this.setFullScreenScan(false)
            this.setResultPointConfigs(36,10,3,resultPointColor,scanColor)
            // scanType drives both the hint text above and the scanner mode; this dialog only ever
            // passes 0.
            this.setScanType(scanType)
        }.builder()
        // 启动扫描
        MNScanManager.startScan(hostContext as Activity, mnScanConfig) { resultCode: Int, data: Intent? ->
            onScanResult(scanType, resultCode, data)
        }
    }

    /** 扫描结果 */
    private fun onScanResult(scanType: Int,resultCode: Int, data: Intent?){
        // 处理扫描结果
        handleScanResult(resultCode, data, scanType)
    }

    // 处理扫描结果，将识别到的条码长度填入输入框
    private fun handleScanResult(resultCode: Int, data: Intent?, scanType: Int) {
        // A result without an Intent is dropped, and resultCode values other than 0 and 1 fall
        // through the when and do nothing.
        if (data == null) return
        // 扫描结果回调：0 为成功，1 为出错
        when (resultCode) {
            0 -> {
                val list = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
                val listString = data.getIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS")
                val codeType = listString?.get(0) ?: 0
                // 扫描成功
                if (list != null && list.isNotEmpty()) {
                    // Only the first result is used, even with multiple scanning on. A
                    // 13-character code such as 6901234567892 writes 13 into the field and into
                    // the toast.
                    val resultStr = list[0]
                    if (resultStr.isNotEmpty()) {
                        binding.inputCode.setText(resultStr.length.toString())
                        // Moves the cursor after the new digits so further typing appends.
                        binding.inputCode.setSelection(binding.inputCode.text.toString().length)
                        Toast.makeText(hostContext, "识别条码长度为：${resultStr.length}位", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            1 -> {
                val errMsg = data.getStringExtra("INTENT_KEY_RESULT_ERROR")
                if (errMsg != null) {
                    val toast: Toast = Toast.makeText(hostContext, errMsg, Toast.LENGTH_SHORT)
                    toast.setGravity(toast.gravity, 0, 0)
                    toast.show()
                }
            }
        }
    }
}
