/*
 * Shows one home-screen section: a horizontally paged banner of recommended ads with a
 * current/total page counter. Assigning dataList copies the items, flags new data and rebinds row
 * 0. ItemViewChange then pushes the list into the holder's ToDayBannerPagerAdapter and updates the
 * counter and the pager's visibility. Each holder creates its own pager adapter lazily and
 * attaches it in init, so each inflated view configures its pager once.
 */
package com.dorsatix.client.module.main.home.vadapter

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.dorsatix.client.module.others.webview.WebViewActivity
import com.pelvovel.repository.bean.ad.ToDayRecommendAdB
import com.pelvovel.universalib.interfaces.MyViewPagerChangeListener
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.pager.BasePagerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible

class ToDaySectionAdapter(context: Context) : SingleViewVAdapter(context) {

    override fun getViewHolder(itemView: View): BaseRecyclerViewHolder = ViewHolder(itemView)
    override fun getItemLayoutRes(): Int = R.layout.vlayout_item_home_today_recommend
    /**
     * There is only one view type, because the section always renders a single row.
     */
    override fun getItemViewType(position: Int): Int = 0

    // Set once new data arrives; the banner is only refreshed while this is true
    private var isDiff = false
    /**
     * The setter copies the items into the existing list instead of replacing it, then flags new
     * data and rebinds position 0, the section's only row.
     */
    var dataList: ArrayList<ToDayRecommendAdB> = arrayListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            isDiff = true
            notifyItemChanged(0)
        }

    inner class ViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

        val adapter by lazy { ToDayBannerPagerAdapter(this@ToDaySectionAdapter.mContext) }

        init {
            itemView.findViewById<ViewPager>(R.id.vp_banner).apply {
                // With clipping off, the 20dp left and 75dp right padding let the next page peek
                // in on the right, and pageMargin puts a 10dp gap between pages.
                clipToPadding = false
                setPadding(itemView.context.dip2px(20f), 0, itemView.context.dip2px(75f), 0)
                pageMargin = itemView.context.dip2px(10f)
                adapter = this@ViewHolder.adapter
            }
        }

    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        (viewHolder as ViewHolder).apply {

            var itemView = viewHolder.itemView
            itemView?.apply {
                itemView.findViewById<TextView>(R.id.tv_title).text = "今日推荐"

                // Without newly assigned data, a rebind leaves the pager and counter untouched.
                if (isDiff) {
                    adapter.setDataToAdapter(dataList)
                    // An empty list hides the pager and shows the counter as 0 and /0.
                    if (dataList.isEmpty()) {
                        itemView.findViewById<ViewPager>(R.id.vp_banner).gone()
                        itemView.findViewById<TextView>(R.id.tv_index).text = "0"
                        itemView.findViewById<TextView>(R.id.tv_total).text = "/0"
                    } else {
                        itemView.findViewById<ViewPager>(R.id.vp_banner).visible()
                        itemView.findViewById<TextView>(R.id.tv_index).text = "1"
                        // For example, three items show 1 and /3 until the user swipes.
                        itemView.findViewById<TextView>(R.id.tv_total).text = "/${dataList.size}"

                        itemView.findViewById<ViewPager>(R.id.vp_banner).addOnPageChangeListener(
                            object : MyViewPagerChangeListener() {
                                override fun onPageSelected(position: Int) {
                                    // ViewPager positions are zero-based, so selecting position 2
                                    // shows 3.
                                    itemView?.findViewById<TextView>(R.id.tv_index)?.text = "${position + 1}"
                                }
                            }
                        )
                    }
                }
            }

        }
    }

    inner class ToDayBannerPagerAdapter constructor(mContext: Context) :
        BasePagerAdapter<ToDayRecommendAdB>(mContext) {

        override fun getItemLayoutRes(): Int = R.layout.banner_item_home_today
        /**
         * These fields hold the views of the most recently bound page, and each bind overwrites
         * them.
         */
        lateinit var ivToday: ImageView
        lateinit var tvToday: TextView
        override fun itemViewChange(view: View, position: Int) {

            ivToday = view.findViewById(R.id.iv_store_cover)
            tvToday = view.findViewById(R.id.tv_title)

            var item = getItem(position)
            // A null cover url loads as an empty string, with corner radius 6 and a translucent
            // black placeholder color.
            ivToday.load4Round(item.coverImgUrl ?: "", 6, R.color.black_alpha5)
            tvToday.text = item.title

            view.setOnClickListenerPro {
                // A null url opens the web view with an empty string.
                mContext.startActivity(WebViewActivity.newIntent(mContext, item.url ?: ""))
            }
        }
    }
}
