/*
 * Gives grid items spacing so that each horizontal gap between neighbours is hGap, and every row
 * after the first gets vGap on top.
 */
package com.dorsatix.client.base.view.vml

import android.graphics.Rect

import org.luyinbros.widget.ConfigurableViewGroup

class GridItemVmlDecoration(
    var spanCount: Int,
    var hGap: Int,
    var vGap: Int
) :
    ConfigurableViewGroup.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect?,
        itemPosition: Int,
        parent: ConfigurableViewGroup?
    ) {
        // A zero spanCount would divide by zero below.
        if (spanCount == 0 || itemPosition < 0) return
        val row = itemPosition / spanCount // 当前位于第几行
        val column = itemPosition % spanCount // 当前位于第几列
        // 更新Left的占空比
        outRect?.left = (column * (hGap.toFloat() / spanCount)).toInt()
        // 更新Right的占空比
        outRect?.right = (hGap - (column + 1) * (hGap.toFloat() / spanCount)).toInt()
        if (row != 0) { // 其余行的空间大小
            outRect?.top = vGap
        }
    }
}
