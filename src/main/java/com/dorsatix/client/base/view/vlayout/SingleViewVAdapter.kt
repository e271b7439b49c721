/*
 * A base for vlayout sub-adapters that each show exactly one view, placed by a SingleLayoutHelper.
 * Subclasses supply the layout resource and the binding code. onCreateViewHolder inflates that
 * layout and wraps it through getViewHolder, which can be overridden, and onBindViewHolder passes
 * every bind on to ItemViewChange.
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

/**
 * vt-adapter和RA的区别
 * 1.vt： 是为了实现布局效果，比如横向的列表效果。而RA是为列表节省内存提高效率而出现的
 * 2.vt： 能模拟RA的效果，但是需要增加更多的处理，一般情况下用来做为一套setAdapter
 * 3.因为2的原因，所以vt的adapterList列表里面可以混用别的RA或者别的vt
 */
abstract class SingleViewVAdapter(val mContext: Context) : DelegateAdapter.Adapter<BaseRecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // The view is inflated against the parent for its LayoutParams but is not attached,
        // because the RecyclerView attaches it itself.
        val itemView = LayoutInflater.from(parent.context).inflate(getItemLayoutRes(), parent, false)
        return getViewHolder(itemView)
    }

    /**
     * 可覆盖此方法，拓展ViewHolder
     */
    open fun getViewHolder(itemView: View): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        ItemViewChange(holder, position)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * 布局资源id
     */
    protected abstract fun getItemLayoutRes(): Int

    /**
     * 条目视图变更
     */
    protected abstract fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int)

    override fun getItemCount(): Int {
        // The count is fixed at 1, so each instance contributes a single row to the
        // DelegateAdapter.
        return 1
    }
}
