/*
 * Shows a store home-page section of recommended goods as a horizontal list inside a multi-state
 * view, with a "check all" action and per-item clicks. The host calls setDataToAdapter, which
 * copies the goods into dataList and triggers a rebind. ItemViewChange then either shows the empty
 * state or passes dataList and onItemClick to the InnerGoodAdapter owned by the ViewHolder.
 * InnerGoodAdapter binds each good's rounded cover, name and tag icon.
 */
package com.dorsatix.client.module.store.homepage.vadapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.pelvovel.repository.bean.goods.GoodRecommendB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import com.pelvovel.universalview.widget.MultiplyStateView
import kotlinx.android.synthetic.main.list_item_homepage_recommend_goods.view.*
import kotlinx.android.synthetic.main.vlayout_item_store_homepage_recommend_goods.view.*

class RecommendGoodsSectionAdapter(context: Context) : SingleViewVAdapter(context) {
    // Replaced as a whole by setDataToAdapter; whether it is empty decides if the section shows
    // the empty or the content state.
    val dataList = ArrayList<GoodRecommendB>()
    // Read only when tv_check_all is tapped, so a value assigned after binding still takes effect.
    var onCheckAllGoodsListener: (() -> Unit)? = null
    // Passed to the inner adapter only on a bind with data, so a change reaches rows at the next
    // non-empty bind.
    var onItemClick: ((GoodRecommendB, Int) -> Unit)? = null

    // The goods are copied into dataList, and notifyDataSetChanged leads to ItemViewChange, which
    // pushes them into the nested list.
    fun setDataToAdapter(dataList: List<GoodRecommendB>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        viewHolder as ViewHolder
        viewHolder.itemView.apply {
            if (dataList.isEmpty()) {
                // The inner adapter is not updated here, so it keeps whatever rows it held before,
                // hidden behind the empty state.
                multi_state_view.setViewState(MultiplyStateView.VIEW_STATE_EMPTY)
            } else {
                multi_state_view.setViewState(MultiplyStateView.VIEW_STATE_CONTENT)
                viewHolder.adapter.setDataToAdapter(dataList)
                viewHolder.adapter.setOnItemClick(onItemClick)
            }
            // The listener is set again on every bind, whatever the data.
            tv_check_all.setOnClickListenerPro {
                onCheckAllGoodsListener?.invoke()
            }
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_item_store_homepage_recommend_goods
    }

    override fun getViewHolder(itemView: View): BaseRecyclerViewHolder {
        return ViewHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        // A constant view type, since this section has only one kind of view.
        return 1
    }

    inner class ViewHolder(item: View) : BaseRecyclerViewHolder(item) {
        /**
         * Created on first access, which happens in init below, using the outer adapter's
         * mContext.
         */
        val adapter: InnerGoodAdapter by lazy { InnerGoodAdapter(this@RecommendGoodsSectionAdapter, mContext) }

        init {
            item.recyclerview.init()
            // A horizontal layout makes the goods scroll sideways within the section.
            item.recyclerview.layoutManager = WrapContentLinearLayoutManager(item.context, LinearLayoutManager.HORIZONTAL, false)
            item.recyclerview.adapter = adapter
        }
    }

    class InnerGoodAdapter(private val outer: RecommendGoodsSectionAdapter, mContext: Context) : BaseRecyclerAdapter<BaseB, GoodRecommendB>(mContext) {
        override fun getItemLayoutRes(): Int {
            return R.layout.list_item_homepage_recommend_goods
        }

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            val item = getItem(position)
            holder.itemView?.apply {
                // A null image URL is passed as an empty string; with no images the cover shows the
                // placeholder, not a recycled row's picture.
                if (item.commodityImages.isNotEmpty()) iv_good_cover.load4Round(item.commodityImages[0].imgUrl
                        ?: "", 6, R.drawable.universal_img_bg_radius_6dp)
                else iv_good_cover.load4Round("", 6, R.drawable.universal_img_bg_radius_6dp)
                tv_good_name.text = (item.name)

                // The tag shows only when the good has a recommend level, and only the first level
                // picks the icon.
                if (item.recommendLevel.isNotEmpty()) {
                    iv_tag.visible()
                    if (item.recommendLevel[0].contains("店铺主打")) {
                        iv_tag.setImageResource(R.drawable.img_store_recommend)
                    } else {
                        iv_tag.setImageResource(R.drawable.img_store_new)
                    }
                } else {
                    // Hiding it clears the icon a recycled row may still show from another good.
                    iv_tag.gone()
                }
            }
        }

    }

}
