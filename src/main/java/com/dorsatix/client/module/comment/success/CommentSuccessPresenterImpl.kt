/*
 * Loads pages of stores from the remote store repository via getStoreFavorite and pushes each
 * outcome to a UniversalListAction; it also fetches a store's home page info for the view. getList
 * treats PAGE_FIRST_INDEX specially: the first page drives the refresh animation and the
 * full-height empty or error views, while later pages only change rows and the footer. Each
 * request uses a string key. The call is skipped when isDisposable reports false for that key, and
 * onStart registers the subscription under the same key. setListAction should run before getList,
 * because every list update goes through the nullable listAction.
 */
package com.dorsatix.client.module.comment.success

import com.dorsatix.client.base.view.vlayout.PAGE_FIRST_INDEX
import com.dorsatix.client.AppData
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight
import io.reactivex.disposables.Disposable

class CommentSuccessPresenterImpl(var mView: CommentSuccessContract.View) : BasePresenterImpl(), CommentSuccessContract.Presenter {

    /**
     * Null until setListAction runs. Every use goes through ?., so responses that arrive before
     * then leave the list unchanged.
     */
    private var listAction: UniversalListAction<StoreItemB>? = null

    override fun getList(index: Int, pageSize: Int, storeId: Int, latitude: Double, longitude: Double, shopTypeName: String) {
        if (!isDisposable("getList")) {
            return
        }
        val cityName = AppData.city.name
        // Computed once, so that onStart and onSucceed take the same first-page or later-page
        // branch.
        val isFirstPage = index == PAGE_FIRST_INDEX

        RepositoryFactory.remote()
            .storeRepository()
            .getStoreFavorite(index, pageSize, cityName, storeId, latitude, longitude, shopTypeName)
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
                        // A first page with null or empty content shows the empty view and hides
                        // the footer instead of loading rows.
                        if (result!!.content == null || result.content!!.isEmpty()) {
                            // Empty view fills the screen below the 251dp header
                            listAction?.showEmptyView(mView.context.getScreenContentHeight() - mView.context.dip2px(251f))
                            listAction?.showHideFooter()
                        } else {
                            listAction?.showContentView()
                            listAction?.loadFirstPage(result.content)
                            // A short page marks the end. With pageSize 10, 7 items gives the
                            // not-more footer, while exactly 10 keeps the default footer so that
                            // another page can be requested.
                            if (result.content!!.size < pageSize) {
                                listAction?.showNotMoreFooter()
                            } else {
                                listAction?.showDefaultFooter()
                            }
                        }
                        // Runs after both first-page branches, so the refresh animation stops
                        // whether or not rows arrived.
                        listAction?.endRefreshAnimation()
                    } else {
                        // For later pages, a null or empty result is read as the end of the list
                        // and no rows are appended.
                        if (result!!.content == null || result.content!!.isEmpty()) {
                            listAction?.showNotMoreFooter()
                        } else {
                            listAction?.loadNextPage(result.content)
                            listAction?.showDefaultFooter()
                        }
                    }
                    return super.onSucceed(result)
                }

                override fun onFailure(message: String?): Boolean {
                    if (index == PAGE_FIRST_INDEX) {
                        // A failed first page shows an error view sized like the empty view and
                        // stops the refresh animation. A failed later page only switches the
                        // footer to its error state.
                        listAction?.showErrorView(mView.context.getScreenContentHeight() - mView.context.dip2px(251f))
                        listAction?.showHideFooter()
                        listAction?.endRefreshAnimation()
                    } else {
                        listAction?.showErrorFooter()
                    }
                    return super.onFailure(message)
                }
            })
    }

    override fun setListAction(listAction: UniversalListAction<StoreItemB>) {
        this.listAction = listAction
    }

    override fun getHomePageInfo(id: Int) {
        if (!isDisposable("getHomePageInfo")) {
            return
        }
        RepositoryFactory.remote()
            .storeRepository()
            .getHomePage(id)
            .subscribe(object : OnRequestObserver<StoreHomePageInfoB>() {
                override fun onStart(d: Disposable) {
                    addDisposable("getHomePageInfo", d)
                }

                override fun onSucceed(result: StoreHomePageInfoB?): Boolean {
                    // The home page info goes straight to the view, and this request does not
                    // touch the list.
                    mView.loadStoreBasicInfo(result!!)
                    return super.onSucceed(result)
                }
            })
    }
}
