/*
 * Adds a loading footer to BaseRecyclerAdapter lists, with the footer's look driven by a single
 * state value. Setting mState rebinds only the footer row. footerViewChange then shows a spinner
 * with a loading tip, an end-of-list tip, an error tip, or hides the row.
 */
package com.dorsatix.client.base.view.list

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dorsatix.client.R
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder

abstract class BaseRecyclerWithFooterAdapter<H, E>(
    mContext: Context
) :
    BaseRecyclerAdapter<H, E>(
        mContext
    ) {
    /**
     * Idle and Hide both fall into the else branch of footerViewChange, so the footer is hidden in
     * either case; they differ only to code that reads mState.
     */
    enum class State {
        Idle,
        Loading,
        TheEnd,
        Hide,
        ERROR
    }

    var mState = State.Idle
        set(value) {
            field = value
            // Rebinds only the row at itemCount minus footViewSize. For example, 21 rows with
            // footViewSize 1 rebinds position 20, the last row, so data rows are not redrawn when
            // only the footer state changes.
            notifyItemChanged(getItemCount() - footViewSize)
        }

    override fun getFooterLayoutRes(): Int {
        return R.layout.include_list_loading_footer
    }

    /**
     * Each visible branch sets both the tip text and the spinner visibility, because a rebound
     * footer view keeps whatever the previous state left on it.
     */
    override fun footerViewChange(holder: BaseRecyclerViewHolder) {
        holder.itemView?.let {
            when (mState) {
                State.Loading -> {
                    it.visibility = View.VISIBLE
                    it.findViewById<TextView>(R.id.tv_tip).setText(R.string.base_loading)
                    it.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }
                State.TheEnd -> {
                    it.visibility = View.VISIBLE
                    it.findViewById<TextView>(R.id.tv_tip).setText(R.string.base_no_more)
                    it.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
                State.ERROR -> {
                    it.visibility = View.VISIBLE
                    it.findViewById<TextView>(R.id.tv_tip).setText(R.string.base_no_error)
                    it.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
                else -> it.visibility = View.GONE
            }
        }
    }

}
