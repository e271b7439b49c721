/*
 * Binds HotSearchInfoB items into the same item_hot_search layout that the history adapter uses,
 * showing each item's name in tv_tab. A row tap hands the whole bean and its position to
 * onItemClick, so the listener can use any of its fields and not only the displayed name.
 */
package com.dorsatix.client.module.search.action.adapter

import android.content.Context

import com.dorsatix.client.R
import com.pelvovel.repository.bean.search.HotSearchInfoB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.SimpleView

class HotSearchAdapter(mContext: Context) :
    BaseRecyclerAdapter<BaseB, HotSearchInfoB>(mContext) {

    override fun getItemLayoutRes(): Int {
        return R.layout.item_hot_search
    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val itemView = holder.itemView
        val textTag = itemView.findViewById<SimpleView>(R.id.tv_tab)
        val bean = getItem(position)
        textTag.setText(bean.name)
        itemView.setOnClickListenerPro {
            // The bean is fetched again by position at click time and is not the bean value bound
            // above.
            onItemClick?.invoke(getItem(position), position)
        }
    }

}
