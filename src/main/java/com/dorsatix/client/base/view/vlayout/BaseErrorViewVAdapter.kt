/*
 * A single-row vlayout adapter for an error view: it inflates the subclass layout, passes each
 * bind to ItemViewChange and reports VIEW_TYPE_ERROR. Unlike the empty-view adapter, it has no
 * show or hide state, so the row is present whenever this adapter sits in the delegate list.
 */
package com.dorsatix.client.base.view.vlayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder

abstract class BaseErrorViewVAdapter(context: Context) :
    DelegateAdapter.Adapter<BaseRecyclerViewHolder>() {

    open fun getViewHolder(itemView: View): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(itemView)
    }

    protected abstract fun getItemLayoutRes(): Int


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(getItemLayoutRes(), parent, false)
        return getViewHolder(view)
    }


    protected abstract fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int)

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        ItemViewChange(holder, position)
    }

    /**
     * The count is always 1, laid out by the SingleLayoutHelper below.
     */
    override fun getItemCount() = 1


    final override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_ERROR
    }


    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }


}
