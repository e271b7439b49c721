/*
 * Holds home-screen state that nested fragments share: the item gap and page size they read, the
 * located city, and the total page counts of the focus, recommend and near store lists. Each
 * getXxxPage method requests page 0 of its list with the given page size, the current city and the
 * current position. It publishes only totalPages from the response into its LiveData. A call goes
 * ahead only when isDisposable returns true for the method's key, and the subscription is
 * registered under that same key when the request starts.
 */
package com.dorsatix.client.module.main.homev2

import android.arch.lifecycle.MutableLiveData
import com.dorsatix.client.AppData
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvvm.BaseViewModelImpl
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.zaaach.citypicker.model.LocatedCity
import io.reactivex.disposables.Disposable

/**
 * vItemGap is read by StoreInHomeFragment as list padding and item spacing and stays 0 until set;
 * vItemCount starts at -1 and is passed on as that fragment's page size.
 */
class HomeV2ViewModel : BaseViewModelImpl() {


    /**
     * 获取列表项的间隙
     */
    var vItemGap: Int = 0

    /**
     * 定位的城市
     */
    var city = MutableLiveData<LocatedCity>()
        set(value) {
            field = value
            // The setter runs only when the property itself is reassigned, not when the LiveData's
            // value changes; the assigned LiveData must already hold a city, or the !! throws.
            AppData.city = value.value!!
        }

    /**
     * 列表每个页面的数量。
     */
    var vItemCount = -1


    /**
     * Set from totalPages of the first focus page; it stays unset when the request returns a null
     * result.
     */
    var focusTotalPage = MutableLiveData<Int>()

    var recommendTotalPage = MutableLiveData<Int>()

    var nearTotalPage = MutableLiveData<Int>()

    fun getFocusPage(pageCount: Int) {
        if (!isDisposable("getFocusPage"))
            return

        val cityName = AppData.city.name
        // Without a current position, latitude and longitude fall back to 0.0.
        val lat: Double = LocationCenter.currentPosition?.latitude ?: 0.0
        val lng: Double = LocationCenter.currentPosition?.longitude ?: 0.0

        RepositoryFactory.remote().storeRepository().getStore4Focus(0, pageCount, cityName, lat, lng)
            .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                override fun onStart(d: Disposable) {
                    // Uses the same key as the isDisposable check at the top, so the key must
                    // match in both places.
                    addDisposable("getFocusPage", d)
                }

                override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                    result?.let {
                        focusTotalPage.value = result.totalPages
                    }
                    return true
                }
            })
    }

    fun getRecommendPage(pageCount: Int) {
        if (!isDisposable("getRecommendPage"))
            return

        val cityName = AppData.city.name
        val lat: Double = LocationCenter.currentPosition?.latitude ?: 0.0
        val lng: Double = LocationCenter.currentPosition?.longitude ?: 0.0

        RepositoryFactory.remote().storeRepository().getStore4Recommend(0, pageCount, cityName, lat, lng)
            .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                override fun onStart(d: Disposable) {
                    addDisposable("getRecommendPage", d)
                }

                override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                    result?.let {
                        recommendTotalPage.value = result.totalPages
                    }
                    return true
                }
            })
    }

    fun getNearPage(pageCount: Int) {
        if (!isDisposable("getNearPage"))
            return

        val cityName = AppData.city.name
        val lat: Double = LocationCenter.currentPosition?.latitude ?: 0.0
        val lng: Double = LocationCenter.currentPosition?.longitude ?: 0.0

        RepositoryFactory.remote().storeRepository().getStore4Near(0, pageCount, cityName, lat, lng)
            .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                override fun onStart(d: Disposable) {
                    addDisposable("getNearPage", d)
                }

                override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                    result?.let {
                        nearTotalPage.value = result.totalPages
                    }
                    return true
                }
            })
    }
}
