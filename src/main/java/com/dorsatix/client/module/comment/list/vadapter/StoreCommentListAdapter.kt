/*
 * Binds a list of store comments into rows of a vlayout list stacked in one column. Each row shows
 * an avatar, name, star rating, local time, optional text and an optional three-column image grid.
 * ViewHolder sets up the image grid once per created row view with its own CommentImagesAdapter,
 * and ItemViewChange only refills it on each bind. The row's more button sends the item to the
 * host-assigned onMoreClick listener, choosing delete or report from the item's report flag.
 */
package com.dorsatix.client.module.comment.list.vadapter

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
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.load4CenterCrop
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import org.luyinbros.widget.ConfigurableViewGroup
import org.luyinbros.widget.GridLayoutManager
import org.luyinbros.widget.ViewManageLayout

class StoreCommentListAdapter(mContext: Context) : BaseBodyViewVAdapter<StoreCommentB>(mContext) {


    /**
     * Assigned by the host; while null, taps on the more button do nothing because both calls use
     * a safe call.
     */
    var onMoreClick: OnMoreClick? = null

    /**
     * The incoming view is forced non-null, so a null itemView throws here.
     */
    override fun getViewHolder(itemView: View?): BaseRecyclerViewHolder = ViewHolder(itemView!!)


    /**
     * Tapping an image casts mContext to Activity, so this adapter must be built with an Activity
     * context.
     */
    inner class ViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {


        // One image adapter per holder, created on first access in init and reused across rebinds
        // so the grid only receives new data.
        val imageAdapter: CommentImagesAdapter by lazy { CommentImagesAdapter(mContext) }

        init {
            // The grid is configured once per created view: three columns, with two 5dp spacing
            // values converted to pixels by dip2px.
            itemView.findViewById<ViewManageLayout>(R.id.vml_images).setLayoutManager(GridLayoutManager(3))
            itemView.findViewById<ViewManageLayout>(R.id.vml_images).setItemDecoration(GridItemVmlDecoration(3, dip2px(mContext, 5f), dip2px(mContext, 5f)))
            itemView.findViewById<ViewManageLayout>(R.id.vml_images).adapter = imageAdapter
            // Opens the full-screen preview of all images of this comment
            imageAdapter.onItemClick = { item, position ->
                ImagePreviewActivity.start(mContext as Activity, imageAdapter.dataList.map { it.imgUrl }, position)
            }
        }

    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {

        val item: StoreCommentB = getItem(position)

        // This cast holds because getViewHolder creates only this ViewHolder type.
        val vHolder = viewHolder as ViewHolder

        vHolder.itemView?.apply {

            // A null avatar URL is passed on as an empty string.
            findViewById<ImageView>(R.id.iv_avatar).load4CenterCrop(item.headImgUrl ?: "")
            findViewById<TextView>(R.id.tv_name).text = item.nickName
            findViewById<StarRateView>(R.id.srv_rate).setRateValue(item.overallEvaluate)
            // The UTC creation time is shown in local time as year-month-day hour:minute; a null
            // time leaves the text null.
            findViewById<TextView>(R.id.tv_time).text = item.creatAt?.utc2Local("yyyy-MM-dd HH:mm")
            // isBlank also hides text made only of whitespace, such as "  ".
            if (item.detailedEvaluate.isBlank()) {
                findViewById<TextView>(R.id.tv_content).gone()
            } else {
                // Both branches set visibility because row views are recycled; a row reused from a
                // comment with text would otherwise stay visible.
                findViewById<TextView>(R.id.tv_content).visible()
                findViewById<TextView>(R.id.tv_content).text = item.detailedEvaluate
            }
            // When the grid is hidden, its adapter keeps the previous row's images but they are
            // not shown.
            if (item.evaluateImages.isNotEmpty()) {
                findViewById<ViewManageLayout>(R.id.vml_images).visible()
                vHolder.imageAdapter.setDataToAdapter(item.evaluateImages)
            } else {
                findViewById<ViewManageLayout>(R.id.vml_images).gone()
            }
            // Already reported comments offer deletion instead of another report
            findViewById<ImageView>(R.id.iv_more).setOnClickListenerPro {
                // The position handed to the listener is the one captured at bind time.
                if (item.report) {
                    onMoreClick?.onDelete(item, position)
                } else {
                    onMoreClick?.onReport(item, position)
                }
            }
        }

    }

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun getItemLayoutRes(): Int = R.layout.vlayout_item_comment

    /**
     * Every position reports the same item view type.
     */
    override fun getItemViewType(position: Int): Int = VIEW_TYPE_ITEM
}
