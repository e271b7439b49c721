package com.pelvovel.universalview.ktx

import android.support.v7.widget.RecyclerView
import android.view.View
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager

/**
 * Gives the list a vertical layout manager; callers may replace it.
 */
fun RecyclerView.init() {
    layoutManager = WrapContentLinearLayoutManager(context)
}

/**
 * 滚动至底部 按钮上浮: once the list cannot scroll further down the views rise by distance px,
 * and they sink back when it can again.
 */
fun RecyclerView.addScrollToBottomAnimation(views: Array<out View>, distance: Int) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        var atBottom = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val bottom = !recyclerView.canScrollVertically(1)
            if (bottom == atBottom) return
            atBottom = bottom
            views.forEach { it.animate().translationY(if (bottom) -distance.toFloat() else 0f) }
        }
    })
}

fun RecyclerView.addScrollToBottomAnimation(view: View, distance: Int) = addScrollToBottomAnimation(arrayOf(view), distance)

fun RecyclerView.addScrollToBottomAnimation(view: View, distance: Float) = addScrollToBottomAnimation(arrayOf(view), distance.toInt())
