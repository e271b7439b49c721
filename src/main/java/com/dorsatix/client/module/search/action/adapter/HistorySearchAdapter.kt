/*
 * Binds a list of plain strings into item_hot_search rows. Each string becomes the text of the
 * tv_tab view, and a tap on the row passes that string and its position to onItemClick, if one is
 * set.
 */
package com.dorsatix.client.module.search.action.adapter

import android.content.Context

import com.dorsatix.client.R
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.SimpleView

class HistorySearchAdapter(mContext: Context) :
    BaseRecyclerAdapter<BaseB, String>(mContext) {

    override fun getItemLayoutRes(): Int {
        return R.layout.item_hot_search
    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val itemView = holder.itemView
        val textTag = itemView.findViewById<SimpleView>(R.id.tv_tab)

        textTag.setText(getItem(position))
        itemView.setOnClickListenerPro {
            // When tapped, the item is looked up again by the position captured at bind time, not
            // taken from a value saved during binding.
            onItemClick?.invoke(getItem(position), position)
        }
    }

}
