/*
 * Loads paged store settlement records for the direct or the indirect list and drives a
 * UniversalListAction and the contract View from each result. setListAction must run before
 * getList, or every list update is dropped by the safe calls. Each getList picks a remote endpoint
 * by isDirect and tracks its subscription under the "getList" key. Success and failure then switch
 * the refresh animation and the content, empty, error and footer states, depending on whether the
 * page is the first one.
 */
package com.dorsatix.client.module.store.settlelist

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.store.StoreSettleB
import com.pelvovel.repository.core.RepositoryFactory
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class StoreSettleListPresenterImpl(
        var mView: StoreSettleListContract.View) : BasePresenterImpl(), StoreSettleListContract.Presenter {

    /**
     * Stays null until setListAction runs, and every use goes through ?., so list updates are
     * skipped while it is null.
     */
    private var listAction: UniversalListAction<StoreSettleB>? = null

    override fun setListAction(listAction: UniversalListAction<StoreSettleB>) {
        this.listAction = listAction
    }

    override fun getList(index: Int, pageSize: Int, isDirect: Boolean) {

        // Returns without a request when isDisposable reports false for the "getList" key, the
        // same key under which onStart stores the new subscription.
        if (!isDisposable("getList")) {
            return
        }

        // Computed once so the callbacks can tell a refresh from a load-more; any index other than
        // PAGE_FIRST_INDEX counts as a later page.
        val isFirstPage = (index == PAGE_FIRST_INDEX)

        val observable: Observable<NormalResponseB<PageB<StoreSettleB>>> = if (isDirect) {
            //  直接入驻
            RepositoryFactory.remote().storeRepository().getStoreSettleList(index, pageSize)
        } else {

            //  间接入驻
            RepositoryFactory.remote().storeRepository().getStoreSettleListInDirect(index, pageSize)
        }

        observable.subscribe(object : OnRequestObserver<PageB<StoreSettleB>>() {

            override fun onStart(d: Disposable) {

                addDisposable("getList", d)

                if (isFirstPage) {
                    listAction?.beginRefreshAnimation()
                } else {
                    listAction?.showLoadingFooter()
                }
            }

            override fun onSucceed(result: PageB<StoreSettleB>?): Boolean {

                // The count comes from totalElements, not from this page's size, so every page
                // reports the full total.
                mView.showStoreNum(result!!.totalElements)

                if (isFirstPage) {

                    listAction?.endRefreshAnimation()
                    if (result.content != null && !result.content!!.isEmpty()) {

                        listAction?.showContentView()
                        listAction?.loadFirstPage(result.content)

                        // A short first page shows the no-more footer: with pageSize 20, 7 items
                        // end paging, while exactly 20 keep the default footer.
                        if (result.content!!.size < pageSize) {
                            listAction?.showNotMoreFooter()
                        } else {
                            listAction?.showDefaultFooter()
                        }
                    } else {

                        listAction?.showEmptyView()
                        listAction?.showHideFooter()
                    }
                } else {

                    // Later pages are appended; an empty or null page only switches to the no-more
                    // footer and leaves loaded items in place.
                    if (result.content != null && !result.content!!.isEmpty()) {
                        listAction?.loadNextPage(result.content)
                        listAction?.showDefaultFooter()
                    } else {
                        listAction?.showNotMoreFooter()
                    }
                }

                return super.onSucceed(result)
            }

            override fun onFailure(message: String?): Boolean {

                // A failed first page swaps the list for the error view, while a failed later page
                // only marks the footer, so the rows already shown stay.
                if (index == PAGE_FIRST_INDEX) {
                    listAction?.endRefreshAnimation()
                    listAction?.showErrorView()
                    listAction?.showHideFooter()
                } else {
                    listAction?.showErrorFooter()
                }
                // The count resets to 0 on any failure, including a failed later page.
                mView.showStoreNum(0)
                return true
            }
        })
    }

    /**
     * Passes the item's id and entry straight to the view with no check here.
     */
    override fun checkAuth(item: StoreSettleB) {
        mView.authResult(item.id, item.entry)
    }
}
