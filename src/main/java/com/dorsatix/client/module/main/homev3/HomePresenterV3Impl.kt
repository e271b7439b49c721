/*
 * Loads the city list and the primary store categories from the remote store repository and hands
 * each to the view. getHotCity keeps the converted city list in memory, so after one successful
 * response later calls show the picker with no request. Each request method uses one string key
 * both for the isDisposable check and for addDisposable in onStart, and that shared key ties the
 * request to its stored subscription.
 */
package com.dorsatix.client.module.main.homev3

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.repository.bean.store.StoreCityB
import com.pelvovel.repository.core.RepositoryFactory
import com.zaaach.citypicker.model.HotCity

import io.reactivex.disposables.Disposable

class HomePresenterV3Impl(var mView: HomeV3Contract.View) : BasePresenterImpl(), HomeV3Contract.Presenter {

    /**
     * Stays null until a non-null response arrives; once set, getHotCity serves it directly, and a
     * later fill clears and refills this same list rather than replacing it.
     */
    private var hotCity: ArrayList<HotCity>? = null

    override fun getHotCity() {
        if (hotCity != null) {
            mView.showCityPicker(hotCity!!)
            return
        }
        // Returns with nothing shown when isDisposable rejects this key.
        if (!isDisposable("getHotCity")) return
        RepositoryFactory.remote().storeRepository().getHotCity()
                .subscribe(object : OnRequestObserver<List<StoreCityB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getHotCity", d)
                    }

                    override fun onSucceed(result: List<StoreCityB>?): Boolean {
                        // A null result leaves the cache as it was and shows nothing, so a call
                        // while it is still null requests again.
                        if (result != null) {
                            if (hotCity == null) {
                                hotCity = ArrayList()
                            } else {
                                hotCity!!.clear()
                            }
                            result.forEach {
                                // Each StoreCityB becomes a HotCity holding its name first and its
                                // numeric id as text third, so id 12 becomes "12".
                                hotCity!!.add(HotCity(it.name, "", it.id.toString()))
                            }
                            mView.showCityPicker(hotCity!!)
                        }
                        return true
                    }
                })
    }

    override fun getTypePrimary() {
        if (!isDisposable("getTypePrimary")) return
        RepositoryFactory.remote().storeRepository().getShopTypePrimary()
                .subscribe(object : OnRequestObserver<List<StoreCategoryPrimaryB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getTypePrimary", d)
                    }

                    override fun onSucceed(result: List<StoreCategoryPrimaryB>?): Boolean {
                        // There is no caching here, so every call that passes isDisposable makes a
                        // new request.
                        mView.showPrimaryList(result!!)
                        return super.onSucceed(result)
                    }
                })
    }

}
