/*
 * Lets the user build a list of intercept codes by typing or scanning them, one per line in
 * inputField, then saves each non-blank line as an InterceptBean row. Scans go through
 * MNScanManager with multiple scan enabled. handlerResult appends the returned codes to the text,
 * which fires the TextWatcher that toggles the clear button and refreshes the count in titleView.
 * nonBlankLines is recomputed from the current text on each read, so the count, the empty check
 * and the saved rows all see the same filtered lines. Saving inserts through the intercept DAO,
 * returns result code 1002 with isDataSaved set to true, and finishes.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import app.databinding.ScanBaseBinding
import app.util.DateUtils
import app.scan.ScanViewModel
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.bean.InterceptBean
import com.lanletia.barcode.scanner.database.BCDataBase
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import com.maning.mlkitscanner.scan.MNScanManager
import com.maning.mlkitscanner.scan.model.MNScanConfig

class BatchAddInterceptActivity : BaseActivity<ScanBaseBinding>() {

    override fun getLayout(): Int {
        return R.layout.activity_add_intercept
    }
    /**
     * Status bar icons stay light on this screen.
     */
    override fun isStatusBarTextBlack(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Reading viewModel here is its first access, which creates it through viewModels().
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this
    }

    override fun initView() {
        super.initView()
        //标题
        dataBinding.titleInclude.ivLeft.setOnClickListener {
            onBackClick(it)
        }
        //扫一扫
        dataBinding.iconView.setOnClickListener {
            onScanClick(it)
        }
        //标题保存
        dataBinding.titleInclude.ivRight.setOnClickListener {
            onSaveClick(it)
        }
        //编辑框
        dataBinding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs for typed edits and also for setText("") from the clear button and for appends
            // from scans. The clear button is enabled only while there is text.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    dataBinding.actionButton.isEnabled = false
                } else {
                    dataBinding.actionButton.isEnabled = true
                }
                updateCodeCount()
            }
        })
        //清空
        dataBinding.actionButton.setOnClickListener {
            onClearClick(it)
        }
        // Returning false leaves normal EditText handling in place, such as cursor placement,
        // selection and scrolling.
        dataBinding.inputField.setOnTouchListener { v, event ->
            onInputTouch(v, event)
            return@setOnTouchListener false
        }
    }

    // ---- 视图点击 -------------------------------------------------------
    fun onBackClick(view: View) {
        finish()
    }

    fun onScanClick(view: View) {
        scanCode()
    }

    fun onSaveClick(view: View) {
        val inputTxt = dataBinding.inputField.text
        // Both the raw text and the line list are checked, so input made only of blank lines
        // counts as empty.
        if (inputTxt.isNullOrEmpty() || nonBlankLines.isEmpty()) {
            toast("请输入内容！")
        } else {
            // Lines are saved as split, with surrounding spaces kept; only wholly blank lines are
            // dropped. For example, "A\n\n B\n" saves "A" and " B".
            val codeTxts = nonBlankLines
            val codeResultList: ArrayList<InterceptBean> = arrayListOf()
            for (codeTxt in codeTxts) {
                // The timestamp is taken once per line inside the loop, so rows from one save can
                // differ if the clock ticks in between.
                val timeStr = DateUtils.currentDateTime()
                codeResultList.add(
                    InterceptBean(
                        0,
                        timeStr,
                        codeTxt
                    )
                )
            }
            BCDataBase.getInstance().interceptDao().insert(codeResultList)
            showSuccessToast("保存成功!", "已添加${codeTxts.size}条拦截记录")
            val intent = Intent()
            intent.putExtra("isDataSaved", true)
            // Callers can check both code 1002 and the isDataSaved extra to know that rows were
            // added.
            setResult(1002, intent) // 设置返回码和Intent
            finish()
        }
    }

    fun onClearClick(view: View) {
        //拦截重复点击事件
        if (BCUtils.isThrottled()) return
        // Clearing goes through the TextWatcher, which disables this button and resets the count
        // to 0/8000.
        dataBinding.inputField.setText("")
        toast("已清空！")
    }

    fun onInputTouch(view: View, event: MotionEvent) {
        val editText = dataBinding.inputField
        // While the text can scroll, the parent is told not to intercept touches, so the drag
        // scrolls the field and not the page. The request is released on ACTION_UP.
        if (isTextScrollable(editText)) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
    }

    // ------------------------------------------------------------------

    override fun onDestroy() {
        super.onDestroy()

    }

    fun onScanResult(code: Int, data: Intent?) {
        handlerResult(code, data)
    }

    fun handlerResult(resultCode: Int, data: Intent?) {
        // Only resultCode 0 with non-null data is handled; anything else leaves the text
        // unchanged.
        if (data == null || resultCode != 0) return
        val result: ArrayList<String>? = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
        var codeType = 0
        val dateCode: ArrayList<Int>? = data.getIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS")
        if (dateCode != null) {
            codeType = dateCode[0]
        }
        val content = StringBuilder()
        // The success list extra is required: if it is absent, !! throws NullPointerException.
        // Items are joined with "\n" and no trailing separator, so ["A","B"] becomes "A\nB".
        for (i in result!!.indices) {
            content.append(result[i])
            if (i + 1 < result.size) { // 检查是否为最后一个元素
                content.append("\n") // 添加换行符
            }
        }
        // A newline is added after the batch so the next scan starts a fresh line, e.g. "X\n"
        // becomes "X\nA\nB\n". Text without a trailing newline merges with the first code: "X"
        // plus "A" gives "XA".
        dataBinding.inputField.text = dataBinding.inputField.text!!.append(content.toString()).append("\n")
    }

    /**
     * A line counts only if it has non-whitespace, but the kept line is not trimmed.
     */
    val nonBlankLines: List<String>
        get() = dataBinding.inputField.text.toString().split("\n").filter { it.trim().isNotEmpty() } // 过滤掉空行

    fun isTextScrollable(editText: EditText): Boolean {
        val scrollY = editText.scrollY // 获取 EditText 的滚动距离
        // range is the laid-out text height minus the visible text height, e.g. 500 - (300 - 20 -
        // 20) = 240. If the text is shorter, range is negative: with -60 and scrollY 0, both tests
        // fail and the result is false.
        val range: Int = (editText.layout
            .getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom())
                )
        return range != 0 && (scrollY > 0 || scrollY < range - 1)
    }

    val viewModel: ScanViewModel by viewModels()

    fun scanCode() {
        // Mode 0 enables vibration and beep, 1 beep only, 2 vibration only, and any other value
        // neither.
        val mode = SPUtils.getValue("WARNING_TONE_MODE", 0)
        // Scan config
        val config = MNScanConfig.Builder()
            .isShowVibrate(mode == 0 || mode == 2)
            .isShowBeep(mode == 0 || mode == 1)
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

        // Open Scan
        MNScanManager.startScan(
            this,
            config
        ) { resultCode, data ->
            onScanResult(
                resultCode,
                data
            )
        }
    }

    fun updateCodeCount() {
        val inputTxts = nonBlankLines
        // 8000 is only shown as the limit; this class does not block saving more lines.
        dataBinding.titleView.text = "${inputTxts.size}/8000"
    }

}
