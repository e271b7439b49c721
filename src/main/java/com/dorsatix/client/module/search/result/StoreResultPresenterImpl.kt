/*
 * Loads store search results page by page and drives a UniversalListAction to display them.
 * getList sends the page index, page size, current city name, current coordinates and keyword to
 * the remote store repository. The observer callbacks then move the list between its refresh,
 * content, empty, error and footer states. A first page replaces the list, while later pages are
 * appended.
 */
package com.dorsatix.client.module.search.result

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import com.dorsatix.client.AppData
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight
import io.reactivex.disposables.Disposable

class StoreResultPresenterImpl(var mView: StoreResultContract.View) : BasePresenterImpl(), StoreResultContract.Presenter {
    /**
     * Stays null until setListAction runs, and every list update below uses a safe call, so
     * nothing is drawn while it is unset.
     */
    private var listAction: UniversalListAction<StoreItemB>? = null


    override fun setListAction(listAction: UniversalListAction<StoreItemB>) {
        this.listAction = listAction
    }

    override fun getList(index: Int, pageSize: Int, keyWord: String) {
        // Returns without a new request when isDisposable reports false for the "getList" key,
        // which is the key onStart stores the subscription under.
        if (!isDisposable("getList")) return
        val city = AppData.city.name
        val isFirstPage = index == PAGE_FIRST_INDEX
        // A missing current position sends 0.0 for both latitude and longitude.
        RepositoryFactory.remote().storeRepository()
                .searchStore(index, pageSize, city, LocationCenter.currentPosition?.latitude
                        ?: 0.0, LocationCenter.currentPosition?.longitude
                        ?: 0.0, keyWord)
                .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getList", d)
                        if (isFirstPage) listAction?.beginRefreshAnimation()
                        else listAction?.showLoadingFooter()
                    }

                    override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                        if (isFirstPage) {
                            if (result!!.content.isNullOrEmpty()) {
                                // The view height is the screen content height minus 251dp
                                // converted to pixels.
                                listAction?.showEmptyView(getScreenContentHeight(mView.getContext()) - dip2px(mView.getContext(), 251f))
                                listAction?.showHideFooter()
                            } else {
                                listAction?.showContentView()
                                listAction?.loadFirstPage(result.content!!)
                                // A short first page means there is nothing more to load: with a
                                // pageSize of 20, a page of 12 items shows the no-more footer,
                                // while a page of 20 keeps the default footer.
                                if (result.content!!.size < pageSize) {
                                    listAction?.showNotMoreFooter()
                                } else {
                                    listAction?.showDefaultFooter()
                                }
                            }
                            listAction?.endRefreshAnimation()
                        } else {
                            // Later pages stop only on an empty response, so a short non-empty
                            // page still keeps the default footer, and the next request is the one
                            // that comes back empty.
                            if (result!!.content.isNullOrEmpty()) {
                                listAction?.showNotMoreFooter()
                            } else {
                                listAction?.loadNextPage(result.content!!)
                                listAction?.showDefaultFooter()
                            }
                        }
                        return super.onSucceed(result)
                    }

                    override fun onFailure(message: String?): Boolean {
                        // A failed first page replaces the list with an error view, while a failed
                        // later page keeps the loaded items and changes only the footer.
                        if (index == PAGE_FIRST_INDEX) {
                            listAction?.showErrorView(getScreenContentHeight(mView.getContext()) - dip2px(mView.getContext(), 251f))
                            listAction?.showHideFooter()
                            listAction?.endRefreshAnimation()
                        } else {
                            listAction?.showErrorFooter()
                        }
                        return true
                    }
                })
    }
}
