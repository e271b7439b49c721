/*
 * Shows each string in a tags list as its own row, setting the tv_tag text to that string;
 * GoodsListAdapter fills it with one goods item's tags at a time.
 */
package com.dorsatix.client.module.goods.list.adapter

import android.content.Context

import com.dorsatix.client.R
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import kotlinx.android.synthetic.main.list_item_goods_tags.view.*

class TagsAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, String>(mContext) {
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)

        holder.itemView?.let {
            // The item is the tag string itself and is displayed unchanged.
            it.tv_tag.text = item
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_goods_tags
    }

}
