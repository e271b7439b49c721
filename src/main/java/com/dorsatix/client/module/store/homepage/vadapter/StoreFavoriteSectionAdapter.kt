/*
 * Binds StoreItemB entries into store cards that are laid out in a single linear column. Each card
 * shows the logo, name, rating, type and district, and share ratio. The distance appears only when
 * LocationCenter has a current position. A new badge appears for new stores.
 */
package com.dorsatix.client.module.store.homepage.vadapter

import com.dorsatix.client.base.view.vlayout.VIEW_TYPE_ITEM
import android.content.Context
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.BaseBodyViewVAdapter
import com.dorsatix.client.ktx.formatDistance
import com.dorsatix.client.ktx.isNew
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.invisible
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.list_item_store.view.*

class StoreFavoriteSectionAdapter(mContext: Context) : BaseBodyViewVAdapter<StoreItemB>(mContext) {

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.itemView?.let {
            it.iv_store_cover.load4Round(item.logoUrl)
            it.tv_store_name.text = item.name
            it.srv_rate.rateValue = item.evaluate.toInt()
            it.tv_address.text = item.typeName + " " + item.district

            // Builds the share ratio label from a fixed prefix, the proportion and a percent sign,
            // so a proportion of 30 shows the prefix followed by 30%.
            it.tv_share_rate.text = "共享比例" + item.proportion + "%"
            if (LocationCenter.currentPosition != null) {
                it.tv_distance.visible()
                it.tv_distance.text = item.distance.formatDistance()
            } else {
                // Using invisible rather than gone keeps the distance's space, so the row layout
                // does not shift when no location is known.
                it.tv_distance.invisible()
            }

            if (item.isNew()) {
                it.iv_new.visible()
            } else {
                // Using gone removes the badge and its space for stores that are not new.
                it.iv_new.gone()
            }

        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_store
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses VIEW_TYPE_ITEM, so card holders can be reused for any store.
        return VIEW_TYPE_ITEM
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // The linear helper places one store card per row, in list order.
        return LinearLayoutHelper()
    }
}
