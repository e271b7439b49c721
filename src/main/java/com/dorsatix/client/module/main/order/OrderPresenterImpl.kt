/*
 * Loads one page of orders from the remote order repository, filtered by year and month unless the
 * year is 0, and drives a UniversalListAction to show the refresh animation, content, empty or
 * error views and the footer. getOrderList is the only entry point. For each request its
 * observer's onStart shows the loading state, and onSucceed or onFailure then updates the list.
 * Page PAGE_FIRST_INDEX replaces the list contents, while later pages are appended.
 */
package com.dorsatix.client.module.main.order

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.order.OrderInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight

import io.reactivex.disposables.Disposable

class OrderPresenterImpl(
        view: OrderContract.View,
        listAction: UniversalListAction<OrderInfoB>) :
        BasePresenterImpl(), OrderContract.Presenter {

    /**
     * Used only to get a Context for measuring the empty and error view heights.
     */
    private var mView = view

    /**
     * Every call through this property uses a safe call, so setting it to null stops all list
     * updates without failing the request.
     */
    var listAction: UniversalListAction<OrderInfoB>? = listAction


    override fun getOrderList(page: Int, size: Int, year: Int, month: Int) {

        // The request goes ahead only when isDisposable reports true for this key; onStart
        // registers the new subscription under the same key.
        if (!isDisposable("getPublishList"))
            return

        val isFirstPage = page == PAGE_FIRST_INDEX

        // A year of 0 selects the unfiltered call; any other year sends both year and month.
        if (year == 0) {
            RepositoryFactory.remote().orderRepository().getOrderList(page, size)
        } else {
            RepositoryFactory.remote().orderRepository().getOrderList(page, size, year, month)

        }

                .subscribe(object : OnRequestObserver<PageB<OrderInfoB>>() {

                    override fun onStart(d: Disposable) {
                        super.onStart(d)
                        addDisposable("getPublishList", d)

                        // The first page shows the pull-refresh animation, while later pages show
                        // a loading footer instead.
                        if (isFirstPage) {
                            listAction?.beginRefreshAnimation()
                        } else {
                            listAction?.showLoadingFooter()
                        }
                    }

                    override fun onSucceed(result: PageB<OrderInfoB>?): Boolean {

                        if (isFirstPage) {
                            if (result!!.content.isNullOrEmpty()) {
                                // 当是第一页且无数据，展示空视图，并隐藏脚部视图
                                listAction?.showEmptyView(getScreenContentHeight(mView.getContext()) - dip2px(mView.getContext(), 251f))
                                listAction?.showHideFooter()
                            } else {
                                listAction?.showContentView()
                                listAction?.loadFirstPage(result.content)

                                // A short page marks the end: with size 10, receiving 7 orders
                                // shows the no-more footer, while receiving exactly 10 keeps the
                                // default footer so the next page can load.
                                if (result.content!!.size < size) {
                                    //不满一页，说明已无更多数据
                                    listAction?.showNotMoreFooter()
                                } else {
                                    listAction?.showDefaultFooter()
                                }
                            }
                            listAction?.endRefreshAnimation()
                        } else {
                            // An empty later page only switches the footer to no-more and leaves
                            // the loaded rows in place.
                            if (result!!.content.isNullOrEmpty()) {
                                //无数据
                                listAction?.showNotMoreFooter()
                            } else {
                                listAction?.loadNextPage(result.content)
                                listAction?.showDefaultFooter()
                            }
                        }

                        return super.onSucceed(result)
                    }


                    override fun onFailure(message: String?): Boolean {
                        // A first-page failure replaces the list with an error view and stops the
                        // refresh animation; later pages only show an error footer.
                        if (page == PAGE_FIRST_INDEX) {// 第一页出错，展示错误视图
                            listAction?.showErrorView(getScreenContentHeight(mView.getContext()) - dip2px(mView.getContext(), 251f))
                            listAction?.showHideFooter()
                            listAction?.endRefreshAnimation()
                        } else {//第一页之后，展示异常脚视图
                            listAction?.showErrorFooter()
                        }
                        return true
                    }

                })
    }

}
