/*
 * Shows map POI search results as a selectable list, with one check icon on the row whose position
 * equals selectPosition. Binding fills each row with the POI title and with cityName, adName and
 * snippet joined without separators. A tap moves the selection, redraws all rows and passes the
 * tapped item to onItemClick. Loading new data resets the selection to the first row.
 */
package com.dorsatix.client.module.store.map.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.dorsatix.client.R
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.invisible
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible

class AddressListAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB,PoiItem>(mContext) {

    /**
     * -1 means no row is checked until data is loaded through one of the setters below, which set
     * it to 0.
     */
    var selectPosition = -1
    override fun getItemLayoutRes(): Int = R.layout.list_item_store_address_select


    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {

        val bean = getItem(position)
        val itemView = holder.itemView ?: return
        itemView.findViewById<TextView>(R.id.tv_title_primary).text = bean.title
        itemView.findViewById<TextView>(R.id.tv_title_secondary).text = bean.cityName+bean.adName+bean.snippet

        // Rows are recycled, so the icon has to be set in both branches, or a reused view would
        // keep a stale check.
        if (selectPosition == position){
            itemView.findViewById<ImageView>(R.id.iv_selected).visible()
        }else{
            itemView.findViewById<ImageView>(R.id.iv_selected).invisible()
        }

        itemView.setOnClickListenerPro {
            selectPosition = position
            // The old selected index is not kept, so every row is rebound to clear the previous
            // check.
            notifyDataSetChanged()
            onItemClick?.invoke(getItem(position),position)
        }
    }


    override fun setDataToAdapter(data: List<PoiItem>?) {
        // Set before super so the first row shows as checked when the new list binds, even if the
        // user never taps.
        selectPosition = 0
        super.setDataToAdapter(data)
    }

    override fun setDataToAdapterWithAnim(data: List<PoiItem>?, delayMillis: Long) {
        selectPosition  = 0
        super.setDataToAdapterWithAnim(data, delayMillis)
    }
}
