/*
 * Image view that clips each draw to a circle centred in the view.
 */
package com.lanletia.barcode.scanner.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that shows its picture clipped to a circle.
 */
class CircleImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * The path is reused and reset on each draw, so no new Path is created per frame.
     */
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        // The radius is half the shorter side. For example, a 200×100 view gets a circle at (100,
        // 50) with radius 50, which leaves the sides outside the circle empty.
        clip.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        // The clip is set before super.onDraw, so the image itself is drawn only inside the
        // circle.
        canvas.clipPath(clip)
        super.onDraw(canvas)
    }
}
