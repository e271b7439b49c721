/*
 * Grid adapter for the feedback images: each item shows an image path with a delete button, and a
 * single footer acts as the add button. The list is capped at nine. Adding up to nine hides the
 * footer, and removing back to eight shows it again. The footer is refreshed in place through
 * isHideFooter. Add and delete taps are passed on through two callback properties set by the
 * activity, and selectNum reports the remaining capacity.
 */
package com.dorsatix.client.module.setting.feedback

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dorsatix.client.R
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.load4NoCache
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible

/**
 *  图片添加适配器
 */
class FeedbackImageGridAdapter(mContext: Context) : BaseRecyclerAdapter<Any, String>(mContext) {

    var onAddClickListener: (() -> Unit)? = null
    var onRemoveClickListener: ((index: Int) -> Unit)? = null
    private val maxImageNumber = 9 //最大图片上传数量

    /**
     * Free slots left, for example 9 - 4 = 5 with four images.
     */
    val selectNum: Int
        get() = maxImageNumber - dataList.size

    override fun addData(data: List<String>?) {
        super.addData(data)
        // The footer is hidden only when the count equals the maximum. It is refreshed at
        // itemCount - footViewSize, treated as the footer's position.
        if (dataList.size == maxImageNumber) {
            isHideFooter = true
            notifyItemChanged(itemCount - footViewSize)
        }
    }

    override fun addData(item: String) {
        super.addData(item)
        if (dataList.size == maxImageNumber) {
            isHideFooter = true
            notifyItemChanged(itemCount - footViewSize)
        }
    }

    override fun removeItem(position: Int) {
        super.removeItem(position)
        // The footer reappears only on the step from nine to eight; other removals leave it as it
        // is.
        if (dataList.size == (maxImageNumber - 1)) {
            isHideFooter = false
            notifyItemChanged(itemCount - footViewSize)
        }
    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.iv_image)
        imageView.load4NoCache(getItem(position))
        //图片插件删除图片的动作
        val imageDelete = holder.itemView.findViewById<ImageView>(R.id.iv_image_delete)
        // The position captured at bind time is what the remove callback receives.
        imageDelete.setOnClickListenerPro {
            onRemoveClickListener?.invoke(position)
        }
    }

    //每个item都是一样的。
    override fun getItemLayoutRes(): Int = R.layout.grid_pick_picture_item

    /**
     * Set by the add and remove methods, and read when the footer is bound.
     */
    var isHideFooter: Boolean = false

    //footer都是一样，所以不用判断position
    override fun footerViewChange(holder: BaseRecyclerViewHolder) {
        if (isHideFooter) {
            // gone hides the footer view but still leaves it in the adapter's item count.
            holder.itemView.gone()
        } else {
            holder.itemView.visible()
        }
        // The listener is set again on every footer bind, replacing the previous one.
        holder.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onAddClickListener?.invoke()
            }
        })
    }

    override fun getFooterLayoutRes(): Int = R.layout.grid_pick_picture_footer
}
