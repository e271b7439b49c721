/*
 * Binds store rows into a single-column list laid out by a LinearLayoutHelper. Each row is read
 * from the base adapter with getItem and shows the logo, name, star rating, type with district,
 * and the proportion as a percentage. A distance is added only when LocationCenter has a current
 * position.
 */
package com.dorsatix.client.module.comment.success.vadapter

import com.dorsatix.client.base.view.vlayout.VIEW_TYPE_ITEM
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.BaseBodyViewVAdapter
import com.dorsatix.client.ktx.formatDistance
import com.dorsatix.client.views.StarRateView
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.invisible
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.visible

class StoreFavoriteSectionV2Adapter(mContext: Context) : BaseBodyViewVAdapter<StoreItemB>(mContext) {

    override fun getItemViewType(position: Int): Int {
        // All positions share one item view type, so every row uses the list_item_store layout.
        return VIEW_TYPE_ITEM
    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        val itemView = viewHolder.itemView
        itemView?.let {
            val ivStoreCover = it.findViewById<ImageView>(R.id.iv_store_cover)
            ivStoreCover.load4Round(item.logoUrl)

            val tvStoreName = it.findViewById<TextView>(R.id.tv_store_name)
            tvStoreName.text = item.name

            val srvRate = it.findViewById<StarRateView>(R.id.srv_rate)
            // setRateValue is given an Int, so evaluate is converted with toInt() first.
            srvRate.setRateValue(item.evaluate.toInt())
            val tvAddress = it.findViewById<TextView>(R.id.tv_address)
            // Type and district are joined with one space. For example, "Cafe" and "Eastside" give
            // "Cafe Eastside".
            tvAddress.text = item.typeName + " " + item.district

            val tvShareRate = it.findViewById<TextView>(R.id.tv_share_rate)
            // The proportion sits between the fixed label and a percent sign, so a value of 15
            // shows as the label followed by 15%.
            tvShareRate.text = "共享比例${item.proportion}%"

            // The distance shows only while a current location exists. Otherwise it is made
            // invisible rather than gone, which keeps its space in the row.
            val location = LocationCenter.currentPosition
            if (location != null) {
                val tvDistance = it.findViewById<TextView>(R.id.tv_distance)
                tvDistance.visible()
                // The location only decides whether the distance is visible. The text shown is
                // item.distance as formatted by formatDistance.
                tvDistance.text = formatDistance(item.distance)
            } else {
                val tvDistance = it.findViewById<TextView>(R.id.tv_distance)
                tvDistance.invisible()
            }
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_store
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
