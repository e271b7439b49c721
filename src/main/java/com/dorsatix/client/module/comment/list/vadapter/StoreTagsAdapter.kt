/*
 * Shows store tags as activated chips labelled with the tag name and its count. Each bind rebuilds
 * the label from the item at that position.
 */
package com.dorsatix.client.module.comment.list.vadapter

import android.content.Context
import android.view.View
import com.dorsatix.client.R
import com.pelvovel.repository.bean.store.StoreTagB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.widget.SimpleView

class StoreTagsAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, StoreTagB>(mContext) {

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.run {
            // Tag names are cut to at most 20 characters
            val name = if (item.tagName.length > 20) {
                item.tagName.substring(0, 20)
            } else item.tagName
            // For example, tagName "Service" with number 12 gives "Service(12)"; a 25-character
            // name keeps its first 20 characters before the bracket.
            val tab = "$name(${item.number})"
            findViewById<SimpleView>(R.id.tv_tab).text = tab
            // Every chip is marked activated, whatever the item, so the activated-state styling
            // always applies.
            findViewById<SimpleView>(R.id.tv_tab).isActivated = true
        }
    }

    override fun getItemLayoutRes(): Int = R.layout.list_item_store_tag

}
