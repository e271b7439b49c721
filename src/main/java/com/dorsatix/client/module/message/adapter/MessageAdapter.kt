/*
 * Fills each message row in the item_message layout with a time, title and content taken from
 * getItem(position). Rows are recycled, so every field is set on each bind.
 */
package com.dorsatix.client.module.message.adapter

import android.content.Context
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.pelvovel.repository.bean.message.MessageB
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder

class MessageAdapter(mContext: Context) : BaseRecyclerWithFooterAdapter<BaseB, MessageB>(mContext) {
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.let{
            // A null createdAt sets tv_time to an empty string rather than leaving the text of a
            // recycled row. Otherwise utc2Local formats the value as year-month-day hour:minute.
            if (item.createdAt != null){
                it.findViewById<TextView>(R.id.tv_time).text = item.createdAt!!.utc2Local("yyyy-MM-dd HH:mm")
            }else{
                it.findViewById<TextView>(R.id.tv_time).text = ""
            }
            it.findViewById<TextView>(R.id.tv_title).text = item.title

            it.findViewById<TextView>(R.id.tv_content).text = item.content
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_message
    }
}
