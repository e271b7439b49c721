/*
 * Shows a black full-screen ViewPager built in code. It has one Glide-loaded ImageView per string
 * in the "images" extra and opens at the "position" extra. A tap on any image finishes the
 * activity.
 */
package com.dorsatix.client.module.others.imagepreview

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * 图片预览：可左右滑动的全屏图片（网络地址或本地路径），点击关闭
 */
class ImagePreviewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getStringArrayExtra("images")
        setContentView(ViewPager(this).apply {
            setBackgroundColor(Color.BLACK)
            adapter = object : PagerAdapter() {
                // The "images" extra must be present; start always puts it.
                override fun getCount() = images.size

                // Each page object is its ImageView, so an identity check is enough.
                override fun isViewFromObject(view: View, any: Any) = view === any

                // A new ImageView is created for each page, added to the container and returned as
                // the page object, which destroyItem later removes.
                override fun instantiateItem(container: ViewGroup, position: Int) = ImageView(context).also {
                    container.addView(it)
                    Glide.with(it).load(images[position]).into(it)
                    it.setOnClickListener { finish() }
                }

                override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
            }
            // This is set after the adapter so the count is known; ViewPager clamps an index
            // beyond the last page.
            currentItem = intent.getIntExtra("position", 0)
        })
    }

    companion object {
        /**
         * Null entries in the list pass through toTypedArray into the string array extra.
         */
        fun start(activity: Activity, images: List<String?>, position: Int = 0) {
            activity.startActivity(Intent(activity, ImagePreviewActivity::class.java)
                    .putExtra("images", images.toTypedArray()).putExtra("position", position))
        }
    }
}
