/*
 * Shows a store homepage comment section as one block: a header with the comment total and a
 * check-all action, and a nested list of comments, each with avatar, name, rating, local time,
 * optional text and a horizontal image strip. Data goes from setDataToAdapter into pageB, and on
 * the rebind of position 0 into the shared CommentVmlAdapter, which the body holder attached to
 * its ViewManageLayout when it was created. Each comment row owns an ImagesAdapter that opens an
 * image preview on tap. Its more button calls back through the outer adapter's onMoreClick, and
 * deleteComment and refreshComment then act on the nested list directly.
 */
package com.dorsatix.client.module.store.homepage.vadapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.dorsatix.client.base.view.vml.BaseVmlAdapter
import com.dorsatix.client.base.view.vml.BaseVmlViewHolder
import com.dorsatix.client.module.comment.list.vadapter.OnMoreClick
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.views.StarRateView
import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.ktx.load4Circle
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import org.luyinbros.widget.LinearLayoutManager
import org.luyinbros.widget.ViewManageLayout

class StoreCommentSectionAdapter(mContext: Context) :
    SingleViewVAdapter(mContext) {

    /**
     * Read at click time by each comment row, so setting it after binding still takes effect.
     */
    var onMoreClick: OnMoreClick? = null

    var onCheckAllListener: (() -> Unit)? = null
    /**
     * Lazy so that the holder's init and ItemViewChange use the same instance, created once per
     * section adapter.
     */
    val commentVmlAdapter: CommentVmlAdapter by lazy {
        CommentVmlAdapter(this, mContext)
    }
    private var pageB: PageB<StoreCommentB> = PageB()

    override fun getViewHolder(itemView: View): BaseRecyclerViewHolder {
        return BodyViewHolder(itemView)
    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        (viewHolder as BodyViewHolder).itemView?.apply {
            // Uses the page's total element count, which can differ from the number of comments
            // actually listed.
            findViewById<TextView>(R.id.tv_comment_number).text = "${pageB.totalElements}人评价"

            pageB.content?.let {
                // The cast requires content to be an ArrayList at runtime; any other List type
                // throws ClassCastException.
                commentVmlAdapter.setDataToAdapter(it as ArrayList<StoreCommentB>)
            }

            // The listener is set again on every bind and looks up onCheckAllListener only when
            // clicked.
            findViewById<TextView>(R.id.tv_check_all).setOnClickListenerPro {
                onCheckAllListener?.invoke()
            }

        }
    }

    fun setDataToAdapter(pageB: PageB<StoreCommentB>) {
        this.pageB = pageB
        // The section is one view at position 0, so this triggers ItemViewChange, which pushes the
        // new content into the comment list.
        notifyItemChanged(0)
    }

    /**
     * Removes the comment at position from the list data and redraws the rows.
     */
    fun deleteComment(position: Int) {
        // pageB is left as it was, so a later rebind of the section hands pageB.content to the
        // list again; an out-of-range position throws.
        commentVmlAdapter.dataList.removeAt(position)
        commentVmlAdapter.notifyDataSetChanged()
    }

    fun refreshComment(position: Int) {
        commentVmlAdapter.notifyDataSetChanged()
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_item_store_homepage_comment
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports this same view type.
        return 3
    }

    inner class BodyViewHolder(itemView: View) :
        BaseRecyclerViewHolder(itemView) {
        init {
            itemView.apply {
                // Wiring happens once per holder, so rebinding only changes the data and not the
                // layout manager or adapter.
                findViewById<ViewManageLayout>(R.id.vml_comment).apply {
                    layoutManager = LinearLayoutManager()
                    adapter = commentVmlAdapter
                    visible()
                }
            }
        }
    }


    class CommentVmlAdapter(
        private val storeAdapter: StoreCommentSectionAdapter,
        mContext: Context
    ) :
        BaseVmlAdapter<StoreCommentB>(mContext) {

        override fun getItemLayoutRes(): Int = R.layout.vml_item_store_homepage_comment

        override fun getViewHolder(itemView: View?): ViewHolder = ViewHolder(itemView)

        override fun ItemViewChange(viewHolder: BaseVmlViewHolder, position: Int) {
            (viewHolder as ViewHolder).apply {
                // getItem(position) here reads the same data list that deleteComment removes from.
                val item = getItem(position)
                itemView?.apply {
                    findViewById<ImageView>(R.id.iv_avatar).load4Circle(item.headImgUrl ?: "")
                    findViewById<TextView>(R.id.tv_name).text = item.nickName
                    findViewById<StarRateView>(R.id.srv_rate).setRateValue(item.overallEvaluate)
                    findViewById<TextView>(R.id.tv_time).text =
                        item.creatAt?.utc2Local("yyyy-MM-dd HH:mm")
                    // isBlank also hides text made only of whitespace.
                    if (item.detailedEvaluate.isBlank()) {
                        findViewById<TextView>(R.id.tv_content).gone()
                    } else {
                        findViewById<TextView>(R.id.tv_content).visible()
                        findViewById<TextView>(R.id.tv_content).text = item.detailedEvaluate
                    }
                    // With no images the strip is hidden but its adapter keeps the images of
                    // whatever comment last used this holder.
                    if (item.evaluateImages.isNotEmpty()) {
                        findViewById<RecyclerView>(R.id.recy_imgs).visible()
                        adapter.setDataToAdapter(item.evaluateImages)
                    } else {
                        findViewById<RecyclerView>(R.id.recy_imgs).gone()
                    }
                    // The lambda's position is the image index, not the comment row; the list of
                    // URLs is built from dataList at click time, and the view's context must be an
                    // Activity or the cast throws.
                    adapter.setOnItemClick { t, position ->
                        ImagePreviewActivity.start(
                            this.context as Activity,
                            adapter.dataList.map { it.imgUrl } as ArrayList<String>,
                            position
                        )
                    }
                    findViewById<ImageView>(R.id.iv_more).setOnClickListenerPro {
                        // The row position passed on matches the index deleteComment expects, so a
                        // delete handler can hand it straight back.
                        if (item.report) {//true是举报过的，可以删除;false没有举报过
                            storeAdapter.onMoreClick?.onDelete(item, position)
                        } else {
                            storeAdapter.onMoreClick?.onReport(item, position)
                        }
                    }
                }
            }
        }


        inner class ViewHolder(itemView: View?) : BaseVmlViewHolder(itemView) {
            /**
             * Forced in init below, so each holder builds its image adapter at construction; a
             * null itemView throws there.
             */
            val adapter: ImagesAdapter by lazy {
                ImagesAdapter(this@CommentVmlAdapter, itemView!!.context)
            }

            init {
                itemView?.apply {
                    val context = context

                    findViewById<RecyclerView>(R.id.recy_imgs).apply {
                        this.init()
                        layoutManager = WrapContentLinearLayoutManager(
                            context,
                            RecyclerView.HORIZONTAL,
                            false
                        )
                        adapter = this@ViewHolder.adapter
                    }
                }
            }
        }

        class ImagesAdapter(
            private val commentAdapter: CommentVmlAdapter,
            mContext: Context
        ) : BaseRecyclerAdapter<BaseB, ImageB>(mContext) {
            override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
                val item = getItem(position)
                holder.itemView.apply {
                    // A missing URL is passed as an empty string rather than null.
                    findViewById<ImageView>(R.id.iv_store_comment).load4Round(item.imgUrl ?: "")
                }
            }

            override fun getItemLayoutRes(): Int = R.layout.list_item_homepage_comment
        }
    }
}
