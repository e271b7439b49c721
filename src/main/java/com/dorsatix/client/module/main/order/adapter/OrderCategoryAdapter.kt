/*
 * Binds order category rows, labelling each one either as the fixed all-orders entry or with its
 * year and month. Each row forwards taps to the adapter's item click callback.
 */
package com.dorsatix.client.module.main.order.adapter

import android.content.Context

import com.dorsatix.client.R
import com.pelvovel.repository.bean.order.OrderCategoryInfoB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.item_order_category.view.*

class OrderCategoryAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, OrderCategoryInfoB>(mContext) {

    override fun getItemLayoutRes(): Int = R.layout.item_order_category

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.apply {
            // Position 0 is always labelled 全部, whatever data its item holds.
            if (position == 0) {
                //第一个 “全部”
                tv_content.text = "全部"
            } else {
                // Other rows show the year followed by 年 and the month followed by 月.
                tv_content.text = "${item.year}年${item.month}月"
            }

            setOnClickListenerPro {
                // The item is looked up again at click time by the bound position.
                getOnItemClick()?.invoke(getItem(position), position)
            }
        }
    }
}
