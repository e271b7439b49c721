/*
 * Shows a home-screen "hot topics" section as one list item holding a horizontal banner pager and
 * a page counter. Assigning dataList copies the topics, marks the section as changed and asks for
 * item 0 to be rebound. The bind fills the pager and counter only while that mark is set, then
 * clears it. Each page shows a rounded cover and a name. A click on a page whose topic has a shop
 * type is passed on as a StoreCategoryB through onCategoryClickListener.
 */
package com.dorsatix.client.module.main.home.vadapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.pelvovel.repository.bean.ad.HotTopicB
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.universalib.interfaces.MyViewPagerChangeListener
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.pager.BasePagerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.vlayout_item_home_hots.view.*

class HotsSectionAdapter(context: Context) : SingleViewVAdapter(context) {


    var dataList: ArrayList<HotTopicB> = ArrayList<HotTopicB>()
        set(value) {
            // The contents are replaced in place, so the list instance never changes.
            field.clear()
            field.addAll(value)
            isDiff = true
            notifyItemChanged(0)
        }

    // This is set by the dataList setter and cleared after one bind, so later rebinds of the same
    // data skip reloading the pager.
    private var isDiff = false

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_item_home_hots
    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        viewHolder.itemView?.apply {
            tv_title.text = "热门专题"
            if (isDiff) {
                if (dataList.isEmpty()) {
                    // With no topics, the counter reads "0/0" and the pager is hidden.
                    tv_index.text = "0"
                    tv_total.text = "/0"
                    vp_banner.gone()
                } else {
                    vp_banner.visible()
                    tv_index.text = "1"
                    // For example, five topics show "1" and "/5".
                    tv_total.text = "/${dataList.size}"
                    (viewHolder as ItemViewHolder).adapter.setDataToAdapter(dataList)
                    vp_banner.addOnPageChangeListener(object : MyViewPagerChangeListener() {
                        override fun onPageSelected(position: Int) {
                            // Pager positions start at 0, so the third page shows "3".
                            tv_index.text = "${position + 1}"
                        }
                    })
                }
                isDiff = false
            }
        }

    }

    override fun getViewHolder(itemView: View): BaseRecyclerViewHolder {
        return ItemViewHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        return 2
    }

    inner class ItemViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        /**
         * This is created once per holder on first use and shared by the pager and the bind.
         */
        val adapter by lazy {
            HotsBannerPagerAdapter(mContext)
        }

        init {
            itemView.vp_banner.apply {
                // the wide right padding keeps the following pages visible
                clipToPadding = false
                // The left padding is 20dp and the right is 182dp, both converted to pixels.
                setPadding(mContext.dip2px(10 * 2f), 0, mContext.dip2px(182f), 0)
                pageMargin = mContext.dip2px(10f)
                adapter = this@ItemViewHolder.adapter
            }
        }

    }


    inner class HotsBannerPagerAdapter(mContext: Context) : BasePagerAdapter<HotTopicB>(mContext) {
        override fun getItemLayoutRes(): Int {
            return R.layout.banner_item_home_hots
        }

        lateinit var ivCover: ImageView
        lateinit var tvTitle: TextView
        override fun itemViewChange(view: View, position: Int) {
            ivCover = view.findViewById(R.id.iv_store_cover)
            tvTitle = view.findViewById(R.id.tv_title)
            val topicB: HotTopicB = getItem(position)
            ivCover.load4Round(topicB.imgUrl ?: "", 6, R.color.black_alpha5)
            tvTitle.text = topicB.name

            view.setOnClickListenerPro {
                // Pages whose topic has no shop type ignore clicks.
                topicB.shopType?.apply {
                    onCategoryClickListener?.invoke(
                        StoreCategoryB(
                            id,
                            name
                        )
                    )
                }
            }
        }
    }

    // While this is null, page clicks do nothing.
    var onCategoryClickListener: ((category: StoreCategoryB) -> Unit)? = null

}
