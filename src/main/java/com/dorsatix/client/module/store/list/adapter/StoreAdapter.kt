/*
 * Binds one store row of a list with a footer: the StoreItemB at the position fills the rounded
 * cover, name, star rating, type and district line, and price and share line, then the distance
 * text and new badge are shown or hidden. Rows are recycled, so each branch sets visibility both
 * ways and a reused view never keeps the previous store's state.
 */
package com.dorsatix.client.module.store.list.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.dorsatix.client.ktx.formatDistance
import com.dorsatix.client.ktx.isNew
import com.dorsatix.client.views.StarRateView
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.invisible
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.visible

class StoreAdapter(mContext: Context) : BaseRecyclerWithFooterAdapter<BaseB, StoreItemB>(mContext) {
    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_store
    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val storeItemData = getItem(position)
        holder.itemView?.apply {
            findViewById<ImageView>(R.id.iv_store_cover).load4Round(storeItemData.logoUrl)
            findViewById<TextView>(R.id.tv_store_name).text = storeItemData.name
            // The rating is turned into a whole number with toInt before it reaches the star view.
            findViewById<StarRateView>(R.id.srv_rate).setRateValue(storeItemData.evaluate.toInt())
            findViewById<TextView>(R.id.tv_address).text = storeItemData.typeName + " " + storeItemData.district
            // For example, minConsume 50 and proportion 10 give "￥50/人 共享比例10%".
            findViewById<TextView>(R.id.tv_share_rate).text = "￥" + storeItemData.minConsume + "/人" + " 共享比例" + storeItemData.proportion + "%"

            // Distance shows only when LocationCenter holds a current position. Otherwise the view
            // is made invisible rather than gone, so it still takes up its place in the row.
            if (LocationCenter.currentPosition != null) {
                findViewById<TextView>(R.id.tv_distance).visible()
                findViewById<TextView>(R.id.tv_distance).text = storeItemData.distance.formatDistance()
            } else {
                findViewById<TextView>(R.id.tv_distance).invisible()
            }

            // The badge uses gone, so a store that is not new leaves no empty gap.
            if (storeItemData.isNew()){
                findViewById<ImageView>(R.id.iv_new).visible()
            }else{
                findViewById<ImageView>(R.id.iv_new).gone()
            }

        }
    }

}
