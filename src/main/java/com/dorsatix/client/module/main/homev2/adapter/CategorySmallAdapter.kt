/*
 * Binds a list of primary store categories into item_main_type rows, showing each category's name
 * in tv_name.
 */
package com.dorsatix.client.module.main.homev2.adapter

import android.content.Context
import com.dorsatix.client.R
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import kotlinx.android.synthetic.main.item_main_type.view.*

/**
 * 首页，小类 列表适配器
 */
class CategorySmallAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, StoreCategoryPrimaryB>(mContext) {
    // Every row uses the same layout, whatever its position.
    override fun getItemLayoutRes(): Int {
        return R.layout.item_main_type
    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        // Binding is skipped when the holder has no itemView.
        holder.itemView?.let {
            it.tv_name.text = item.name
        }
    }
}
