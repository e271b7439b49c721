/*
 * Binds goods items to rows of a recycler list that has a footer, one row per item. Each row
 * holder creates its own horizontal tags list with a TagsAdapter once, when the holder is built,
 * and itemViewChange only refills it, so the nested list is reused as rows are recycled. The cover
 * image, name, price, level badge and review count are set from the item in itemViewChange.
 */
package com.dorsatix.client.module.goods.list.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.list_item_goods.view.*

class GoodsListAdapter(mContext: Context) : BaseRecyclerWithFooterAdapter<BaseB, GoodsItemB>(mContext) {


    inner class ItemViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        val tagsAdapter = TagsAdapter(mContext)

        init {
            itemView.recy_tags.init()
            itemView.recy_tags.layoutManager = WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.recy_tags.adapter = tagsAdapter
        }
    }

    override fun getViewHolder(itemView: View?): ItemViewHolder {
        // A null view throws here through the non-null assertion.
        return ItemViewHolder(itemView!!)
    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        var item = getItem(position)
        val holder = holder as ItemViewHolder

        holder.itemView?.let { that ->
            item.commodityImages?.let { images ->
                if (!images.isEmpty()) {
                    // Only the first image is loaded; a null or empty image list leaves the cover
                    // unchanged.
                    that.iv_cover.load4Round(images[0].imgUrl ?: "")
                }
            }

            that.tv_name.text = item.name
            that.tv_price.text = "￥${item.price}"
            item.recommendLevels?.let { levels ->
                if (levels.isNotEmpty()) {
                    that.iv_tag.visible()
                    // The badge follows only the first recommend level; each of the two listed
                    // level strings maps to its own drawable.
                    that.iv_tag.setImageResource(when (levels[0]) {
                        "新品推荐" -> R.drawable.ic_list_dish_new
                        "店铺主打" -> R.drawable.ic_list_dish_main
                        else -> -1
                    })
                } else {
                    that.iv_tag.gone()
                }
            }

            // Refills this row's reused tags adapter with the current item's tags.
            holder.tagsAdapter.setDataToAdapter(item.tags)

            // The review count is the size of the evaluates list, followed by a fixed suffix.
            that.tv_comment_num.text = "${item.evaluates.size}人评价"
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_goods
    }
}
