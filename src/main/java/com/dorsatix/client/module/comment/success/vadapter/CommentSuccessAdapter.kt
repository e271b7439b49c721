/*
 * Binds a single header view whose back and share buttons forward clicks to an optional
 * OnBtnClickListener.
 */
package com.dorsatix.client.module.comment.success.vadapter

import android.content.Context
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.SimpleView

class CommentSuccessAdapter(context: Context) : SingleViewVAdapter(context) {

    override fun getItemViewType(position: Int): Int {
        // Every position reports view type 0, which matches the one header layout.
        return 0
    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        itemView?.let {
            val btnBack = it.findViewById<SimpleView>(R.id.btn_back)
            // The listener is read when the click happens, so onBtnClickListener can be assigned
            // after binding. While it is null, clicks do nothing.
            btnBack.setOnClickListenerPro {
                onBtnClickListener?.onBack()
            }
            val btnShare = it.findViewById<SimpleView>(R.id.btn_share)
            btnShare.setOnClickListenerPro {
                onBtnClickListener?.onShare()
            }
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_header_comment_success
    }

    interface OnBtnClickListener {
        fun onBack()
        fun onShare()
    }

    var onBtnClickListener: OnBtnClickListener? = null
}
