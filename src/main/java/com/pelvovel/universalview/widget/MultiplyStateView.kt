/*
 * Frame layout that switches between its first XML child and three state views it inflates itself.
 * Each view is stored in views under its state constant. Assigning mViewState shows the view
 * stored under that key and hides all the others, so a state with no view hides everything.
 */
package com.pelvovel.universalview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorsatix.client.R

/**
 * Wraps one content child from XML and adds its own loading, empty and error views; only the view
 * of the current state is shown.
 */
class MultiplyStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val views = HashMap<Int, View>()

    var mViewState = VIEW_STATE_CONTENT
        set(value) {
            field = value
            views.forEach { (state, view) -> view.visibility = if (state == value) View.VISIBLE else View.GONE }
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the first child counts as content; with no children, VIEW_STATE_CONTENT has no
        // view.
        if (childCount > 0) views[VIEW_STATE_CONTENT] = getChildAt(0)
        addStateView(VIEW_STATE_LOADING, R.layout.universal_state_loading)
        addStateView(VIEW_STATE_EMPTY, R.layout.include_universal_list_state_empty)
        addStateView(VIEW_STATE_ERROR, R.layout.universal_state_error)
        // Reassigns the value to run the setter, which applies a state set before inflation
        // finished, when views was still empty.
        mViewState = mViewState
    }

    private fun addStateView(state: Int, layout: Int) {
        // Added after the content, so the state views draw above it in the frame.
        views[state] = LayoutInflater.from(context).inflate(layout, this, false).also { addView(it) }
    }

    fun setViewState(state: Int) {
        mViewState = state
    }

    fun getView(state: Int): View? = views[state]

    companion object {
        const val VIEW_STATE_CONTENT = 0
        const val VIEW_STATE_ERROR = 1
        const val VIEW_STATE_EMPTY = 2
        const val VIEW_STATE_LOADING = 3
    }
}
