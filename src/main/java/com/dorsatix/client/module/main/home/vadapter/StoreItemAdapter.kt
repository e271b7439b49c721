/*
 * Shows a home-page section of nearby stores: a title row with an optional subtitle and a
 * check-all link, above a horizontal list of store cards. StoreItemAdapter binds one section item
 * whose view holder hosts an inner RecyclerView driven by NearByAdapter. Assigning datalist copies
 * the stores, raises a change flag and rebinds position 0. ItemViewChange then hands the stores to
 * the inner adapter only while that flag is set. NearByAdapter fills each card, and tapping a card
 * opens that store's home page.
 */
package com.dorsatix.client.module.main.home.vadapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.dorsatix.client.ktx.formatDistance
import com.dorsatix.client.ktx.isNew
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.ktx.invisible
import com.pelvovel.universalview.ktx.load4CenterCrop
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.list_item_home_nearyby_store.view.*
import kotlinx.android.synthetic.main.vlayout_item_home_nearby.view.*

open class StoreItemAdapter (mContext: Context, var sectionTitle: String, var hideSubTitle : Boolean = false): SingleViewVAdapter(mContext){
    var onCheckAllListener:(()->Unit) ?= null

    // The setter refills the existing list instead of swapping the reference, sets isDiff, and
    // asks position 0 to rebind so the new stores reach the inner list.
    var datalist: ArrayList<StoreItemB> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            isDiff = true
            notifyItemChanged(0)
        }

    // set when datalist changes, so the next bind refreshes the inner adapter
    private var isDiff: Boolean = false

    override fun getViewHolder(itemView: View): BaseRecyclerViewHolder {
        return ViewHolder(itemView)
    }

    // Rebinds the title, subtitle visibility and check-all click each time, but refreshes the
    // inner list only after datalist has changed.
    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        val holder = viewHolder as ViewHolder
        val itemView = viewHolder.itemView
        itemView.tv_title.text = sectionTitle
        if (hideSubTitle) {
            itemView.tv_subtitle.gone()
        } else {
            itemView.tv_subtitle.visible()
        }
        itemView.tv_check_all.setOnClickListenerPro { onCheckAllListener?.invoke() }
        // With no stores, the inner list is hidden while the title row stays visible.
        if (datalist.size > 0) {
            itemView.recyclerview.visible()
            // Skipping this when nothing changed keeps ordinary rebinds from resetting the inner
            // list; the item click handler is attached in the same step.
            if (isDiff) {
                holder.adapter.setDataToAdapter(datalist)
                holder.adapter.setOnItemClick { item, _ ->
                    mContext.startActivity(StoreHomePageActivity.newIntent(itemView.context,item.id))
                }
                isDiff = false
            }
        } else {
            itemView.recyclerview.gone()
        }
    }

    inner class ViewHolder(item:View) : BaseRecyclerViewHolder(item){
        /**
         * Created lazily on first access, which happens in init below when the list's adapter is
         * set.
         */
        val adapter: NearByAdapter by lazy {
            NearByAdapter(this@StoreItemAdapter,mContext)
        }

        init {
            item.apply {
                recyclerview.init()
                recyclerview.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
                recyclerview.adapter = adapter
            }
        }

    }

    // Binds one store card per StoreItemB, reading location state from LocationCenter to decide
    // whether to show distance.
    class NearByAdapter (private val storeAdapter: StoreItemAdapter,mContext: Context):BaseRecyclerAdapter<BaseB,StoreItemB>(mContext){

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            val item = getItem(position)
            holder.itemView?.apply {
                iv_store_cover.load4CenterCrop(item.logoUrl,R.color.black_alpha5)
                tv_store_name.text = item.name
                srv_rate.setRateValue(item.evaluate.toInt())
                tv_desc.text = item.district

                // Distance appears only once a current position exists; invisible rather than gone
                // keeps the card layout stable.
                if (LocationCenter.currentPosition != null){
                    tv_distance.visible()
                    tv_distance.text = formatDistance(item.distance)
                }else{
                    tv_distance.invisible()
                }
                // Appends the store's share proportion as a percentage, for example proportion 30
                // renders with a trailing "30%".
                sv_share_rate.text = "共享比例${item.proportion}%"

                // Shows the new-store badge only for items that isNew reports as new; otherwise it
                // takes no space.
                if (item.isNew()) {
                    iv_new.visible()
                }else{
                    iv_new.gone()
                }
            }

        }

        override fun getItemLayoutRes(): Int = R.layout.list_item_home_nearyby_store

    }

    override fun getItemLayoutRes(): Int  = R.layout.vlayout_item_home_nearby
    // Returns the same view type for every position of this section.
    override fun getItemViewType(position: Int): Int = 4
}
