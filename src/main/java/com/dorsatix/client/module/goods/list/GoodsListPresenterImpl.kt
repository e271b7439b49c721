/*
 * Loads one page of goods from the remote goods repository and drives a list action to display it.
 * The view must hand over a UniversalListAction through setListAction before getList runs; until
 * then every list update is skipped by the null-safe calls, though the request still goes out.
 * Comparing the index with PAGE_FIRST_INDEX decides whether the whole list, the refresh animation
 * and empty or error views change, or only the footer. The subscription is stored under the key
 * getList, the same key checked before a request starts.
 */
package com.dorsatix.client.module.goods.list

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight

import io.reactivex.disposables.Disposable

/**
 * Description: <商品列表Presenter><br>
 */
class GoodsListPresenterImpl(var mView: GoodsListContract.View) : BasePresenterImpl(), GoodsListContract.Presenter {

    private var listAction: UniversalListAction<GoodsItemB>? = null

    override fun setListAction(listAction: UniversalListAction<GoodsItemB>) {
        this.listAction = listAction
    }


    override fun getList(id: Int, index: Int, pageSize: Int) {
        // Returns before subscribing when isDisposable reports false for the getList key.
        if (!isDisposable("getList")) {
            return
        }
        val isFirstPage = index == PAGE_FIRST_INDEX
        RepositoryFactory.remote().goodsRepository().getGoodsList(id, index, pageSize).subscribe(object : OnRequestObserver<PageB<GoodsItemB>>() {
            override fun onStart(d: Disposable) {
                addDisposable("getList", d)
                if (isFirstPage) {
                    listAction?.beginRefreshAnimation()
                } else {
                    listAction?.showLoadingFooter()
                }
            }

            override fun onFailure(message: String?): Boolean {
                if (index == PAGE_FIRST_INDEX) {
                    // The error view's height is the screen content height minus 251 dp converted
                    // to pixels; the footer is hidden and the refresh animation stopped, since
                    // there is no list to extend.
                    listAction?.showErrorView(mView.context.getScreenContentHeight() - mView.context.dip2px(251f))
                    listAction?.showHideFooter()
                    listAction?.endRefreshAnimation()
                } else {
                    listAction?.showErrorFooter()
                }
                return true
            }

            override fun onSucceed(result: PageB<GoodsItemB>?): Boolean {
                if (isFirstPage) {

                    if (result!!.content != null && !result.content!!.isEmpty()) {
                        listAction?.showContentView()
                        listAction?.loadFirstPage(result.content)
                        // A short page marks the end: with pageSize 20, a first page of 12 items
                        // shows the not-more footer, while 20 items keeps the default footer so
                        // another page can be requested.
                        if (result.content!!.size < pageSize) {
                            listAction?.showNotMoreFooter()
                        } else {
                            listAction?.showDefaultFooter()
                        }
                    } else {
                        // A null or empty first page shows the empty view, sized like the error
                        // view.
                        listAction?.let { it.showEmptyView(mView.context.getScreenContentHeight() - mView.context.dip2px(251f)) }
                        listAction?.showHideFooter()
                    }
                    listAction?.endRefreshAnimation()
                } else {
                    // Later pages are appended; an empty later page only switches the footer to
                    // not-more and leaves loaded items in place.
                    if (result!!.content != null && !result.content!!.isEmpty()) {
                        listAction?.loadNextPage(result.content)
                        listAction?.showDefaultFooter()
                    } else {
                        listAction?.showNotMoreFooter()
                    }
                }
                return super.onSucceed(result)
            }

        })
    }
}
