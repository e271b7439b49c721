/*
 * Shows each help entry's name in an item_help_list row and makes the whole row clickable. A tap
 * hands the bound entry and its position to onItemClick, and does nothing when no callback is set.
 */
package com.dorsatix.client.module.help.adapter

import android.content.Context
import com.dorsatix.client.R
import com.pelvovel.repository.bean.help.HelpListInfoB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.item_help_list.view.*

class HelpListAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, HelpListInfoB>(mContext) {
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.apply {
            tv_name.text = item.name
            setOnClickListenerPro {
                // The position passed is the one captured when this row was last bound.
                onItemClick?.invoke(item, position)
            }
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_help_list
    }
}
