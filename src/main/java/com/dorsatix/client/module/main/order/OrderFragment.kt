/*
 * Shows a paged order list with a slide-down month filter. After the view attaches, it wires a
 * RecyclerDelegate and OrderPresenterImpl to the list, asks for the first page, then hooks up
 * click handlers. Pull-to-refresh and load-more go back through the presenter with the current
 * year and month. Choosing a month in the child OrderCategoryFragment closes the filter, updates
 * the header label, stores the year and month, and reloads from the first page. Row taps open the
 * comment page or the store home page, depending on the callback and the order status.
 */
package com.dorsatix.client.module.main.order

import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.SmartReFreshLayoutImpl
import com.dorsatix.client.module.comment.action.CommentPageActivity
import com.dorsatix.client.module.main.order.adapter.OrderListAdapter
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.pelvovel.repository.bean.order.OrderCategoryInfoB
import com.pelvovel.repository.bean.order.OrderInfoB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.visible

import kotlinx.android.synthetic.main.fragment_order.*

class OrderFragment : BaseViewFragment(), OrderContract.View {


    companion object {

        fun newInstance(): OrderFragment {

            return OrderFragment()
        }

        /**
         * 获取该Fragment的实例，但这实例不一定是新实例。
         */
        fun newInstance(activity: FragmentActivity): OrderFragment {
            val orderFragment: OrderFragment
            // Reuse only happens if the activity added this fragment under its class name as the
            // tag.
            val fragmentByTag =
                activity.supportFragmentManager.findFragmentByTag(OrderFragment::class.java.name)

            orderFragment = (if (fragmentByTag != null) fragmentByTag as OrderFragment else OrderFragment())
            return orderFragment
        }
    }


    // Holds the paging values (defaultPage, mPage, mPageSize) that each request reads.
    private lateinit var listDelegate: RecyclerDelegate<BaseB, OrderInfoB>
    private lateinit var mAdapter: OrderListAdapter
    private lateinit var mPresenter: OrderContract.Presenter
    // Flipped on every switchCategoryFilter call, even when the child fragment was never added.
    private var isShowCategoryComponent = false
    // Sent with every request; both stay 0 until a month is picked, and picking the all entry sets
    // them back to 0.
    private var year = 0
    private var month = 0

    // Lazy because the child fragment manager is only reachable once attached.
    private val filterComponent: OrderCategoryFragment by lazy {
        OrderCategoryFragment.newInstance(childFragmentManager)
    }

    // Null-checked because the synthetic view can be gone by the time this delayed runnable runs.
    private val hideCover = Runnable { view_cover?.gone() }


    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)

    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)

        initList()
        // Runs before the click handlers are set, so the first load always uses year 0 and month
        // 0.
        requestFirstPage()
        clickListener()

    }

    private fun clickListener() {

        cl_category.setOnClickListener {
            switchCategoryFilter()
        }
        view_cover.setOnClickListener {
            switchCategoryFilter()
        }
        // Touching filterComponent here creates it through the lazy delegate before it is ever
        // added to the container.
        filterComponent.setOnItemClickListener(object : OrderCategoryFragment.OnItemClick {
            override fun onItemClickListener(item: OrderCategoryInfoB, position: Int) {
                // Closes the panel first, then relabels: year 0 shows the all label, otherwise
                // year 2020 and month 3 give 2020年3月.
                switchCategoryFilter()
                if (item.year == 0) {
                    tv_category_type.text = "全部"
                } else {
                    tv_category_type.text =
                            item.year.toString() + "年" + item.month.toString() + "月"

                }

                year = item.year
                month = item.month
                // Reloads from listDelegate.defaultPage with the newly stored year and month.
                requestFirstPage()
            }
        })
    }

    override fun getLayoutResID(): Int = R.layout.fragment_order

    private fun initList() {

        mAdapter = OrderListAdapter(context)
        listDelegate = RecyclerDelegate(
            context,
            mMultiStateView,
            SmartReFreshLayoutImpl(refreshlayout),
            recyclerview,
            mAdapter
        )
        listDelegate.setOnRecyclerDelegateActionListener(object :
                                                             RecyclerDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() {
                requestFirstPage()
            }

            override fun beginLoadNextPage() {
                requestNextPage()
            }

        })

        // The presenter receives the delegate it reports into, and as a lifecycle observer it gets
        // this fragment's lifecycle events.
        mPresenter = OrderPresenterImpl(this, listDelegate)
        lifecycle.addObserver(mPresenter)


        mAdapter.onCommentClickListener = { storeId, orderId ->
            startActivity(
                CommentPageActivity.newIntent(
                    context,
                    storeId,
                    orderId,
                    CommentPageActivity.COMMENT_TYPE.ORDER
                )
            )
        }
        // Only SUCCESS_PAY and CLOSE_PAY open the shop's home page; WAIT_PAY and any other status
        // do nothing.
        mAdapter.setOnItemClick { item, position ->

            when (item.orderStatus) {

                "SUCCESS_PAY" -> {
                    startActivity(
                        StoreHomePageActivity.newIntent(
                            context,
                            item.shopId
                        )
                    )
                }

                "WAIT_PAY" -> {

                }

                "CLOSE_PAY" -> {
                    startActivity(
                        StoreHomePageActivity.newIntent(
                            context,
                            item.shopId
                        )
                    )
                }

            }


        }
    }


    private fun requestNextPage() {
        // Uses whatever mPage the delegate currently holds; this fragment never advances it
        // itself.
        mPresenter.getOrderList(listDelegate.mPage, listDelegate.mPageSize,year,month)
    }


    private fun requestFirstPage() {

        mPresenter.getOrderList(listDelegate.defaultPage, listDelegate.mPageSize,year,month)
    }

    // Toggles the filter panel in one transaction with slide animations; the cover appears at once
    // when opening and is hidden 300 ms after closing.
    private fun switchCategoryFilter() {
        val transaction = childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_top,
                R.anim.slide_out_from_top
            )

        // 隐藏筛选框
        if (isShowCategoryComponent) {
            // If the filter was never added, closing only clears the flag and leaves the cover as
            // it is.
            if (filterComponent.isAdded) {
                transaction.hide(filterComponent)
                view_cover.postDelayed(hideCover, 300)
            }
            isShowCategoryComponent = false
        } else {
            // 显示筛选框
            view_cover.removeCallbacks(hideCover)
            // Any pending delayed hide was cancelled just above, so reopening quickly keeps the
            // cover visible.
            view_cover.visible()
            if (filterComponent.isAdded) {
                transaction.show(filterComponent)
            } else {
                // The first opening adds it with its class name as the tag, which lets
                // OrderCategoryFragment.newInstance find it again later.
                transaction.add(R.id.fl_container, filterComponent, OrderCategoryFragment::class.java.name)
            }
            isShowCategoryComponent = true
        }

        // Allowing state loss means a tap after the state is saved does not throw, though the
        // change may not survive a restore.
        transaction.commitAllowingStateLoss()
    }

}
