/*
 * Binds help categories the same way the help list binds entries: the name goes into tv_type of an
 * item_help_type row, and a tap on the row forwards the category and its position to onItemClick
 * when that callback is set.
 */
package com.dorsatix.client.module.help.adapter

import android.content.Context
import com.dorsatix.client.R
import com.pelvovel.repository.bean.help.HelpTypeB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.item_help_type.view.*

class HelpTypeAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, HelpTypeB>(mContext) {
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        // getItem reads the adapter's data at this position, and the click lambda keeps this same
        // item.
        val item = getItem(position)
        holder.itemView?.apply {
            tv_type.text = item.name
            setOnClickListenerPro {
                onItemClick?.invoke(item, position)
            }
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_help_type
    }

}
