/*
 * Loads pages of store items from the remote store repository for one of three list kinds and
 * drives a UniversalListAction through refresh animation, footer states and empty or error views,
 * based on the page index and the result size. The like, unlike, focus and unfocus calls change
 * the passed StoreItemB in place only after the server reports success, then ask the view to
 * redraw that row. Each request first checks isDisposable with its own key and registers its
 * subscription under the same key in onStart. setListAction must be called before getList for list
 * feedback to appear, since every listAction call is null-safe and is skipped while it is unset.
 */
package com.dorsatix.client.module.main.homev3.fragment

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import com.dorsatix.client.AppData
import com.dorsatix.client.backend.event.RefreshFocusListEvent
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.ktx.toast

import io.reactivex.disposables.Disposable
import com.dorsatix.client.ktx.*

class StoreInHomeV2PresenterImpl(mView: StoreInHomeV2Contract.View):
        BasePresenterImpl(), StoreInHomeV2Contract.Presenter {

    // Receives per-row redraws after the like and focus requests succeed.
    var mView: StoreInHomeV2Contract.View = mView

    // Stays null until setListAction is called.
    private var listAction: UniversalListAction<StoreItemB>? = null
    override fun setListAction(listAction: UniversalListAction<StoreItemB>) {
        this.listAction = listAction
    }

    override fun getList(index: Int, pageSize: Int, type: Int) {
        // The key "getList" matches the one passed to addDisposable in onStart, which ties this
        // check to that registered subscription.
        if (!isDisposable("getList")) return
        val cityName: String = AppData.city.name
        // Falls back to 0.0 for both coordinates when LocationCenter has no current position.
        val latitude = LocationCenter.currentPosition?.latitude ?: 0.0
        val longitude = LocationCenter.currentPosition?.longitude ?: 0.0
        // Decides whether the response replaces the list with a refresh animation or appends to it
        // with a loading footer.
        val isFirstPage = index == PAGE_FIRST_INDEX
        // 0: recommended, 1: nearby, 2: followed, anything else falls back to nearby
        val request = when (type) {
            0 -> RepositoryFactory.remote().storeRepository().getStore4Recommend(index, pageSize, cityName, latitude, longitude)
            1 -> RepositoryFactory.remote().storeRepository().getStore4Near(index, pageSize, cityName, latitude, longitude)
            2 -> RepositoryFactory.remote().storeRepository().getStore4Focus(index, pageSize, cityName, latitude, longitude)
            else -> RepositoryFactory.remote().storeRepository().getStore4Near(index, pageSize, cityName, latitude, longitude)
        }
        request.subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
            override fun onStart(d: Disposable) {
                addDisposable("getList", d)
                if (isFirstPage) {
                    listAction?.beginRefreshAnimation()
                } else {
                    listAction?.showLoadingFooter()
                }
            }
            override fun onSucceed(responseBody: PageB<StoreItemB>?): Boolean {
                val data = responseBody?.content
                if (isFirstPage) {
                    if (data.isNullOrEmpty()) {
                        listAction?.showEmptyView()
                        listAction?.showHideFooter()
                    } else {
                        listAction?.showContentView()
                        listAction?.loadFirstPage(data)
                        // With pageSize 20, a first page of 12 items shows the not-more footer,
                        // while a full page of 20 shows the default footer because another page
                        // may exist.
                        if (data.size < pageSize)
                            listAction?.showNotMoreFooter()
                        else
                            listAction?.showDefaultFooter()
                    }
                    // Ends the refresh animation in both the empty branch and the content branch.
                    listAction?.endRefreshAnimation()
                } else {
                    // An empty later page means the end was reached, so the rows already shown are
                    // kept and only the footer changes.
                    if (data.isNullOrEmpty()) {
                        listAction?.showNotMoreFooter()
                    } else {
                        listAction?.loadNextPage(data)
                        listAction?.showDefaultFooter()
                    }
                }
                // The return value comes from the base observer, unlike the other handlers here,
                // which return true themselves.
                return super.onSucceed(responseBody)
            }

            override fun onFailure(message: String?): Boolean {
                // Repeats the isFirstPage test, so a failed first page replaces the list with the
                // error view while a failed later page only changes the footer.
                if (index == PAGE_FIRST_INDEX) {
                    listAction?.showErrorView()
                    listAction?.showHideFooter()
                    listAction?.endRefreshAnimation()
                } else {
                    listAction?.showErrorFooter()
                }
                return true
            }
        })
    }

    override fun likeStore(itemB: StoreItemB, position: Int) {
        if (!isDisposable("likeStore")) return
        RepositoryFactory.remote().storeRepository().likeStore(itemB.id).subscribe(object : OnRequestObserver<String>(){
            override fun onStart(d: Disposable) {
                addDisposable("likeStore", d)
            }

            override fun onSucceed(result: String?): Boolean {
                toast("点赞成功")
                // The count changes only after the server succeeds, so 5 likes becomes 6.
                itemB.likeNumber += 1
                itemB.like = true
                mView.refreshItem(itemB, position)
                return true
            }
        })
    }

    override fun unLikeStore(itemB: StoreItemB, position: Int) {
        if (!isDisposable("unLikeStore")) return
        RepositoryFactory.remote().storeRepository().unLikeStore(itemB.id).subscribe(object : OnRequestObserver<String>(){
            override fun onStart(d: Disposable) {
                addDisposable("unLikeStore", d)
            }

            override fun onSucceed(result: String?): Boolean {
                toast("取消点赞成功")
                // Reverses the like locally after success, so 6 likes becomes 5.
                itemB.likeNumber -= 1
                itemB.like = false
                mView.refreshItem(itemB, position)
                return true
            }
        })
    }

    override fun focusStore(itemB: StoreItemB, position: Int) {
        if (!isDisposable("focusStore")) return
        RepositoryFactory.remote().storeRepository().focusStore(itemB.id).subscribe(object : OnRequestObserver<String>(){
            override fun onStart(d: Disposable) {
                addDisposable("focusStore", d)
            }

            override fun onSucceed(result: String?): Boolean {
                toast("关注成功")
                // Posts RefreshFocusListEvent before updating the item, so any listener for that
                // event can reload its followed-store list.
                EventBusPro.post(RefreshFocusListEvent())
                itemB.focus = true
                mView.refreshItem(itemB, position)
                return true
            }
        })
    }

    override fun unFocusStore(itemB: StoreItemB, position: Int) {
        if (!isDisposable("unFocusStore")) return
        RepositoryFactory.remote().storeRepository().unFocusStore(itemB.id).subscribe(object : OnRequestObserver<String>(){
            override fun onStart(d: Disposable) {
                addDisposable("unFocusStore", d)
            }

            override fun onSucceed(result: String?): Boolean {
                toast("取消关注成功")
                // Posts the same event as focusStore, so followed-store lists are refreshed after
                // both following and unfollowing.
                EventBusPro.post(RefreshFocusListEvent())
                itemB.focus = false
                mView.refreshItem(itemB, position)
                return true
            }
        })
    }
}
