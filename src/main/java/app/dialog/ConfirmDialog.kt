/*
 * Shows a fixed-size agreement dialog with a title, a description whose first and last "《"-started
 * runs become tappable links, and cancel and confirm buttons. The constructor stores the texts,
 * and initView later pushes them into the binding, builds the link spans and wires the buttons.
 * Every button or link press is reported through one OnActionListener as one of the four integer
 * action codes. Cancel and confirm close the dialog before notifying, while the links notify
 * without closing it.
 */
package app.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.databinding.AbstractStatsBinding
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.utils.BCUtils

class ConfirmDialog : BaseBindingDialog<AbstractStatsBinding> {

    /**
     * Action codes passed to onAction: 0 cancel, 1 confirm, 2 first link, 3 last link. Each getter
     * returns its constant unchanged.
     */
    companion object {
        const val ACTION_CANCEL: Int = 0
        const val ACTION_CONFIRM: Int = 1
        const val ACTION_LINK_1: Int = 2
        const val ACTION_LINK_2: Int = 3

        fun getActionConfirm(): Int {
            return ACTION_CONFIRM
        }

        fun getActionLink1(): Int {
            return ACTION_LINK_1
        }

        fun getActionLink2(): Int {
            return ACTION_LINK_2
        }

        fun getActionCancel(): Int {
            return ACTION_CANCEL
        }
    }

    private var title: String = ""
    private var description: String = ""
    private var confirmText: String = "同意"
    private var cancelText: String = "不同意"
    /**
     * Height in dp, turned into pixels by getHeightResId; the width is fixed at 320 dp.
     */
    private var dialogHeight: Float = 300f

    private var listener: OnActionListener? = null

    constructor(
        context: Context,
        title: String = "",
        description: String = "",
        confirmText: String = "同意",
        cancelText: String = "不同意",
        dialogHeight: Float = 300f
    ) : super(context) {
        this.title = title
        this.description = description
        this.confirmText = confirmText
        this.cancelText = cancelText
        this.dialogHeight = dialogHeight
    }

    /**
     * Despite the name, this returns a pixel size, not a resource id.
     */
    override fun getHeightResId(): Int {
        return BCUtils.dp2px(context, dialogHeight)
    }

    override fun getWidthResId(): Int {
        return BCUtils.dp2px(context, 320f)
    }

    override fun initView() {
        binding.labelText.text = title

        // Create a SpannableStringBuilder to hold the colored text
        val spannableBuilder = SpannableStringBuilder()
        spannableBuilder.append(description)

        // Position of the first "《" link
        val linkStart1 = description.indexOf("《")
        // Each link is taken to be exactly six characters long from its "《". For example, a "《" at
        // index 10 yields the span 10 until 16, applied only if the text is at least 16 characters
        // long.
        val linkEnd1 = linkStart1 + 6

        // Position of the last "《" link
        val linkStart2 = description.lastIndexOf("《")
        // When the description holds a single "《", indexOf and lastIndexOf agree, so both spans
        // cover the same range. With none, both starts are -1 and no span is set.
        val linkEnd2 = linkStart2 + 6

        // Create a ClickableSpan for the first link
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Link taps only notify the listener; the dialog stays open.
                listener?.onAction(getActionLink1())
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.resources.getColor(R.color.colorPrimary, null)
                ds.isUnderlineText = false
            }
        }

        // Apply the ClickableSpan only when the link lies inside the text
        if (linkStart1 >= 0 && linkEnd1 <= spannableBuilder.length) {
            spannableBuilder.setSpan(
                clickableSpan1,
                linkStart1,
                linkEnd1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        // Create a ClickableSpan for the last link
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onAction(getActionLink2())
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.resources.getColor(R.color.colorPrimary, null)
                ds.isUnderlineText = false
            }
        }

        // Apply the ClickableSpan only when the link lies inside the text
        if (linkStart2 >= 0 && linkEnd2 <= spannableBuilder.length) {
            spannableBuilder.setSpan(
                clickableSpan2,
                linkStart2,
                linkEnd2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        // Apply the spannable text to TextView
        binding.valueText.movementMethod = LinkMovementMethod.getInstance()
        // Setting LinkMovementMethod is what routes taps on the TextView to the ClickableSpans.
        // Without it, the links render but never fire.
        binding.valueText.setText(spannableBuilder, TextView.BufferType.SPANNABLE)

        binding.titleText.apply {
            text = cancelText
            isVisible = text.isNotEmpty()
        }
        // The divider follows the cancel button, so an empty cancelText hides both and leaves only
        // the confirm button.
        binding.divider.isVisible = binding.titleText.text.isNotEmpty()
        // The dialog is dismissed before the listener runs, so the listener sees an already closed
        // dialog.
        binding.titleText.setOnClickListener {
            dismiss()
            listener?.onAction(ACTION_CANCEL)
        }

        binding.subtitleText.apply {
            text = confirmText
            setOnClickListener {
                dismiss()
                listener?.onAction(ACTION_CONFIRM)
            }
        }
    }

    override fun getBackgroundResId(): Int {
        return R.drawable.bg_dialog
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_agreement
    }

    /**
     * A null listener means every action is silently dropped, though cancel and confirm still
     * close the dialog.
     */
    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }

    interface OnActionListener {
        fun onAction(action: Int)
    }

}
