/*
 * Binds the secondary store category list, filling each row's title with the item's name. Unlike
 * the primary adapter, it keeps no selection and sets no click listener.
 */
package com.dorsatix.client.module.main.category.adapter

import android.content.Context

import com.dorsatix.client.R
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import kotlinx.android.synthetic.main.list_item_store_category_secondary.view.*

class StoreCategorySecondaryAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, StoreCategoryB>(mContext) {

    // Only the title view is set here, so any other view in the row layout keeps its layout
    // defaults.
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val bean = getItem(position)
        holder.itemView?.apply {
            sv_title.setText(bean.name)
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_store_category_secondary
    }
}
