/*
 * Shows one goods item's detail block as the single row of a section adapter: the name, the price,
 * a recommendation icon, a row of tags, a row of images and a comment count. Setting goodsInfo or
 * commentNum calls notifyItemChanged(0), and ItemViewChange then reads both fields again. Each
 * holder builds its tag and image adapters once, in its init block, and puts them on two
 * horizontal RecyclerViews. Binding only hands new lists to those adapters. Tapping an image opens
 * a preview of every image URL the image adapter holds at that moment.
 */
package com.dorsatix.client.module.goods.detail.vadapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.dorsatix.client.module.goods.detail.adapter.GoodsImagesAdapter
import com.dorsatix.client.module.goods.detail.adapter.TagsAdapterV2
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.universalib.ktx.setLeftDrawable
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager
import com.pelvovel.universalview.ktx.init

class GoodsInfoSectionAdapter(context: Context) : SingleViewVAdapter(context) {

    /**
     * The adapter has only one row, so any new value re-binds position 0. A null value stops
     * ItemViewChange from setting the name, price, icon, tags and images, but the comment count is
     * still updated.
     */
    var goodsInfo: GoodsItemB? = null
        set(value) {
            field = value
            notifyItemChanged(0)
        }
    var commentNum:Int = 0
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    /**
     * There is one layout, so every position uses view type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        // This cast depends on getViewHolder always returning an ItemViewHolder.
        val holder = viewHolder as ItemViewHolder
        holder.itemView?.let { view ->
            this.goodsInfo?.run {
                view.findViewById<TextView>(R.id.tv_goods_name).text = this.name
                // The price is turned into text and placed after a yuan sign.
                view.findViewById<TextView>(R.id.tv_price).text = "￥" + this.price
                // When recommendLevels is null, this block does nothing, so the name's left
                // drawable keeps whatever it had before.
                this.recommendLevels?.let {
                    if (it.isNotEmpty()){
                        // Only the first recommendation label picks the icon. Each of the two
                        // known labels maps to its own drawable, and any other label passes -1.
                        view.findViewById<TextView>(R.id.tv_goods_name).setLeftDrawable(when(it[0]){
                            "店铺主打" -> R.drawable.ic_list_dish_main_v2
                            "新品推荐" -> R.drawable.ic_list_dish_new_v2
                            else -> -1
                        })
                    }else{
                        view.findViewById<TextView>(R.id.tv_goods_name).setLeftDrawable(-1)
                    }
                }
                holder.tagsAdapter.setDataToAdapter(tags)
                holder.imagesAdapter.setDataToAdapter(commodityImages)
            }

            // This line sits outside the goodsInfo block, so the count is written even when
            // goodsInfo is null. For example, 3 becomes "3人评价".
            view.findViewById<TextView>(R.id.tv_comment_number).text = "${commentNum}人评价"
        }

    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_item_goods_detail_info
    }

    override fun getViewHolder(itemView: View): BaseRecyclerViewHolder {
        return ItemViewHolder(itemView)
    }

    /**
     * The class is inner so it can use the outer adapter's mContext to build its child adapters.
     */
    inner class ItemViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView){
        val tagsAdapter = TagsAdapterV2(mContext)
        val imagesAdapter = GoodsImagesAdapter(mContext)
        init {
            itemView.let { view ->
                view.findViewById<RecyclerView>(R.id.recy_tags).init()
                view.findViewById<RecyclerView>(R.id.recy_tags).layoutManager =
                    WrapContentLinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
                view.findViewById<RecyclerView>(R.id.recy_tags).adapter = tagsAdapter

                view.findViewById<RecyclerView>(R.id.recy_images).init()
                view.findViewById<RecyclerView>(R.id.recy_images).layoutManager = WrapContentLinearLayoutManager(
                    view.context, RecyclerView.HORIZONTAL, false)
                view.findViewById<RecyclerView>(R.id.recy_images).adapter = imagesAdapter
                // Clicking an image opens the preview with all image URLs of this goods item
                imagesAdapter.setOnItemClick { item, p ->
                    ImagePreviewActivity.start(view.context as Activity, imagesAdapter.getDataList().map { it.imgUrl?:"" }, p)
                }
            }
        }
    }
}
