/*
 * Collects a prefix, a starting number, a suffix and a count for a run of generated codes, and
 * shows a live note with the first and last code these inputs would produce. Each of the four
 * fields has a clear icon that is shown only while the field has text; a text watcher and a focus
 * listener keep it in step, and every text change recomputes the note through updatePreview.
 * Confirm passes the four trimmed strings to the OnRangeConfirmListener without checking them or
 * closing the dialog. Cancel dismisses the dialog, and dismiss hides the soft keyboard first.
 */
package app.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.lanletia.barcode.scanner.R
import app.databinding.FormBinding2
import com.lanletia.barcode.scanner.utils.BCUtils

/**
 * 批量生成弹窗
 */
class SerialRangeDialog(
    context: Context,
    val title: String,
    val startPrefix: String,
    val startNumber: String,
    val endSuffix: String,
    val drawCount: String,
) : BaseBindingDialog<FormBinding2>(context) {

    /**
     * The values arrive as trimmed strings, so any parsing or range checks are left to the
     * receiver.
     */
    interface OnRangeConfirmListener {
        fun onConfirm(startPrefix: String, startNumber: String, endSuffix: String, count: String)
    }

    /**
     * Null until setOnConfirmListener is called. A confirm click with no listener does nothing.
     */
    private var onConfirmListener: OnRangeConfirmListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_auto_fill
    override fun getBackgroundResId(): Int = R.drawable.shape_dialog_white_bg

    override fun getWidthResId(): Int = context.resources.getDimensionPixelSize(R.dimen.dp337)

    override fun getHeightResId(): Int = context.resources.getDimensionPixelSize(R.dimen.dp360)

    override fun initView() {
        // These texts are set before the text watchers are attached below. So the initial values
        // show no clear icons and no preview note until a field is edited or gains focus.
        binding.inputFirst.setText(startPrefix);
        binding.inputSecond.setText(startNumber);
        binding.inputThird.setText(endSuffix);
        binding.inputFourth.setText(drawCount);

        // All four clear icons share one listener, which decides by view id which field to empty.
        binding.iconFirst.setOnClickListener(clickListener)
        binding.iconSecond.setOnClickListener(clickListener)
        binding.iconThird.setOnClickListener(clickListener)
        binding.iconFourth.setOnClickListener(clickListener)
        binding.valueFifth.setOnClickListener { onCancelClick(it) }
        binding.valueSixth.setOnClickListener { onConfirmClick(it) }
        binding.inputFirst.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                onPrefixFocusChange(
                    v,
                    hasFocus
                )
            }
        binding.inputSecond.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                onNumberFocusChange(
                    v,
                    hasFocus
                )
            }
        binding.inputThird.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                onSuffixFocusChange(
                    v,
                    hasFocus
                )
            }
        binding.inputFourth.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                onCountFocusChange(
                    v,
                    hasFocus
                )
            }
        // The dialog title goes into titleFirst, while titleSecond holds the preview note that
        // updatePreview writes.
        binding.titleFirst.setText(title)

        // Each of the four watchers shows its field's clear icon only while the field is
        // non-empty, then refreshes the preview note.
        binding.inputFirst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.length == 0) {
                    binding.iconFirst.visibility = View.GONE
                } else {
                    binding.iconFirst.visibility = View.VISIBLE
                }
                updatePreview()
            }
        })
        binding.inputSecond.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.length == 0) {
                    binding.iconSecond.visibility = View.GONE
                } else {
                    binding.iconSecond.visibility = View.VISIBLE
                }
                updatePreview()
            }
        })
        binding.inputThird.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.length == 0) {
                    binding.iconThird.visibility = View.GONE
                } else {
                    binding.iconThird.visibility = View.VISIBLE
                }
                updatePreview()
            }
        })

        binding.inputFourth.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.length == 0) {
                    binding.iconFourth.visibility = View.GONE
                } else {
                    binding.iconFourth.visibility = View.VISIBLE
                }
                updatePreview()
            }
        })
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's window take soft-keyboard input for its
        // four fields.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

    }

    fun onCancelClick(v: View) {
        if (BCUtils.isThrottled()) return
        dismiss()
    }

    /**
     * Values are trimmed before they are passed on, and the dialog stays open after the listener
     * is called.
     */
    fun onConfirmClick(v: View) {
        if (BCUtils.isThrottled()) return
        val startPrefix: String = binding.inputFirst.getText().toString().trim()
        val startNumber: String =binding.inputSecond.getText().toString().trim()
        val endSuffix: String = binding.inputThird.getText().toString().trim()
        val drawCount: String = binding.inputFourth.getText().toString().trim()
        onConfirmListener?.onConfirm(startPrefix, startNumber, endSuffix, drawCount)
    }

    /**
     * This and the three focus handlers below update the clear icon only when their field gains
     * focus.
     */
    fun onPrefixFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (binding.inputFirst.getText().isNullOrEmpty()) {
                binding.iconFirst.visibility = View.GONE
            } else {
                binding.iconFirst.visibility = View.VISIBLE
            }
        }
    }


    fun onNumberFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (binding.inputSecond.getText().isNullOrEmpty()) {
                binding.iconSecond.visibility = View.GONE
            } else {
                binding.iconSecond.visibility = View.VISIBLE
            }
        }
    }


    fun onSuffixFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (binding.inputThird.getText().isNullOrEmpty()) {
                binding.iconThird.visibility = View.GONE
            } else {
                binding.iconThird.visibility = View.VISIBLE
            }
        }
    }


    fun onCountFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (binding.inputFourth.getText().isNullOrEmpty()) {
                binding.iconFourth.visibility = View.GONE
            } else {
                binding.iconFourth.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shared by the four clear icons and attached to them in initView.
     */
    val clickListener: View.OnClickListener = View.OnClickListener { v: View ->
        onClearClick(
            v
        )
    }


    /**
     * Each delete id is matched to its own field: the end-suffix id clears the third field and the
     * start-number id clears the second. Clearing triggers that field's watcher, which hides its
     * icon and refreshes the preview. A view with any other id changes nothing.
     */
    fun onClearClick(v: View) {
        val id = v.getId()
        if (id == R.id.iv_prefix_delete) {
            binding.inputFirst.setText("")
        } else if (id == R.id.iv_endsuffix_delete) {
            binding.inputThird.setText("")
        } else if (id == R.id.iv_startnumber_delete) {
            binding.inputSecond.setText("")
        } else if (id == R.id.iv_drawcount_delete) {
            binding.inputFourth.setText("")
        }
    }

    fun setOnConfirmListener(onClick: OnRangeConfirmListener) {
       onConfirmListener= onClick
    }

    /**
     * The note is built only when both the start number and the count are non-empty. The first
     * code is prefix + number + suffix, exactly as typed. The last number is start + count - 1,
     * padded with leading zeros to the typed width. For example, prefix "A", number "0098", suffix
     * "X" and count "5" give "A0098X" and 98+5-1 = 102, which is padded to "0102", giving
     * "A0102X". A wider result is not cut, so "99" with count 2 gives "100".
     */
    fun updatePreview() {
        val startNumberStr: String = binding.inputSecond.getText().toString().trim()
        val drawCountStr: String = binding.inputFourth.getText().toString().trim()

        if (startNumberStr.length > 0 && drawCountStr.length > 0) {
            val start: String = binding.inputFirst.getText().toString().trim() + binding.inputSecond.getText().toString().trim() + binding.inputThird.getText().toString().trim()
            var startStr: Long? = startNumberStr.toLongOrNull()
            // The count is parsed as an Int and the start as a Long. If either does not parse, the
            // result is null and the note is cleared below.
            var endNumStr: Long? = drawCountStr.toIntOrNull()?.let { startStr?.plus(it)?.minus(1) }
            if (endNumStr == null) {
                binding.titleSecond.setText("")
                return
            }
            var endStr = endNumStr.toString()
            val startZeroStr: String = binding.inputSecond.getText().toString().trim()
            // The padding width is the length of the start number as typed, including its leading
            // zeros.
            while (endStr.length < startZeroStr.length) {
                endStr = "0" + endStr
            }
            val end: String = binding.inputFirst.getText().toString().trim() + endStr + binding.inputThird.getText().toString().trim()
            binding.titleSecond.setText("备注：第一个码内容为：" + start + "，最后一个码内容为：" + end)
        } else {
            binding.titleSecond.setText("")
        }
    }

    override fun show() {
        super.show()
    }

    /**
     * The keyboard is hidden before dismissal using the decor view's window token.
     */
    override fun dismiss() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
        super.dismiss()
    }
}
