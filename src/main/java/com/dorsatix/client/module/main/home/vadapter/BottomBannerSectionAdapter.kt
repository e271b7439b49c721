/*
 * Home-feed section that shows one banner item; tapping anywhere on it opens InviteActivity.
 */
package com.dorsatix.client.module.main.home.vadapter

import android.content.Context
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.dorsatix.client.module.invite.InviteActivity
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.setOnClickListenerPro

class BottomBannerSectionAdapter(context: Context) : SingleViewVAdapter(context) {

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {

        viewHolder.itemView?.run {
            // Inside run, context is the item view's own context, which builds the intent, while
            // the adapter's mContext starts it.
            setOnClickListenerPro {
                mContext.startActivity(InviteActivity.newIntent(context))
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        // Fixed type 5 keeps this section apart from the category (1) and store (3) sections.
        return 5
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_item_bottom_banner
    }
}
