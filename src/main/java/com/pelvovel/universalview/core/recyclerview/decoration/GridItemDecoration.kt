package com.pelvovel.universalview.core.recyclerview.decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Gaps between grid cells: hGap shared across a row's columns, vGap above every row but the first.
 */
class GridItemDecoration(private val spanCount: Int, private val hGap: Int, private val vGap: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        outRect.left = column * hGap / spanCount
        outRect.right = hGap - (column + 1) * hGap / spanCount
        if (position >= spanCount) outRect.top = vGap
    }
}
