/*
 * Renders goods reviews as a linear vlayout section, one row per review with avatar, name, star
 * rating, local time, text and a nested three-column image grid. Each ViewHolder builds its own
 * CommentImagesAdapter once in init, and binding only swaps that adapter's data. Taps on the more
 * icon go to the host's OnMoreClick, and image taps open ImagePreviewActivity.
 */
package com.dorsatix.client.module.goods.detail.vadapter

import com.dorsatix.client.base.view.vlayout.VIEW_TYPE_ITEM
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.BaseBodyViewVAdapter
import com.dorsatix.client.base.view.vml.GridItemVmlDecoration
import com.dorsatix.client.module.goods.detail.adapter.CommentImagesAdapter
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.views.StarRateView
import com.pelvovel.repository.bean.comment.GoodsCommentB
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.load4Circle
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import org.luyinbros.widget.GridLayoutManager
import org.luyinbros.widget.ViewManageLayout

/**
 * 商品评价适配器
 */
class GoodCommentSectionAdapter(mContext: Context) :
    BaseBodyViewVAdapter<GoodsCommentB>(mContext) {
    /**
     * Set by the host; while null, taps on the more icon do nothing.
     */
    var onMoreClick: OnMoreClick? = null
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_item_comment
    }

    override fun getViewHolder(itemView: View?): BaseRecyclerViewHolder {
        // itemView is asserted non-null, so a null view throws here.
        return ViewHolder(itemView!!)
    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        // The cast holds because getViewHolder always creates this ViewHolder.
        val holder: ViewHolder = viewHolder as ViewHolder
        holder.itemView?.run {
            findViewById<ImageView>(R.id.iv_avatar).load4Circle(item.headImgUrl?:"")
            findViewById<TextView>(R.id.tv_name).text = item.nickName
            findViewById<StarRateView>(R.id.srv_rate).setRateValue(item.overallEvaluate)
            // Converted from UTC to local time as year-month-day hour:minute; a null creatAt
            // leaves the text null.
            findViewById<TextView>(R.id.tv_time).text = item.creatAt?.utc2Local("yyyy-MM-dd HH:mm")
            findViewById<TextView>(R.id.tv_content).text = item.detailedEvaluate
            // Replaces the holder's image list with this review's images.
            holder.imageAdapter.setDataToAdapter(item.evaluateImages)
            findViewById<ImageView>(R.id.iv_more).setOnClickListenerPro {
                // Reviews flagged report offer deletion; all others offer reporting.
                if (item.report) {
                    onMoreClick?.onDelete(item, position)
                } else {
                    onMoreClick?.onReport(item, position)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_ITEM
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        /**
         * Created lazily on first use in init, so each holder keeps one image adapter for its
         * whole life.
         */
        val imageAdapter by lazy { CommentImagesAdapter(mContext) }
        init {

            itemView.findViewById<ViewManageLayout>(R.id.vml_images).run {
                // Three columns with 5dp gaps both ways, configured once per holder rather than on
                // every bind.
                setLayoutManager(GridLayoutManager(3))
                itemView.findViewById<ViewManageLayout>(R.id.vml_images).setItemDecoration(
                    GridItemVmlDecoration(
                        spanCount = 3,
                        hGap = mContext.dip2px(5f),
                        vGap = mContext.dip2px(5f)
                    )

                )
                setAdapter(imageAdapter)

                // The URL list is read at click time, so the preview opens at the tapped index
                // among the currently bound review's images; mContext must be an Activity or the
                // cast throws.
                imageAdapter.setOnItemClick { item, position ->
                    ImagePreviewActivity.start(
                        mContext as Activity,
                        imageAdapter.dataList.map { it.imgUrl },
                        position
                    )
                }
            }
        }

    }

    /**
     * Each callback receives the review and the position it was bound at.
     */
    interface OnMoreClick {
        fun onDelete(item: GoodsCommentB, position: Int)
        fun onReport(item: GoodsCommentB, position: Int)
    }
}
