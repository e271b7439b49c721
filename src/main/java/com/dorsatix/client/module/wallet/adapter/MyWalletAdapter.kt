/*
 * Fills rows of the same item_wallet_invite layout that the shop invite adapter uses, with the
 * shop logo, name, time and award. The pay field shows a fixed label followed by the consumed
 * total rather than a role label.
 */
package com.dorsatix.client.module.wallet.adapter

import android.content.Context

import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.pelvovel.repository.bean.wallet.WalletInviteInfoB
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.load4CenterCrop
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.item_wallet_invite.view.*

class MyWalletAdapter(mContext: Context) : BaseRecyclerWithFooterAdapter<BaseB, WalletInviteInfoB>(mContext) {

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.apply {
            // logoUrl must not be null; a null value throws before any text on the row is set.
            iv_head.load4CenterCrop(item.logoUrl!!, R.drawable.img_defaultavatar_male)
            tv_name.text = item.shopName
            tv_time.text = item.createdAt?.utc2Local("yyyy-MM-dd HH:mm:ss")
            tv_money.text = "${item.awardMoney}"
            // consumeMoney is inserted through a string template, so a null amount shows as the
            // word null after the label.
            tv_pay_money.text = "消费总额${item.consumeMoney}"

            setOnClickListenerPro {
                onItemClick?.invoke(getItem(position), position)
            }
        }

    }

    override fun getItemLayoutRes() = R.layout.item_wallet_invite
}
