/*
 * Presenter for the home screen: it asks the remote store repository for hot cities and primary
 * shop categories and hands each result to the view. Hot cities are turned into HotCity entries
 * and cached in a field, so later calls show the cached list without a new request. Each request
 * is guarded and tracked through keyed disposables from the base presenter.
 */
package com.dorsatix.client.module.main.homev2

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.repository.bean.store.StoreCityB
import com.pelvovel.repository.core.RepositoryFactory
import com.zaaach.citypicker.model.HotCity

import io.reactivex.disposables.Disposable

class HomePresenterV2Impl (var mView: HomeV2Contract.View) :BasePresenterImpl(), HomeV2Contract.Presenter
{

    // Stays null until the first non-null response arrives; from then on, getHotCity returns early
    // with this list.
    private var hotCity: ArrayList<HotCity>? = null
    override fun getHotCity() {
        // already loaded once: show the cached list
        if (hotCity != null)
        {
            mView.showCityPicker(hotCity!!)
            return
        }
        // Skips the request when isDisposable returns false for this key; onStart registers the
        // subscription under the same key.
        if (!isDisposable("getHotCity"))
        {
            return
        }
        RepositoryFactory.remote().storeRepository().getHotCity().subscribe(object : OnRequestObserver<List<StoreCityB>>()
        {
            override fun onStart(d: Disposable) {
                addDisposable("getHotCity",d)
            }
            override fun onSucceed(result: List<StoreCityB>?): Boolean
            {
                // A null result leaves both the cache and the view untouched, so the next call
                // requests again.
                if (result != null)
                {
                    // Reuses and clears an existing list, so a response of three cities leaves
                    // exactly three entries instead of adding them to old ones.
                    if(hotCity==null) {
                        hotCity = ArrayList()
                    }else {
                        hotCity!!.clear()
                    }
                    result.forEach {
                        hotCity!!.add(HotCity(it.name,"",it.id.toString()))
                    }
                    mView.showCityPicker(hotCity!!)
                }
                return true
            }
        })
    }

    override fun getTypePrimary() {
        if(!isDisposable("getTypePrimary"))
            return
        RepositoryFactory.remote().storeRepository().getShopTypePrimary().subscribe(object : OnRequestObserver<List<StoreCategoryPrimaryB>>()
        {
            override fun onStart(d: Disposable) {
                addDisposable("getTypeSecondary",d)
            }
            override fun onSucceed(result: List<StoreCategoryPrimaryB>?): Boolean
            {
                // Nothing is cached here, so each call that passes the guard requests again; the
                // base onSucceed supplies the return value.
                mView.showPrimaryList(result!!)
                return super.onSucceed(result)
            }
        })
    }

}
