/*
 * Binds each store settlement record to a list_item_store_settle row in a footer-aware recycler
 * adapter, showing the logo, name, district, local creation time and a colored review status.
 * itemViewChange runs for each bound position and looks up every view by id each time.
 */
package com.dorsatix.client.module.store.settlelist.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.pelvovel.repository.bean.store.StoreSettleB
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.load4Round

class StoreSettleListAdapter(mContext: Context)
    : BaseRecyclerWithFooterAdapter<BaseB, StoreSettleB>(mContext) {

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {

        val item = getItem(position)
        holder.itemView?.run {
            findViewById<ImageView>(R.id.iv_store_cover)
                    .load4Round(item.logoUrl)

            findViewById<TextView>(R.id.tv_store_name)
                    .text = item.name

            findViewById<TextView>(R.id.tv_address)
                    .text = item.district

            // createdAt is read as a UTC time and shown in local time, to the minute.
            findViewById<TextView>(R.id.tv_time).text = item.createdAt.utc2Local("yyyy-MM-dd HH:mm")


            findViewById<TextView>(R.id.tv_status).run {
                // auditType 0, 1 and 2 map to under review in yellow, approved in baby blue and
                // rejected in red. Any other value sets neither text nor color, so the view keeps
                // whatever it showed before.
                when (item.auditType) {
                    0 -> {
                        // 审核中
                        this.text = "审核中"
                        this.setTextColor(
                                ContextCompat.getColor(this.context, R.color.colorYellow))
                    }
                    1 -> {
                        // 审核通过
                        this.text = "审核通过"
                        this.setTextColor(
                                ContextCompat.getColor(this.context, R.color.colorTextBabyBlue))
                    }
                    2 -> {
                        // 审核拒绝
                        this.text = "审核拒绝"
                        this.setTextColor(
                                ContextCompat.getColor(this.context, R.color.colorRed))
                    }
                }
            }
        }

    }


    /**
     * Every row uses this one layout, which must hold each id looked up in itemViewChange.
     */
    override fun getItemLayoutRes(): Int {

        return R.layout.list_item_store_settle
    }
}
