/*
 * Shows a row of text tabs kept in step with a ViewPager. setDataList rebuilds the tabs,
 * setViewPager listens for page changes, and select makes the matching tab bold at 18 while the
 * others stay at 15. Either call order works, because each ends by selecting the pager's current
 * page.
 */
package com.dorsatix.client.views

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 文字标签栏：跟随ViewPager切换，选中项加粗放大，点击切换页面
 */
class TextTabLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var viewPager: ViewPager? = null

    fun setDataList(list: List<String>) {
        removeAllViews()
        list.forEachIndexed { i, title ->
            addView(TextView(context).apply {
                text = title
                setPadding(24, 0, 24, 0)
                // viewPager is read at click time, so tabs built before setViewPager start working
                // once it is set.
                setOnClickListener { viewPager?.currentItem = i }
            })
        }
        // With no pager yet, the first tab is selected.
        select(viewPager?.currentItem ?: 0)
    }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        select(pager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).apply {
                paint.isFakeBoldText = i == position
                textSize = if (i == position) 18f else 15f
            }
        }
    }
}
