/*
 * Sets an ImageView from a drawable resource id, or a transparent color when null.
 */
package adapter

import android.widget.ImageView

object ImageBindings {
    @JvmStatic
    fun setImageRes(imageView: ImageView, res: Int?) {
        res?.let {
            imageView.setImageResource(it)
        } ?: imageView.setImageResource(android.R.color.transparent)
    }
}
