/*
 * Fills a recycler list of goods pictures. For each position, the base adapter inflates
 * list_item_goods_images, and itemViewChange loads that item's image URL into iv_picture with
 * rounded corners.
 */
package com.dorsatix.client.module.goods.detail.adapter

import android.content.Context
import android.widget.ImageView
import com.dorsatix.client.R
import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.load4Round

class GoodsImagesAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, ImageB>(mContext) {
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        // A null imgUrl falls back to an empty string before loading.
        holder.itemView.findViewById<ImageView>(R.id.iv_picture).load4Round(item.imgUrl?:"")
    }

    override fun getItemLayoutRes(): Int = R.layout.list_item_goods_images
}
