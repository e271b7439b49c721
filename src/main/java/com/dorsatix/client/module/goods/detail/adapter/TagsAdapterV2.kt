/*
 * Shows tag strings in a recycler list, one row per tag inflated from list_item_goods_tags_v2,
 * writing each string straight into tv_tag.
 */
package com.dorsatix.client.module.goods.detail.adapter

import android.content.Context
import android.widget.TextView
import com.dorsatix.client.R
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder

class TagsAdapterV2(mContext: Context) : BaseRecyclerAdapter<BaseB, String>(mContext) {

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        // Items are plain Strings, so the text is set with no conversion or null fallback.
        holder.itemView.findViewById<TextView>(R.id.tv_tag).text = item
    }

    override fun getItemLayoutRes(): Int = R.layout.list_item_goods_tags_v2
}
