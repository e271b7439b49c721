/*
 * Pages plain views over a private copy of the items. setDataToAdapter replaces the copy and
 * notifies. For each page, instantiateItem inflates getItemLayoutRes, lets the subclass fill it
 * through itemViewChange with the page position, and adds it to the container.
 */
package com.pelvovel.universalview.core.pager

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Pager of views inflated from getItemLayoutRes, one per data item.
 */
abstract class BasePagerAdapter<T>(protected val mContext: Context) : PagerAdapter() {
    private val dataList = ArrayList<T>()

    abstract fun getItemLayoutRes(): Int

    abstract fun itemViewChange(view: View, position: Int)

    fun getItem(position: Int): T = dataList[position]

    fun setDataToAdapter(data: List<T>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun getCount() = dataList.size

    /**
     * The key returned by instantiateItem is the page view itself, so identity is the match.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated unattached, so the returned View is the page itself, which addView then places.
        val view = LayoutInflater.from(mContext).inflate(getItemLayoutRes(), container, false)
        itemViewChange(view, position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
