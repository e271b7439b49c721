/*
 * Loads pages of stores for the current city from the remote store repository and turns each
 * outcome into calls on a UniversalListAction, which must be set beforehand. The page number
 * decides the flow. The first page drives the refresh animation and the empty or error views,
 * while later pages only append items and switch footers.
 */
package com.dorsatix.client.module.store.list

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import com.dorsatix.client.AppData
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight

import io.reactivex.disposables.Disposable

class StoreListPresenterImpl(var mView: StoreListContract.View) : BasePresenterImpl(), StoreListContract.Presenter {

    /**
     * Stays null until setListAction is called; every callback uses safe calls, so results that
     * arrive before then change nothing on screen.
     */
    private var listAction: UniversalListAction<StoreItemB>? = null

    override fun setListAction(listAction: UniversalListAction<StoreItemB>) {
        this.listAction = listAction
    }

    override fun getList(page: Int, size: Int, orderType: Int, latitude: Double, longitude: Double, shopType: Int) {
        // Guard keyed by the same "getList" tag that onStart registers the subscription under;
        // when it returns false, no request is sent.
        if (!isDisposable("getList")) return
        val cityName = AppData.city.name
        val isFirstPage = page == PAGE_FIRST_INDEX
        RepositoryFactory.remote().storeRepository()
            .getStoreList(page, size, orderType, cityName, latitude, longitude, shopType)
            .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                override fun onStart(d: Disposable) {
                    addDisposable("getList", d)
                    if (isFirstPage) {
                        listAction?.beginRefreshAnimation()
                    } else {
                        listAction?.showLoadingFooter()
                    }
                }

                override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                    if (isFirstPage) {
                        if (result!!.content.isNullOrEmpty()) {
                            // Height is the screen content height less dip2px(251f); if that
                            // conversion gives 753 px and the content height is 1800 px, the view
                            // gets 1047 px.
                            listAction?.showEmptyView(mView.context.getScreenContentHeight() - mView.context.dip2px(251f))
                            listAction?.showHideFooter()
                        } else {
                            listAction?.showContentView()
                            listAction?.loadFirstPage(result.content)
                            // A page shorter than the requested size is taken as the last one.
                            // With size 10, a page of 7 items shows the no-more footer. A page of
                            // exactly 10 shows the default footer, and if the next request comes
                            // back empty it then shows no-more.
                            if (result.content!!.size < size) {
                                listAction?.showNotMoreFooter()
                            } else {
                                listAction?.showDefaultFooter()
                            }
                        }
                        listAction?.endRefreshAnimation()
                    } else {
                        if (result!!.content.isNullOrEmpty()) {
                            listAction?.showNotMoreFooter()
                        } else {
                            listAction?.loadNextPage(result.content)
                            listAction?.showDefaultFooter()
                        }
                    }
                    return super.onSucceed(result)
                }

                override fun onFailure(message: String?): Boolean {
                    if (page == PAGE_FIRST_INDEX) {
                        listAction?.showErrorView(mView.context.getScreenContentHeight() - mView.context.dip2px(251f))
                        listAction?.showHideFooter()
                        listAction?.endRefreshAnimation()
                    } else {
                        listAction?.showErrorFooter()
                    }
                    // Returns true directly rather than deferring to the superclass as onSucceed
                    // does.
                    return true
                }

            })
    }
}
