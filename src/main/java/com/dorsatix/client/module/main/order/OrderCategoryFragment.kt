/*
 * Builds a month filter list for orders. On view attach it parses the strings from
 * TimeUtils.getHalfYearMonth(false) into OrderCategoryInfoB entries, reverses them, puts a (0, 0)
 * entry first, and shows them through OrderCategoryAdapter in the recycler view. Taps on a row are
 * forwarded to the OnItemClick given to setOnItemClickListener, so the host registers that
 * listener before rows can be tapped. Hosts get the instance through newInstance, which returns
 * any copy the given fragment manager already holds.
 */
package com.dorsatix.client.module.main.order

import android.os.Bundle
import android.support.v4.app.FragmentManager

import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.module.main.order.adapter.OrderCategoryAdapter
import com.dorsatix.client.utils.TimeUtils
import com.pelvovel.repository.bean.order.OrderCategoryInfoB
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager

import kotlinx.android.synthetic.main.fragment_search_category.*

class OrderCategoryFragment : BaseViewFragment() {
    companion object {
        fun newInstance(fragmentManager: FragmentManager): OrderCategoryFragment {
            val orderCategoryFragment: OrderCategoryFragment
            // Reuses a fragment already registered under this class name as its tag (one restored
            // with its parent), so the month list is not created twice; otherwise a new one.
            val fragmentByTag =
                    fragmentManager.findFragmentByTag(OrderCategoryFragment::class.java.name)

            orderCategoryFragment =
                    if (fragmentByTag != null) fragmentByTag as OrderCategoryFragment
                    else OrderCategoryFragment()

            return orderCategoryFragment
        }
    }

    // Filled on each view attach and then handed to the adapter, so index 0 is the all entry and
    // the month entries follow in reversed order.
    private var timeList = ArrayList<OrderCategoryInfoB>()
    private lateinit var adapter: OrderCategoryAdapter
    var onItemClick: OnItemClick? = null

    interface OnItemClick {
        fun onItemClickListener(item: OrderCategoryInfoB, position: Int)
        operator fun invoke(function: () -> Unit) {

        }
    }

    override fun getLayoutResID(): Int = R.layout.fragment_search_category

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        getData()
    }

    private fun getData() {
        for (s in TimeUtils.getHalfYearMonth(false)) {
            // each entry is "year-month"
            val list = s.split("-")
            // For example "2020-03" splits to ["2020", "03"] and becomes OrderCategoryInfoB(2020,
            // 3); a string without a dash throws on list[1], and a non-numeric part throws
            // NumberFormatException.
            timeList.add(OrderCategoryInfoB(list[0].toInt(), list[1].toInt()))
        }

        // Reversal runs before the all entry is inserted, so only the month entries change order
        // and the all entry stays at index 0.
        timeList.reverse()
        // year 0 stands for "all"
        timeList.add(0, OrderCategoryInfoB(0, 0))
        adapter = OrderCategoryAdapter(context)

        recyclerview.adapter = adapter
        recyclerview.layoutManager = WrapContentLinearLayoutManager(context)
        adapter.setDataList(timeList)
        adapter.notifyDataSetChanged()

        // The position passed on is the adapter row, so position 0 is the all entry.
        adapter.setOnItemClick {
            item, position ->
            onItemClick!!.onItemClickListener(item, position)

        }


    }


    // OrderFragment calls this while its own view attaches, before the filter is added, and the
    // listener is only read when a row is tapped.
    fun setOnItemClickListener(onItemClick: OnItemClick?) {
        this.onItemClick = onItemClick
    }


}
