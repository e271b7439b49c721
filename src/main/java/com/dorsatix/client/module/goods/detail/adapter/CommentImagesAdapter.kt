/*
 * Binds each comment image to a grid cell by loading its URL into the cell's ImageView. The base
 * adapter holds the item list and inflates grid_comment_images for every cell.
 */
package com.dorsatix.client.module.goods.detail.adapter

import android.content.Context
import android.widget.ImageView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vml.BaseVmlAdapter
import com.dorsatix.client.base.view.vml.BaseVmlViewHolder
import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.universalview.ktx.load

class CommentImagesAdapter(mContext: Context) : BaseVmlAdapter<ImageB>(mContext) {

    override fun ItemViewChange(viewHolder: BaseVmlViewHolder, position: Int) {
        val item = getItem(position)
        // run is null-safe here, so nothing is bound when the holder has no itemView.
        viewHolder.itemView?.run {
            findViewById<ImageView>(R.id.iv_image).load(item.imgUrl ?: "")
        }
    }

    override fun getItemLayoutRes(): Int = R.layout.grid_comment_images
}
