/*
 * Holds home-screen state as LiveData and, for three store lists (focus, recommend and near),
 * fetches only the total page count. Each fetch reads the city name from AppData and the latitude
 * and longitude from LocationCenter, passes 0 and pageCount ahead of them, and on success writes
 * totalPages into the matching LiveData. The three methods follow one pattern, each with its own
 * key for isDisposable and addDisposable. Screens observe the three count fields to learn how many
 * pages each list has.
 */
package com.dorsatix.client.module.main.homev3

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

class HomeV3ViewModel : BaseViewModelImpl() {

    /**
     * No method in this class writes this value.
     */
    var city=MutableLiveData<LocatedCity>()

    /**
     * Starts at -1, and no method here reads or changes it.
     */
    var vItemCount: Int = -1

    var vItemGap: Int = 0

    /**
     * Each of these three fields gets totalPages from its own list's latest non-null response; a
     * null response keeps the previous value.
     */
    var focusTotalPage = MutableLiveData<Int>()
    var recommendTotalPage = MutableLiveData<Int>()
    var nearTotalPage = MutableLiveData<Int>()


    fun getFocusPage(pageCount: Int) {
        // Returns without a request when isDisposable rejects this key.
        if (!isDisposable("getFocusPage")) return
        val name = AppData.city.name
        // With no known position both coordinates become 0.0, so the request still goes out,
        // carrying the city name and a 0.0, 0.0 point.
        val lat = LocationCenter.currentPosition?.latitude ?: 0.0
        val lng = LocationCenter.currentPosition?.longitude ?: 0.0
        RepositoryFactory.remote().storeRepository().getStore4Focus(0, pageCount, name, lat, lng)
                .subscribe(
                        object : OnRequestObserver<PageB<StoreItemB>>() {
                            override fun onStart(d: Disposable) {
                                addDisposable("getFocusPage", d)
                            }

                            override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                                if (result != null) {
                                    // setValue on LiveData notifies active observers even when the
                                    // count equals the old one.
                                    focusTotalPage.value = result.totalPages
                                }
                                return true
                            }
                        }
                )
    }

    fun getRecommendPage(pageCount: Int) {
        // Same flow as getFocusPage, under its own key and repository call.
        if (!isDisposable("getRecommendPage")) return
        val name = AppData.city.name
        val lat = LocationCenter.currentPosition?.latitude ?: 0.0
        val lng = LocationCenter.currentPosition?.longitude ?: 0.0
        RepositoryFactory.remote().storeRepository().getStore4Recommend(0, pageCount, name, lat, lng)
                .subscribe(
                        object : OnRequestObserver<PageB<StoreItemB>>() {
                            override fun onStart(d: Disposable) {
                                addDisposable("getRecommendPage", d)
                            }

                            override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                                if (result != null) {
                                    // Feeds recommendTotalPage only; the other two counts are
                                    // untouched.
                                    recommendTotalPage.value = result.totalPages
                                }
                                return true
                            }
                        }
                )
    }

    fun getNearPage(pageCount: Int) {
        // Same flow again for the near list, under its own key.
        if (!isDisposable("getNearPage")) return
        val name = AppData.city.name
        val lat = LocationCenter.currentPosition?.latitude ?: 0.0
        val lng = LocationCenter.currentPosition?.longitude ?: 0.0
        RepositoryFactory.remote().storeRepository().getStore4Near(0, pageCount, name, lat, lng)
                .subscribe(
                        object : OnRequestObserver<PageB<StoreItemB>>() {
                            override fun onStart(d: Disposable) {
                                addDisposable("getNearPage", d)
                            }

                            override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                                if (result != null) {
                                    // Feeds nearTotalPage only; the other two counts are
                                    // untouched.
                                    nearTotalPage.value = result.totalPages
                                }
                                return true
                            }
                        }
                )
    }

}
