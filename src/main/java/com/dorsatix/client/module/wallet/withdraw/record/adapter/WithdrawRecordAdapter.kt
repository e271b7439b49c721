/*
 * Shows withdrawal records as rows of the item_withdraw_record layout, one WithdrawRecordInfoB per
 * row. The base adapter takes the layout from getItemLayoutRes and calls itemViewChange for each
 * row. itemViewChange fills four TextViews in turn: the amount, the audit status (text and
 * colour), the fee and the creation time.
 */
package com.dorsatix.client.module.wallet.withdraw.record.adapter

import android.content.Context
import android.widget.TextView

import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.pelvovel.repository.bean.wallet.WithdrawRecordInfoB
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder

class WithdrawRecordAdapter constructor(mContext: Context) :
        BaseRecyclerWithFooterAdapter<BaseB, WithdrawRecordInfoB>(mContext) {

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)

        holder.itemView?.run {
            findViewById<TextView>(R.id.tv_withdraw_money).text = "提现${item.price}"
            // Only these three status strings set the status view. Any other value leaves the text
            // and colour as the view last had them.
            when (item.auditStatus) {
                "SUCCESS_AUDIT" -> {
                    findViewById<TextView>(R.id.tv_withdraw_balance).text = "审核通过"
                    findViewById<TextView>(R.id.tv_withdraw_balance).setTextColor(resources.getColor(R.color.colorTextBabyBlue))
                }
                // 审核拒绝
                "FAIL_AUDIT" -> {
                    findViewById<TextView>(R.id.tv_withdraw_balance).text = "审核拒绝"
                    findViewById<TextView>(R.id.tv_withdraw_balance).setTextColor(resources.getColor(R.color.colorAccent))
                }
                "WAIT_AUDIT" -> {
                    findViewById<TextView>(R.id.tv_withdraw_balance).text = "审核中"
                    findViewById<TextView>(R.id.tv_withdraw_balance).setTextColor(resources.getColor(R.color.colorAccentLow))
                }
            }

            findViewById<TextView>(R.id.tv_withdraw_sx).text = "含手续费${item.serviceChargeMoney}"

            // The !! requires createdAt to be non-null, or binding throws. The value is formatted
            // with the pattern yyyy-MM-dd HH:mm, for example 2020-01-05 14:30.
            findViewById<TextView>(R.id.tv_withdraw_time).text = item.createdAt!!.utc2Local("yyyy-MM-dd HH:mm")
        }
    }

    /**
     * The layout used for every normal row, passed to the base adapter.
     */
    override fun getItemLayoutRes(): Int {
        return R.layout.item_withdraw_record
    }
}
