/*
 * Binds each StoreItemB in the list to a vml_item_store row, filling in the logo, name, rating,
 * address, distance, cost, like count and comment count. Taps on the focus, like, comment and
 * share controls are handed to the OnMultiplyActions listener with the item and its position. When
 * type is 2, the focus button is hidden and no comment tap handler is attached.
 */
package com.dorsatix.client.module.main.homev3.fragment.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.dorsatix.client.ktx.formatDistance
import com.dorsatix.client.views.StarRateView
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.invisible
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.vml_item_store.view.*

class StoreInHomeV2Adapter(mContext: Context, var type: Int) : BaseRecyclerWithFooterAdapter<BaseB,StoreItemB>(mContext) {

    override fun getItemLayoutRes(): Int {
        return R.layout.vml_item_store
    }

    // Set from outside. While it is null, every tap does nothing because each call goes through
    // the safe-call operator.
    var onMultiplyActions: OnMultiplyActions? = null

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item=getItem(position)
        holder.itemView?.run {
            iv_store_cover.load4Round(item.logoUrl)
            tv_store_name.text=item.name
            srv_rate.setRateValue(item.evaluate.toInt())
            // Joins the two fields with a space, so "Cafe" and "Downtown" give "Cafe Downtown".
            tv_address.text=item.typeName+" "+item.district
            // Shows the distance only when a current location is known. invisible keeps the view's
            // space, so the row layout does not shift.
            if(LocationCenter.currentPosition==null){
                tv_distance.invisible()
            }else{
                tv_distance.visible()
                tv_distance.text=item.distance.formatDistance()
            }
            if (type == 2) {
                iv_focus.gone()
            }else{
                iv_focus.visible()
                iv_focus.isActivated=item.focus
                iv_focus.setOnClickListenerPro {
                    // Uses item.focus as it was when the row was bound. The listener must update
                    // the item and rebind the row for the next tap to switch actions.
                    if(item.focus){
                        onMultiplyActions?.unFocus(item,position)
                    }else{
                        onMultiplyActions?.focus(item,position)
                    }
                }
            }
            // A minConsume of 30 is shown as "￥30/元".
            tv_average_cost.text="￥"+item.minConsume+"/元"
            tv_like.text=item.likeNumber.toString()
            tv_like.isActivated=item.like
            tv_like.setOnClickListenerPro {
                // Chooses the action from the view's activated state, which was set from item.like
                // above.
                if(tv_like.isActivated){
                    onMultiplyActions?.unLike(item,position)
                }else{
                    onMultiplyActions?.like(item,position)
                }
            }
            tv_comment.text=item.evaluateNumber.toString()
            if (type != 2) {
                tv_comment.setOnClickListenerPro {
                    onMultiplyActions?.comment(item,position)
                }
            }
            tv_share.setOnClickListenerPro {
                onMultiplyActions?.share(item,position)
            }
        }
    }


    interface OnMultiplyActions {
        fun focus(item: StoreItemB, position: Int)
        fun unFocus(item: StoreItemB, position: Int)
        fun comment(item: StoreItemB, position: Int)
        fun like(item: StoreItemB, position: Int)
        fun unLike(item: StoreItemB, position: Int)
        fun share(item: StoreItemB, position: Int)
    }
}
