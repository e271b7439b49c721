/*
 * Linear layout manager that defaults to vertical, non-reversed layout. It catches
 * IndexOutOfBoundsException raised while laying out children.
 */
package com.pelvovel.universalview.core.recyclerview.layoutmanager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException raised
 * when data changes during a layout pass.
 */
class WrapContentLinearLayoutManager @JvmOverloads constructor(
    context: Context, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // When the exception is caught, that pass ends where it failed and only the stack
            // trace is printed.
            e.printStackTrace()
        }
    }
}
