/*
 * Loads each home screen section from the remote store and ad repositories and hands the results
 * to the view. Each guarded method first checks isDisposable with its own key and then subscribes.
 * In onStart it registers the subscription under that same key. On success it forwards the result
 * to the matching View method. Hot cities are cached after the first non-null reply. A successful
 * nearby-stores reply chains into getTypePrimary. Per-category store lists load through
 * getStoresItemInfo, keyed by index.
 */
package com.dorsatix.client.module.main.home

import com.dorsatix.client.AppData
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.ad.HotTopicB
import com.pelvovel.repository.bean.ad.ToDayRecommendAdB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.repository.bean.store.StoreCityB
import com.pelvovel.repository.bean.store.StoreGoodItemB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.zaaach.citypicker.model.HotCity

import io.reactivex.disposables.Disposable

class HomePresenterImpl(
        var mView: HomeContract.View
) : BasePresenterImpl(), HomeContract.Presenter {

    /**
     * Hot cities converted for the city picker. The field stays null until a non-null reply
     * arrives. After that, getHotCity serves the cached list without sending a new request.
     */
    private var hotCity: ArrayList<HotCity>? = null

    override fun getHotCity() {
        // A cached list short-circuits the request, so the picker shows the first successful load
        // for the rest of this presenter's life.
        if (hotCity != null) {
            mView.showCityPicker(hotCity!!)
            return
        }
        // The same key string goes to isDisposable here and to addDisposable in onStart. Renaming
        // one without the other breaks that pairing, and every guarded method below follows this
        // pattern.
        if (!isDisposable("getHotCity")) {
            return
        }
        RepositoryFactory.remote().storeRepository()
                .getHotCity()
                .subscribe(object :
                        OnRequestObserver<List<StoreCityB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getHotCity", d)
                    }

                    override fun onSucceed(result: List<StoreCityB>?): Boolean {
                        // A null reply leaves hotCity null and the view untouched, so the next
                        // getHotCity call sends the request again.
                        result?.let {
                            if (hotCity == null) {
                                hotCity = arrayListOf()
                            } else {
                                hotCity!!.clear()
                            }
                            // Each city becomes HotCity(name, "", id as text); for example, id 12
                            // is stored as "12".
                            result.forEach {
                                hotCity!!.add(HotCity(it.name, "", it.id.toString()))
                            }
                            mView.showCityPicker(hotCity!!)
                        }
                        return true
                    }
                })
    }

    override fun getTodayRecommendAd() {
        if (!isDisposable("getTodayRecommendAd")) {
            return
        }
        RepositoryFactory.remote().adRepository()
                .getToDayRecommendAd().subscribe(object : OnRequestObserver<MutableList<ToDayRecommendAdB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getTodayRecommendAd", d)
                    }

                    override fun onSucceed(result: MutableList<ToDayRecommendAdB>?): Boolean {
                        result?.let {
                            mView.loadTodayRecommendAd(it)
                        }
                        return true
                    }
                })

    }

    override fun getHotTopic() {
        if (!isDisposable("getHotTopic")) {
            return
        }
        RepositoryFactory.remote().adRepository().getHotTopic()
                .subscribe(object : OnRequestObserver<MutableList<HotTopicB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getHotTopic", d)
                    }

                    override fun onSucceed(result: MutableList<HotTopicB>?): Boolean {
                        result?.let {
                            mView.loadHotTopic(it)
                        }
                        return true
                    }
                })
    }

    /**
     * The current AppData city name is read when this method is called and passed to the request.
     */
    override fun getGoodStores() {
        if (!isDisposable("getGoodStores")) {
            return
        }
        RepositoryFactory.remote().storeRepository()
                .getGoodStores(AppData.city.name)
                .subscribe(object : OnRequestObserver<List<StoreGoodItemB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getGoodStores", d)
                    }

                    override fun onSucceed(result: List<StoreGoodItemB>?): Boolean {
                        result?.let {
                            mView.loadGoodStores(it)
                        }
                        return true
                    }
                })
    }

    override fun getNearByStores() {
        if (!isDisposable("getNearByStores")) {
            return
        }
        // Sends fixed arguments 0, 10 and 0 and category id 0, plus the current city name and
        // position. If LocationCenter has no position, both coordinates fall back to 0.0.
        RepositoryFactory.remote().storeRepository()
                .getStoreList(
                        0,
                        10,
                        0,
                        AppData.city.name,
                        LocationCenter.getCurrentPosition()?.latitude ?: 0.0,
                        LocationCenter.getCurrentPosition()?.longitude ?: 0.0,
                        0)
                .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getNearByStores", d)
                    }

                    override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                        result?.let {
                            // A reply without content still reaches the view as an empty list.
                            // Only a non-null reply goes on to getTypePrimary, so categories load
                            // after the nearby list is shown.
                            mView.loadNearByStores(it.content ?: arrayListOf())
                            // 获取店铺类型item信息
                            getTypePrimary()
                        }
                        return super.onSucceed(result)
                    }
                })
    }

    override fun getTypePrimary() {
        if (!isDisposable("getTypePrimary")) {
            return
        }
        RepositoryFactory.remote().storeRepository()
                .getShopTypePrimary()
                .subscribe(object : OnRequestObserver<List<StoreCategoryPrimaryB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getTypePrimary", d)
                    }

                    // Unlike the other handlers, a null reply is not skipped here. The view still
                    // gets a list, which is empty in that case.
                    override fun onSucceed(result: List<StoreCategoryPrimaryB>?): Boolean {
                        mView.loadAllCategoryStore(result ?: arrayListOf())
                        return super.onSucceed(result)
                    }
                })
    }

    /**
     * There is no isDisposable guard, so several category requests may run at once, each kept under
     * its index for cancelling at destroy. Each reply carries its own index.
     */
    override fun getStoresItemInfo(categoryId: Int, index: Int) {
        // Same request as getNearByStores, except the third argument is 1 and the category id
        // comes from the caller. For example, getStoresItemInfo(5, 2) stores its subscription
        // under "getStoresItemInfo2" and delivers its stores through loadStoreItemByIndex(2, ...).
        RepositoryFactory.remote().storeRepository()
                .getStoreList(
                        0,
                        10,
                        1,
                        AppData.city.name,
                        LocationCenter.getCurrentPosition()?.latitude ?: 0.0,
                        LocationCenter.getCurrentPosition()?.longitude ?: 0.0,
                        categoryId)
                .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getStoresItemInfo$index", d)
                    }

                    override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                        result?.let {
                            mView.loadStoreItemByIndex(index, it.content ?: arrayListOf())
                        }
                        return super.onSucceed(result)
                    }
                })
    }

}
