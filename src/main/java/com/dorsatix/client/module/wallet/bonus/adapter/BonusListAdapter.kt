/*
 * Fills each row of the bonus list from a BonusInfoB using the item_bonus layout, with a fixed
 * title, the record's creation time and its price.
 */
package com.dorsatix.client.module.wallet.bonus.adapter

import android.content.Context
import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.pelvovel.repository.bean.wallet.BonusInfoB
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import kotlinx.android.synthetic.main.item_bonus.view.*

class BonusListAdapter(mContext: Context) : BaseRecyclerWithFooterAdapter<BaseB, BonusInfoB>(mContext) {

    override fun getItemLayoutRes(): Int = R.layout.item_bonus

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.apply {
            tv_title.text = "奖励"
            // utc2Local converts the stored UTC createdAt to local time and formats it with the
            // given year-to-seconds pattern.
            tv_time.text = item.createdAt.utc2Local("yyyy-MM-dd HH:mm:ss")
            // The plus sign is prepended to every price by plain string concatenation, whatever
            // its value.
            tv_money.text = "+" + item.price
        }
    }
}
