/*
 * An edit text whose three text-selection-handle getters return a transparent drawable when the
 * superclass getter throws, after printing the stack trace. Each constructor stores getContext()
 * in mContext after super returns, so that the fallback can load the resource.
 */
package com.lanletia.barcode.scanner.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.lanletia.barcode.scanner.R

class PluginEditText : AppCompatEditText {

    override fun getTextSelectHandle(): Drawable? {
        try {
            return super.getTextSelectHandle()
        } catch (e: Exception) {
            e.printStackTrace()
            // A color resource loaded through getDrawable gives a ColorDrawable, so the handle
            // draws as transparent.
            return mContext.getDrawable(R.color.transparent)
        }
    }

    override fun getTextSelectHandleLeft(): Drawable? {
        try {
            return super.getTextSelectHandleLeft()
        } catch (e: Exception) {
            e.printStackTrace()
            return mContext.getDrawable(R.color.transparent)
        }
    }

    override fun getTextSelectHandleRight(): Drawable? {
        try {
            return super.getTextSelectHandleRight()
        } catch (e: Exception) {
            e.printStackTrace()
            return mContext.getDrawable(R.color.transparent)
        }
    }

    lateinit var mContext: Context

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = getContext()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = getContext()
    }

    constructor(context: Context) : super(context) {
        mContext = getContext()
    }
}
