/*
 * Binds each StoreItemB to the vml_item_store row layout and turns taps on that row into calls on
 * an optional OnMultiplyActions listener. The row's focus and like buttons are drawn from the
 * item's flags, and the listener decides which action to take from that drawn state. The type
 * given at construction chooses whether the focus button appears at all.
 */
package com.dorsatix.client.module.main.homev2.storehome.adapter

import android.content.Context
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vml.BaseVmlAdapter
import com.dorsatix.client.base.view.vml.BaseVmlViewHolder
import com.dorsatix.client.ktx.formatDistance
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.invisible
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.vml_item_store.view.*

class StoreInHomeAdapter(mContext: Context, var type: Int) :
    BaseVmlAdapter<StoreItemB>(mContext) {

    // Set by the owner before rows are tapped; while it is null, every tap on focus, like, comment
    // or share does nothing.
    var onMultiplyActions: OnMultiplyActions? = null
    override fun ItemViewChange(viewHolder: BaseVmlViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.itemView?.run {
            iv_store_cover.load4Round(item.logoUrl) //装载门店封面
            tv_store_name.text = item.name
            srv_rate.setRateValue(item.evaluate.toInt())
            tv_address.text = "${item.typeName} ${item.district}"
            // Distance is shown only once a location fix exists; invisible rather than gone keeps
            // the row's layout the same width either way.
            if (LocationCenter.currentPosition != null) {
                tv_distance.visible()
                tv_distance.text = formatDistance(item.distance)
            } else {
                tv_distance.invisible()
            }
            // Type 0 is the focused-stores list, so its rows hide the button completely; the other
            // types show it activated when item.focus is true.
            if (type == 0) { // 关注的门店 不展示关注按钮
                iv_focus.gone()
            } else {
                iv_focus.visible()
                iv_focus.isActivated = item.focus
                // The click reads item.focus at tap time, so after the presenter flips the flag
                // and the row is redrawn, the next tap sends the opposite action.
                iv_focus.setOnClickListenerPro {
                    if (item.focus) {
                        onMultiplyActions?.unFocus(item, position)
                    } else {
                        onMultiplyActions?.focus(item, position)
                    }
                }
            }
            tv_average_cost.text = "￥${item.minConsume}/元"
            tv_like.text = item.likeNumber.toString()
            tv_like.isActivated = item.like
            // Like state is read from the view's activated flag, set from item.like just above,
            // instead of from the item directly.
            tv_like.setOnClickListenerPro {
                if (tv_like.isActivated) {
                    onMultiplyActions?.unLike(item, position)
                } else {
                    onMultiplyActions?.like(item, position)
                }
            }
            tv_comment.text = item.evaluateNumber.toString()
            // Comment and share carry no state of their own and always pass the item and its bound
            // position straight to the listener.
            tv_comment.setOnClickListenerPro {
                onMultiplyActions?.comment(item, position)
            }
            tv_share.setOnClickListenerPro {
                onMultiplyActions?.share(item, position)
            }
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vml_item_store
    }

    /**
     * 多种处理回调
     */
    interface OnMultiplyActions {
        /**
         * Each callback gets the item and the adapter position it was bound at, which the
         * presenter hands back to refreshItem to redraw that row.
         */
        fun focus(item: StoreItemB, position: Int)
        fun unFocus(item: StoreItemB, position: Int)
        fun like(item: StoreItemB, position: Int)
        fun unLike(item: StoreItemB, position: Int)
        fun comment(item: StoreItemB, position: Int)
        fun share(item: StoreItemB, position: Int)
    }

}
