/*
 * Binds the primary store category list, showing each row's name and circular image. One row is
 * marked with a visible divider. A tap moves that mark by updating selectPosition and rebinding
 * every row, then passes the tapped item and position to onItemClick.
 */
package com.dorsatix.client.module.main.category.adapter

import android.content.Context

import com.dorsatix.client.R
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.load4Circle
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.list_item_store_category_primary.view.*

class StoreCategoryPrimaryAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, StoreCategoryPrimaryB>(mContext) {

    // Index of the highlighted row. It starts at 0, so the first row is highlighted before any
    // tap.
    var selectPosition = 0

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val bean = getItem(position)
        holder.itemView?.apply {
            sv_title.setText(bean.name)
            if (selectPosition == position) {
               view_divider.visible()
            } else {
                view_divider.gone()
            }
            iv_avatar.load4Circle(bean.imgUrl.toString())
            // The position is captured when the row is bound. If row 0 is selected and row 2 is
            // tapped, selectPosition becomes 2 and the full refresh hides row 0's divider and
            // shows row 2's.
            setOnClickListenerPro {
                selectPosition = position
                notifyDataSetChanged()
                onItemClick?.invoke(getItem(position), position)
            }
        }
    }


    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_store_category_primary
    }
}
