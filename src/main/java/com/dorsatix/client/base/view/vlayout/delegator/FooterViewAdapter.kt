/*
 * Footer for a paged list, holding one item whose look follows mState. Callers set mState; the
 * setter asks for position 0 to be rebound, and ItemViewChange then applies the height, tip text
 * and progress bar for that state. Loading, TheEnd and ERROR show a 48-high row with text, while
 * every other state collapses the row.
 */
package com.dorsatix.client.base.view.vlayout.delegator

import com.dorsatix.client.base.view.vlayout.VIEW_TYPE_FOOTER
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView

import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.setHeight
import com.pelvovel.universalview.ktx.visible

class FooterViewAdapter(context: Context) :
    SingleViewVAdapter(context) {

    /**
     * Assigning a value, even the same one, triggers a rebind of the only item, so the view always
     * matches the latest state.
     */
    var mState: State = State.Idle
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_FOOTER
    }

    /**
     * Display states of the footer view
     */
    enum class State {
        /**
         * Idle and Hide have no branch of their own; both fall to the collapsed case.
         */
        Idle, Loading, TheEnd,Hide ,ERROR
    }


    override fun getItemLayoutRes(): Int {
        return R.layout.include_list_loading_footer

    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        // Returns early when the holder has no view, which makes the later non-null assertion
        // hold.
        viewHolder.itemView ?: return
        val itemView = viewHolder.itemView!!
        when (mState) {
            State.Loading -> {
                itemView.setHeight(dip2px(mContext, 48f))
                itemView.findViewById<TextView>(R.id.tv_tip).setText(R.string.base_loading)
                // Fades the tip to full opacity over 400 ms, with a hardware layer used while it
                // runs.
                itemView.findViewById<TextView>(R.id.tv_tip).animate().withLayer()
                    .alpha(1.0f).setDuration(400)
                itemView.findViewById<ProgressBar>(R.id.progressBar).visible()
            }

            State.TheEnd -> {
                itemView.setHeight(dip2px(mContext, 48f))
                itemView.findViewById<TextView>(R.id.tv_tip).setText(R.string.base_no_more)
                itemView.findViewById<TextView>(R.id.tv_tip).animate().withLayer()
                    .alpha(1.0f).setDuration(400)
                // Only Loading makes the progress bar visible; TheEnd and ERROR hide it.
                itemView.findViewById<ProgressBar>(R.id.progressBar).gone()
            }
            State.ERROR -> {
                itemView.setHeight(dip2px(mContext, 48f))
                itemView.findViewById<TextView>(R.id.tv_tip).setText(R.string.base_no_error)
                itemView.findViewById<TextView>(R.id.tv_tip).animate().withLayer()
                    .alpha(1.0f).setDuration(400)
                itemView.findViewById<ProgressBar>(R.id.progressBar).gone()
            }
            else -> {
                // Height 1 rather than 0 keeps the item in the layout while hiding it; the text
                // and bar are left as the previous state set them.
                itemView.setHeight(dip2px(mContext, 1f))
            }
        }
    }

}
