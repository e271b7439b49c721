/*
 * Binds order rows: logo, shop name, a line with shop type, address and local time, price, an
 * optional bounty, and a payment status. The status sets the label text and colour and whether the
 * evaluate button shows. Taps on the whole row go to the adapter's item click callback. Taps on
 * the evaluate button of a paid order go to onCommentClickListener.
 */
package com.dorsatix.client.module.main.order.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View

import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.pelvovel.repository.bean.order.OrderInfoB
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.load4CenterCrop
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.item_order_list.view.*

class OrderListAdapter(mContext: Context) : BaseRecyclerWithFooterAdapter<BaseB, OrderInfoB>(mContext) {

    // Receives the shop id and order id, in that order, when the evaluate button of a SUCCESS_PAY
    // row is tapped.
    var onCommentClickListener: ((storeId: Int, orderId: Int) -> Unit)? = null

    override fun getItemLayoutRes(): Int = R.layout.item_order_list

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.apply {
            iv_logo.load4CenterCrop(item.logoUrl, -1, true)
            tv_store_name.text = item.shopName
            // The shop type, address and time are joined with two spaces, and the UTC time is
            // converted to local time as yyyy-MM-dd HH:mm.
            tv_type_address_time.text = "${item.shopTypeName}  ${item.address}  ${item.time.utc2Local("yyyy-MM-dd HH:mm")}"
            tv_price.text = "￥${item.price}"
            if (item.bounty != null) {
                tv_bounty.text = "（奖励：${item.bounty}）"
            } else {
                tv_bounty.text = ""
            }
            // Only these three status strings are handled; any other value changes neither the
            // status label nor the evaluate button.
            when (item.orderStatus) {
                "WAIT_PAY" -> {
                    tv_pay_state.text = "未支付"
                    tv_pay_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                    sv_evaluate.visibility = View.GONE
                }
                "SUCCESS_PAY" -> {
                    tv_pay_state.text = "已支付"
                    tv_pay_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextBabyBlue))
                    sv_evaluate.visibility = View.VISIBLE
                    // The evaluate click handler is attached only on this branch, which is the
                    // only one that shows the button.
                    sv_evaluate.setOnClickListenerPro {
                        onCommentClickListener?.invoke(item.shopId, item.id)
                    }
                }
                "CLOSE_PAY" -> {
                    tv_pay_state.text = "支付关闭"
                    tv_pay_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray))
                    sv_evaluate.visibility = View.GONE
                }
            }

            setOnClickListenerPro {
                getOnItemClick()?.invoke(getItem(position), position)
            }
        }
    }

}
