/*
 * Grid layout manager that catches IndexOutOfBoundsException during a layout pass and prints its
 * stack trace. A pass over changed data is then left unfinished instead of ending the app.
 */
package com.pelvovel.universalview.core.recyclerview.layoutmanager

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * GridLayoutManager with the same guard as WrapContentLinearLayoutManager.
 */
class WrapContentGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
