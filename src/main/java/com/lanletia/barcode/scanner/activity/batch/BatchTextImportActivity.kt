/*
 * Lets the user type barcodes one per line, each optionally followed by a count after an ASCII or
 * full-width comma. The parsed codes and counts go back to the caller as two parallel lists with
 * RESULT_OK. Empty input shows a toast and keeps the screen open.
 */
package com.lanletia.barcode.scanner.activity.batch

import android.content.Intent
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import app.databinding.AbstractEditTextBinding

class BatchTextImportActivity : BaseActivity<AbstractEditTextBinding>() {

    companion object {
        /**
         * The two lists are parallel: the count at index i belongs to the code at index i.
         */
        const val RESULT_CODES = "result_codes"
        const val RESULT_COUNTS = "result_counts"
    }

    override fun getLayout(): Int {
        return R.layout.activity_batch_text_import
    }

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        dataBinding.commonTitle.ivLeft.setOnClickListener {
            finish()
        }
        dataBinding.commonTitle.tvBottom.setOnClickListener {
            importCodes()
        }
        dataBinding.inputField.requestFocus()
    }

    fun importCodes() {
        val input = dataBinding.inputField.text?.toString()
        // Null text gives an empty list, which is then reported with the same toast as blank
        // input.
        val lines = input?.lines()?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
        if (lines.isEmpty()) {
            toast("请输入条码内容")
            return
        }

        val codes = ArrayList<String>()
        val counts = ArrayList<Int>()
        lines.forEach { line ->
            val item = parseLine(line)
            if (item.code.isNotEmpty()) {
                codes.add(item.code)
                counts.add(item.count)
            }
        }

        if (codes.isEmpty()) {
            toast("未识别到有效条码")
            return
        }

        val resultIntent = Intent().apply {
            putStringArrayListExtra(RESULT_CODES, codes)
            putIntegerArrayListExtra(RESULT_COUNTS, counts)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    data class ImportItem(val code: String, val count: Int)

    fun parseLine(line: String): ImportItem {
        /**
         * When both comma kinds appear, maxOf picks the later one; when neither appears, the value
         * is -1. For example, "ABC,2" gives 3, so the code is "ABC" and the count is 2.
         */
        val sepIndex = maxOf(line.indexOf(','), line.indexOf('，'))
        /**
         * A comma at the start or at the very end is not treated as a separator. For example,
         * "ABC," is kept whole as the code, with a count of 1.
         */
        if (sepIndex <= 0 || sepIndex >= line.length - 1) {
            return ImportItem(line.trim(), 1)
        }
        val code = line.substring(0, sepIndex).trim()
        val countText = line.substring(sepIndex + 1).trim()
        /**
         * Text that is not a number, zero or negative falls back to 1, so both "ABC,x" and "ABC,0"
         * become a count of 1.
         */
        val count = countText.toIntOrNull()?.takeIf { it > 0 } ?: 1
        return ImportItem(code, count)
    }
}
