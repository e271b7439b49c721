/*
 * Home-feed section that shows stores in an auto-scrolling ViewPager, two stores per page.
 * Assigning dataList rebuilds the page fragments, raises isDiff and asks for item 0 to be rebound.
 * The next bind hands the pages to the holder's pager adapter and sets the indicator count; with
 * more than one page it also starts a four-second timer. The timer and the page listener share
 * index, so swipes and automatic advances continue from the same page.
 */
package com.dorsatix.client.module.main.home.vadapter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.View
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.dorsatix.client.module.main.home.fragment.StoreWrapFragment
import com.rd.PageIndicatorView
import com.pelvovel.repository.bean.store.StoreGoodItemB
import com.pelvovel.universalib.interfaces.MyViewPagerChangeListener
import com.pelvovel.universalib.origin.rx.RxSchedulers
import com.pelvovel.universalview.core.pager.BaseFragmentStatePagerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class GoodStoreSectionAdapter(context: Context, val fm: FragmentManager) : SingleViewVAdapter(context) {

    /**
     * Current page, written by onPageSelected and read by the timer to pick the next page.
     */
    private var index = 0

    /**
     * Set by the dataList setter and cleared after one bind, so later rebinds without new data
     * leave the pager and timer untouched.
     */
    private var isDiff = false

    var dataList = ArrayList<StoreGoodItemB>()
        set(value) {
            dataList.clear()
            dataList.addAll(value)
            vpList.clear()

            // two stores per page, a trailing odd one gets its own page
            var index = 0
            // With five stores, index 1 adds page [0,1], index 3 adds [2,3], and index 4, the last
            // of an odd count, adds [4], giving three pages. Four stores give two pages; an empty
            // list gives none.
            dataList.forEach {
                if ((index + 1) % 2 == 0) {
                    vpList.add(StoreWrapFragment.newInstance(
                            arrayListOf(dataList[index - 1], dataList[index])))
                }

                if (dataList.size % 2 != 0 && index == dataList.size - 1) {
                    vpList.add(StoreWrapFragment.newInstance(
                            arrayListOf(dataList[index])))
                }

                index++
            }

            isDiff = true
            notifyItemChanged(0)
        }

    private val vpList = ArrayList<StoreWrapFragment>()


    override fun getViewHolder(itemView: View): BaseRecyclerViewHolder {
        return ViewHolder(itemView)
    }


    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        // This cast holds because getViewHolder creates this ViewHolder for every item.
        viewHolder as ViewHolder

        viewHolder.itemView?.run {

            // todo 如果是全部刷新会不会崩溃?  需不需要维护本地数据？
            if (isDiff) {
                viewHolder.adapter.fragments = vpList

                findViewById<PageIndicatorView>(R.id.pageIndicatorView).count = vpList.size

                if (vpList.size > 1) {
                    // The earlier timer is disposed first so that two timers never advance the
                    // pager together.
                    disposable?.dispose()
                    disposable = Observable.interval(4, TimeUnit.SECONDS)
                            .compose(RxSchedulers.toMain<Long>())
                            .subscribe {
                                findViewById<ViewPager>(R.id.vp_store)
                                        .run {
                                            // With three pages, index 2 wraps to page 0 and index
                                            // 0 moves to 1; the resulting onPageSelected then
                                            // updates index and the indicator.
                                            currentItem = if (index == vpList.size - 1) 0 else index + 1
                                        }
                            }
                }
                isDiff = false
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        return 3
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_item_home_quality_sotre
    }

    var disposable: Disposable? = null



    inner class ViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

        val adapter: BaseFragmentStatePagerAdapter by lazy {
            BaseFragmentStatePagerAdapter(fm)
        }

        init {
            itemView.findViewById<ViewPager>(R.id.vp_store).run {
                adapter = this@ViewHolder.adapter
                currentItem = index

                addOnPageChangeListener(object : MyViewPagerChangeListener() {
                    override fun onPageSelected(position: Int) {
                        index = position
                        itemView.findViewById<PageIndicatorView>(R.id.pageIndicatorView)
                                .setSelected(position)
                    }
                })
            }
        }
    }
}
