/*
 * Fills each row of the item_wallet_invite_vip layout from a wallet invite record: the invited
 * user's avatar, name, local creation time and award amount. Row taps go to onItemClick with the
 * item and its position.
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
import kotlinx.android.synthetic.main.item_wallet_invite_vip.view.*

class InviteVipAdapter(mContext: Context) :
    BaseRecyclerWithFooterAdapter<BaseB, WalletInviteInfoB>(mContext) {

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.apply {
            // A missing user or avatar URL becomes an empty string, so this row never throws for
            // lack of an image, unlike the shop rows that use logoUrl!!.
            iv_head.load4CenterCrop(
                item.user?.avatarUrl ?: "",
                R.drawable.img_defaultavatar_male
            )

            tv_name.text = item.user?.name
            // The time is formatted as yyyy-MM-dd HH:mm:ss. A null createdAt sets the text to
            // null.
            tv_time.text = item.createdAt?.utc2Local("yyyy-MM-dd HH:mm:ss")
            tv_money.text = "${item.awardMoney}"

            setOnClickListenerPro {
                onItemClick?.invoke(getItem(position), position)
            }
        }
    }

    override fun getItemLayoutRes() = R.layout.item_wallet_invite_vip
}
