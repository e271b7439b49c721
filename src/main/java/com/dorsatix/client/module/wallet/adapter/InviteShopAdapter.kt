/*
 * Fills each row of the item_wallet_invite layout from a wallet invite record: the shop logo, shop
 * name, local creation time, award amount and a role label picked from the record's source. Row
 * taps go to the adapter's onItemClick callback.
 */
package com.dorsatix.client.module.wallet.adapter

import android.content.Context
import android.view.View

import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.pelvovel.repository.bean.wallet.WalletInviteInfoB
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.load4CenterCrop
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.item_wallet_invite.view.*

class InviteShopAdapter(mContext: Context) :
    BaseRecyclerWithFooterAdapter<BaseB, WalletInviteInfoB>(mContext) {

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.apply {
            // A null logoUrl throws here, before any other field of the row is set.
            iv_head.load4CenterCrop(
                item.logoUrl!!,
                R.drawable.img_defaultavatar_male
            )
            tv_time.text = item.createdAt?.utc2Local("yyyy-MM-dd HH:mm:ss")
            tv_name.text = item.shopName
            tv_money.text = "${item.awardMoney}"
            iv_more.visibility = View.VISIBLE

            // The four known source codes each map to a fixed label. Any other value, null
            // included, leaves the label with whatever text this recycled view already had.
            when (item.source) {
                "CONSUMER" -> {
                    tv_pay_money.text = "消费者"
                }
                "CONSUMER_REFERRER" -> {
                    tv_pay_money.text = "消费者推荐人"
                }
                "SHOP_DIRECT_REFERRER" -> {
                    tv_pay_money.text = "店铺直接推荐人"
                }
                "SHOP_INDIRECT_REFERRER" -> {
                    tv_pay_money.text = "店铺间接推荐人"
                }
            }
            // The item is looked up again by position at tap time. If onItemClick is unset, the
            // tap does nothing.
            setOnClickListenerPro {
                onItemClick?.invoke(getItem(position), position)
            }
        }
    }

    override fun getItemLayoutRes() = R.layout.item_wallet_invite
}
