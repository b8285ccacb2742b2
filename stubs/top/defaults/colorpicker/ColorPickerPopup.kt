// Stand-in for ColorPickerPopup (top.defaults.colorpicker, not served): a dialog with HSV sliders.
package top.defaults.colorpicker

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

class ColorPickerPopup private constructor(private val builder: Builder) {

    class Builder(val context: Context) {
        internal var color = Color.WHITE
        internal var brightness = true
        internal var alpha = false
        internal var ok = "OK"
        internal var cancel = "Cancel"
        internal var indicator = true
        internal var value = true

        fun initialColor(color: Int) = apply { this.color = color }
        fun enableBrightness(enable: Boolean) = apply { brightness = enable }
        fun enableAlpha(enable: Boolean) = apply { alpha = enable }
        fun okTitle(title: String) = apply { ok = title }
        fun cancelTitle(title: String) = apply { cancel = title }
        fun showIndicator(show: Boolean) = apply { indicator = show }
        fun showValue(show: Boolean) = apply { value = show }
        fun build() = ColorPickerPopup(this)
    }

    abstract class ColorPickerObserver {
        abstract fun onColorPicked(color: Int)
    }

    /** Shows the picker for the given view; OK reports the colour, cancel reports nothing. */
    fun show(parent: View, observer: ColorPickerObserver) {
        val context = builder.context
        val hsv = FloatArray(3).also { Color.colorToHSV(builder.color, it) }
        // Without a brightness slider the picked colours are at full brightness.
        if (!builder.brightness) hsv[2] = 1f
        var alpha = Color.alpha(builder.color)
        var color = builder.color
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val indicator = View(context).apply { setBackgroundColor(color) }
        val value = TextView(context).apply { text = String.format("#%08X", color) }
        if (builder.indicator) layout.addView(indicator, LinearLayout.LayoutParams(-1, 120))
        if (builder.value) layout.addView(value)
        fun slider(max: Int, start: Float, set: (Int) -> Unit) = SeekBar(context).apply {
            this.max = max
            progress = start.toInt()
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                    set(progress)
                    color = Color.HSVToColor(alpha, hsv)
                    indicator.setBackgroundColor(color)
                    value.text = String.format("#%08X", color)
                }
                override fun onStartTrackingTouch(bar: SeekBar) {}
                override fun onStopTrackingTouch(bar: SeekBar) {}
            })
            layout.addView(this)
        }
        slider(360, hsv[0]) { hsv[0] = it.toFloat() }
        slider(100, hsv[1] * 100) { hsv[1] = it / 100f }
        if (builder.brightness) slider(100, hsv[2] * 100) { hsv[2] = it / 100f }
        if (builder.alpha) slider(255, alpha.toFloat()) { alpha = it }
        // The parent view goes unused here, as this stub shows an AlertDialog with sliders,
        // whereas the library opens a popup window placed over parent.
        AlertDialog.Builder(context)
            .setView(layout)
            .setPositiveButton(builder.ok) { _, _ -> observer.onColorPicked(color) }
            .setNegativeButton(builder.cancel, null)
            .show()
    }
}
