/*
 * A single-line edit text that draws a clear icon at its right edge and erases its text when that
 * icon is tapped. The init block reads the styled attributes and registers the view as its own
 * focus listener and text watcher, and those callbacks set clearIconVisible, which onDraw reads.
 * onMeasure derives iconSize from the measured height and reserves right padding for the icon, so
 * a measure pass must happen before onDraw uses iconSize. onTouchEvent tests each tap against the
 * icon bounds that the last onDraw set.
 */
package com.lanletia.barcode.scanner.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.lanletia.barcode.scanner.R
import kotlin.properties.Delegates

class CustomEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AppCompatEditText(context, attrs, defStyle),
        View.OnFocusChangeListener,
        TextWatcher {

    /**
     * Assigned only in onMeasure; reading it before the first measure throws
     * IllegalStateException.
     */
    private var iconSize: Int by Delegates.notNull()

    private var icon: Drawable? = null

    private lateinit var iconView: ImageView

    private var clearIconVisible = false

    /**
     * Pixel defaults that XML dimensions may replace; the icon's height is the view height minus
     * twice iconVerticalMargin.
     */
    private var iconVerticalMargin = 50
    private var iconEndPadding = 20

    private var iconStartPadding = 20
    /**
     * Falls back to the ic_clear drawable when no icon attribute is given, and starts with the
     * icon hidden.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText)
        icon = attrArray.getDrawable(R.styleable.ClearableEditText_dora_clearIcon)
        iconVerticalMargin = attrArray.getDimensionPixelSize(R.styleable.ClearableEditText_dora_clearIconVerticalMargin, iconVerticalMargin)
        iconEndPadding = attrArray.getDimensionPixelSize(R.styleable.ClearableEditText_dora_clearIconMarginRight, iconEndPadding)
        iconStartPadding = attrArray.getDimensionPixelSize(R.styleable.ClearableEditText_dora_clearIconMarginLeft, iconStartPadding)
        //回收
        attrArray.recycle()

        if (null == icon) {
            icon = resources.getDrawable(R.drawable.ic_clear)
        }
        setClearIconVisible(false)
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The right edge sits iconStartPadding inside the view, plus scrollX because the canvas
        // scrolls with the text; for example, width 600, iconSize 50, padding 20 and scrollX 0
        // give left 530 and right 580.
        icon!!.setBounds(measuredWidth - iconSize - iconStartPadding + scrollX,
                iconVerticalMargin, measuredWidth - iconStartPadding + scrollX,
                measuredHeight - iconVerticalMargin)

        if (clearIconVisible) {
            icon!!.draw(canvas)
        }
    }

    /**
     * Gaining focus shows the icon only when there is text; losing focus always hides it.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            setClearIconVisible(text!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            //如果view设置了wrapcontent属性
            setMeasuredDimension(widthMeasureSpec, icon!!.intrinsicHeight + iconVerticalMargin * 2)
        }

        //初始化叉叉的图片
        iconView.measure(widthMeasureSpec, heightMeasureSpec)
        // For example, a measured height of 150 with margin 50 gives iconSize 50, and right
        // padding 20 + 50 + 20 = 90 keeps the text from running under the icon.
        iconSize = measuredHeight - iconVerticalMargin * 2
        setPadding(iconStartPadding, 0, iconEndPadding + iconSize + iconStartPadding, 0)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        setClearIconVisible(s.isNotEmpty())
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The bounds include scrollX, so the touch x is shifted the same way before the hit
            // test.
            if (clearIconVisible && icon!!.bounds.contains(event.x.toInt() + scrollX, event.y.toInt())) {
                setText("")
            }
        }
        // The event still reaches super, so cursor placement and focus work as usual.
        return super.onTouchEvent(event)
    }

    fun setClearIconVisible(visible: Boolean) {
        clearIconVisible = visible
        // Forces onDraw to run again with the new flag.
        invalidate()
    }

    init {
        // init sets icon before iconView receives it, and iconView must exist before onMeasure
        // calls iconView.measure.
        init(context, attrs)
        iconView = ImageView(context)
        iconView.setImageDrawable(icon)
        gravity = Gravity.CENTER_VERTICAL
        isFocusableInTouchMode = true
        isSingleLine = true
        setLines(1)
    }
}
