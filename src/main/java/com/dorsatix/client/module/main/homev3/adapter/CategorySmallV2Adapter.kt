/*
 * Binds a list of StoreCategoryPrimaryB items into rows inflated from item_main_type_v2, showing
 * only each item's name in the tv_name text view.
 */
package com.dorsatix.client.module.main.homev3.adapter

import android.content.Context
import android.widget.TextView
import com.dorsatix.client.R
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder

class CategorySmallV2Adapter(mContext: Context) : BaseRecyclerAdapter<BaseB, StoreCategoryPrimaryB>(mContext) {
    override fun getItemLayoutRes() = R.layout.item_main_type_v2

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        // Reads the item for this position on each bind, so a recycled row shows the current
        // item's name.
        val item = getItem(position)
        holder.itemView?.apply {
            this.findViewById<TextView>(R.id.tv_name).apply {
                text = item.name
            }
        }
    }
}
