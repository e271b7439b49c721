/*
 * Shows picked image paths in a grid with an add-button footer, capped at nine images. Add and
 * delete clicks only go out through the listeners, which own picking and removal. The data
 * overrides flip isHideFooter when the count crosses the cap and refresh the footer row, so
 * footerViewChange hides or shows it.
 */
package com.dorsatix.client.module.comment.action.adapter

import android.content.Context
import android.widget.ImageView
import com.dorsatix.client.R
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.load4CenterCrop
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible

class ImageUploadGridAdapter(mContext: Context) : BaseRecyclerAdapter<Any, String>(mContext) {

    private val maxImageNumber = 9
    var onRemoveClickListener: ((position: Int) -> Unit)? = null

    var onAddClickListener: (() -> Unit)? = null

    /**
     * Read by footerViewChange and set only by the add and remove overrides.
     */
    var isHideFooter = false

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_image)
            .load4CenterCrop(getItem(position))
        holder.itemView.findViewById<ImageView>(R.id.iv_image_delete)
            .setOnClickListenerPro {
                // Passes the position this row was bound with, and the listener decides what to
                // remove.
                onRemoveClickListener?.invoke(position)
            }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.grid_pick_picture_item
    }

    override fun getFooterLayoutRes(): Int {
        return R.layout.grid_pick_picture_footer
    }

    override fun footerViewChange(holder: BaseRecyclerViewHolder) {
        if (isHideFooter) {
            holder.itemView.gone()
        } else {
            holder.itemView.visible()
        }
        holder.itemView?.apply {
            setOnClickListener {
                onAddClickListener?.invoke()
            }
        }
    }

    override fun addData(data: List<String>?) {
        super.addData(data)
        // Only an exact count of nine hides the footer: with eight images, adding one gives nine,
        // and the add button goes away.
        if (getDataList().size == maxImageNumber) {
            isHideFooter = true
            // itemCount - footViewSize is the first footer position, so only the footer row is
            // rebound.
            notifyItemChanged(itemCount - footViewSize)
        }
    }

    override fun addData(item: String) {
        super.addData(item)
        if (getDataList().size == maxImageNumber) {
            isHideFooter = true
            notifyItemChanged(itemCount - footViewSize)
        }
    }

    override fun removeItem(position: Int) {
        super.removeItem(position)
        // Going from nine images down to eight brings the add button back.
        if (getDataList().size == maxImageNumber - 1) {
            isHideFooter = false
            notifyItemChanged(itemCount - footViewSize)
        }
    }

    val selectNum: Int
        get() {
            // Free slots left, for example 3 images gives 6.
            return maxImageNumber - getDataList().size
        }
}
