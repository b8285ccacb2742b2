/*
 * Shows a list of image file paths in a ViewPager with a page counter, and any tap closes the
 * screen. start passes the paths and a starting index in the intent. initView builds an adapter
 * that decodes each file into a new ImageView when the pager asks for that page, and removes the
 * view when the page is dropped. The counter updates on each page selection and is also set
 * directly for the first page.
 */
package com.lanletia.barcode.scanner.activity.common

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.databinding.ScanGuideBinding
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity

/**
 * Full-screen pager over local photo files, opened at the given index.
 */
class CommonPhotoBrowser : BaseActivity<ScanGuideBinding>() {

    companion object {
        fun start(context: Context, photos: ArrayList<String>, index: Int) {
            val intent = Intent(context, CommonPhotoBrowser::class.java)
            intent.putStringArrayListExtra("photos", photos)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }

    override fun getLayout() = R.layout.common_photo_browser

    override fun isStatusBarTextBlack() = false

    override fun initView() {
        super.initView()
        // A missing extra gives an empty pager and a counter that reads 1/0.
        val photos = intent.getStringArrayListExtra("photos") ?: arrayListOf()
        dataBinding.imageView.setOnClickListener { finish() }
        dataBinding.pager.adapter = object : PagerAdapter() {
            override fun getCount() = photos.size

            // Each page is its ImageView itself, so identity is enough to match a view to its
            // page.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                // decodeFile returns null for a path it cannot decode, which leaves that page
                // blank.
                image.setImageBitmap(BitmapFactory.decodeFile(photos[position]))
                image.setOnClickListener { finish() }
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        dataBinding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                dataBinding.textOne.text = "${position + 1}/${photos.size}"
            }
        })
        val index = intent.getIntExtra("index", 0)
        // This is set here too, because onPageSelected does not fire when index is already the
        // current page, as with 0.
        dataBinding.textOne.text = "${index + 1}/${photos.size}"
        dataBinding.pager.currentItem = index
    }
}
