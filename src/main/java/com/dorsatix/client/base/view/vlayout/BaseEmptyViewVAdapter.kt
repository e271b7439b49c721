/*
 * A single-row vlayout adapter for an empty-state view that always stays in the list and is shown
 * or hidden by changing its height. Each bind reads isShowView, which starts false. showView and
 * hideView flip it and call notifyDataSetChanged, so the row is rebound at getItemFixHeight or at
 * 0. Subclasses supply the layout, the fixed height and any further binding in ItemViewChange.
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
import com.pelvovel.universalview.ktx.setHeight

abstract class BaseEmptyViewVAdapter(context: Context) :
        DelegateAdapter.Adapter<BaseRecyclerViewHolder>() {

    var context = context

    private var isShowView = false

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
    protected abstract fun getItemFixHeight(): Int

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {

        // Height 0 keeps the row in place but makes it take no space, so the count stays 1 and no
        // insert or remove notice is needed.
        if(isShowView) {
            holder.itemView.setHeight(getItemFixHeight())
        } else {
            holder.itemView.setHeight(0)
        }

        ItemViewChange(holder, position)
    }

    override fun getItemCount() = 1


    /**
     * Final, so the single row always reports VIEW_TYPE_EMPTY.
     */
    final override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_EMPTY
    }


    /**
     * SingleLayoutHelper lays out exactly one item, matching the fixed count of 1.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * 显示空布局
     * 默认隐藏
     */
    fun showView() {
        isShowView = true
        notifyDataSetChanged()
    }


    /**
     * 隐藏空布局
     */
    fun hideView() {
        isShowView = false
        notifyDataSetChanged()
    }

}
