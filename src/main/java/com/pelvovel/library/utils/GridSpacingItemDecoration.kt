/*
 * Computes each item's offsets from its column, so every column gets the same width.
 */
package com.pelvovel.library.utils

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 网格等间距：每列左右间距均分，includeEdge时四周也留出spacing
 */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) :
        RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // For example, with spanCount 3 and spacing 30, left/right are 30/10, 20/20 and 10/30,
            // so every gap between items and each outer edge is 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // With the same numbers, left/right are 0/20, 10/10 and 20/0: gaps stay 30 and the
            // edges get nothing.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
