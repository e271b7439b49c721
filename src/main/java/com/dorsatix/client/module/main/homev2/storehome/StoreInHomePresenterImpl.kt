/*
 * Loads store lists for the home screen and carries out like, unlike, focus and unfocus requests
 * for a store, reporting results to the bound StoreInHomeContract.View. getList dispatches on a
 * tab type to one of three loaders that share one cache, dataList, so a request goes out only
 * while that cache is empty. Each remote call is guarded by isDisposable with a string key, and
 * its subscription is registered under the same key through addDisposable in onStart. Success
 * handlers change the StoreItemB passed in and then ask the view to redraw that position; on
 * failure nothing on the item changes.
 */
package com.dorsatix.client.module.main.homev2.storehome

import com.dorsatix.client.AppData
import com.dorsatix.client.backend.event.RefreshFocusListEvent
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.ktx.toast
import io.reactivex.disposables.Disposable
import com.dorsatix.client.ktx.*

class StoreInHomePresenterImpl(var mView: StoreInHomeContract.View) : BasePresenterImpl(),
    StoreInHomeContract.Presenter {

    // Filled by whichever loader succeeds first and served to every later getList call. It is not
    // keyed by type or page, so the one list is handed back whatever type or page is asked for
    // next.
    var dataList = arrayListOf<StoreItemB>()

    // Maps 0 to focused stores, 1 to recommended stores and 2 to nearby stores; any other type
    // does nothing and the view gets no callback.
    override fun getList(type: Int, page: Int, pageCount: Int) {
        when (type) {
            0 -> {
                getFocusPage(page, pageCount)
            }
            1 -> {
                getRecommendPage(page, pageCount)
            }
            2 -> {
                getNearPage(page, pageCount)
            }
        }
    }

    private fun getFocusPage(page: Int, pageCount: Int) {
        // A non-empty cache short-circuits the request, so page and pageCount are ignored after
        // the first successful load.
        if (dataList.isEmpty().not()) {
            mView.loadList(dataList)
            return
        }
        // Returns without a request when isDisposable reports false for this key; the same key is
        // registered in onStart below.
        if (isDisposable("getFocusPage").not()) return
        // The city name and current coordinates go with each request, and latitude and longitude
        // fall back to 0.0 when LocationCenter has no position yet.
        RepositoryFactory.remote().storeRepository()
            .getStore4Focus(
                page, pageCount,
                AppData.city.name,
                LocationCenter.currentPosition?.latitude ?: 0.0,
                LocationCenter.currentPosition?.longitude ?: 0.0
            )
            .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                override fun onStart(d: Disposable) {
                    addDisposable("getFocusPage", d)
                }

                override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                    // A null result or null content leaves both the cache and the view unchanged;
                    // otherwise the cache is replaced rather than appended to, so it holds only
                    // the latest page.
                    result?.content?.let {
                        dataList.clear()
                        dataList.addAll(it)
                        mView.loadList(it)
                    }
                    return true
                }
            })
    }

    // Same cache check, key guard and replace-on-success flow as getFocusPage, but against the
    // recommend endpoint.
    private fun getRecommendPage(page: Int, pageCount: Int) {
        if (dataList.isEmpty().not()) {
            mView.loadList(dataList)
            return
        }
        if (isDisposable("getRecommendPage").not()) return
        RepositoryFactory.remote().storeRepository()
            .getStore4Recommend(
                page, pageCount,
                AppData.city.name,
                LocationCenter.currentPosition?.latitude ?: 0.0,
                LocationCenter.currentPosition?.longitude ?: 0.0
            )
            .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                override fun onStart(d: Disposable) {
                    addDisposable("getRecommendPage", d)
                }

                override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                    result?.content?.let {
                        dataList.clear()
                        dataList.addAll(it)
                        mView.loadList(it)
                    }
                    return true
                }
            })
    }

    // Same flow again, against the nearby endpoint, with its own guard key.
    private fun getNearPage(page: Int, pageCount: Int) {
        if (dataList.isEmpty().not()) {
            mView.loadList(dataList)
            return
        }
        if (isDisposable("getNearPage").not()) return
        RepositoryFactory.remote().storeRepository()
            .getStore4Near(
                page, pageCount,
                AppData.city.name,
                LocationCenter.currentPosition?.latitude ?: 0.0,
                LocationCenter.currentPosition?.longitude ?: 0.0
            )
            .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                override fun onStart(d: Disposable) {
                    addDisposable("getNearPage", d)
                }

                override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                    result?.content?.let {
                        dataList.clear()
                        dataList.addAll(it)
                        mView.loadList(it)
                    }
                    return true
                }
            })
    }

    // Sends the like for itemB.id and changes the item only after the server confirms, so a failed
    // call leaves the shown count as it was.
    override fun likeStore(itemB: StoreItemB, position: Int) {
        if (isDisposable("likeStore").not()) return
        RepositoryFactory.remote().storeRepository()
            .likeStore(itemB.id)
            .subscribe(object : OnRequestObserver<String>() {
                override fun onStart(d: Disposable) {
                    addDisposable("likeStore", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    toast("点赞成功")
                    // The item is changed in place, so refreshItem redraws from the same object
                    // the adapter holds; for example a count of 5 becomes 6.
                    itemB.likeNumber++
                    itemB.like = true
                    mView.refreshItem(itemB, position)
                    return true
                }
            })
    }

    // Mirror of likeStore: a confirmed unlike lowers the count by one and clears the flag.
    override fun unLikeStore(itemB: StoreItemB, position: Int) {
        if (isDisposable("unLikeStore").not()) return
        RepositoryFactory.remote().storeRepository()
            .unLikeStore(itemB.id)
            .subscribe(object : OnRequestObserver<String>() {
                override fun onStart(d: Disposable) {
                    addDisposable("unLikeStore", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    toast("取消点赞成功")
                    // No lower bound is applied, so a count of 0 would become -1.
                    itemB.likeNumber--
                    itemB.like = false
                    mView.refreshItem(itemB, position)
                    return true
                }
            })

    }

    // Follows the store and, on success, also tells other screens through the event bus before
    // redrawing this row.
    override fun focusStore(itemB: StoreItemB, position: Int) {
        if (isDisposable("focusStore").not()) return
        RepositoryFactory.remote().storeRepository()
            .focusStore(itemB.id)
            .subscribe(object : OnRequestObserver<String>() {
                override fun onStart(d: Disposable) {
                    addDisposable("focusStore", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    toast("关注成功")
                    // Posted so that screens listening for RefreshFocusListEvent reload their
                    // focused-store lists.
                    EventBusPro.post(RefreshFocusListEvent())
                    // The flag is set only after the request succeeds, so the adapter's focus
                    // button keeps its old state until then.
                    itemB.focus = true
                    mView.refreshItem(itemB, position)
                    return true
                }
            })
    }

    // Mirror of focusStore: on success it posts the same refresh event and clears the focus flag.
    override fun unFocusStore(itemB: StoreItemB, position: Int) {
        if (isDisposable("unFocusStore").not()) return
        RepositoryFactory.remote().storeRepository()
            .unFocusStore(itemB.id)
            .subscribe(object : OnRequestObserver<String>() {
                override fun onStart(d: Disposable) {
                    addDisposable("unFocusStore", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    toast("取消关注成功")
                    EventBusPro.post(RefreshFocusListEvent())
                    itemB.focus = false
                    mView.refreshItem(itemB, position)
                    return true
                }
            })
    }

}
