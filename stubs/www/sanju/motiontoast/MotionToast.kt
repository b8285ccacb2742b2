// Stand-in for the MotionToast library (www.sanju.motiontoast, not served): a toast with title and message.
package www.sanju.motiontoast

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import android.widget.Toast

class MotionToast {
    companion object {
        fun createToast(
            context: Activity,
            title: String,
            message: String,
            style: MotionToastStyle,
            position: Int,
            duration: Long,
            font: Typeface?
        ) {
            val pad = (16 * context.resources.displayMetrics.density).toInt()
            // Builds only a plain text view on a solid colour for the style, where MotionToast
            // inflates its own styled layout with an icon.
            val text = TextView(context).apply {
                this.text = "$title\n$message"
                setTextColor(Color.WHITE)
                setBackgroundColor(
                    when (style) {
                        MotionToastStyle.SUCCESS -> 0xFF2E7D32.toInt()
                        MotionToastStyle.WARNING -> 0xFFEF6C00.toInt()
                        MotionToastStyle.ERROR -> 0xFFC62828.toInt()
                    }
                )
                setPadding(pad, pad / 2, pad, pad / 2)
                if (font != null) typeface = font
            }
            Toast(context).apply {
                view = text
                this.duration = if (duration > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                setGravity(position, 0, 0)
                show()
            }
        }
    }
}
