/*
 * Fetches and updates one store's data by id, and publishes each result through its own LiveData
 * field for observers. Each guarded request first checks isDisposable under its own string key and
 * returns early when that is false. In onStart it registers the subscription with addDisposable
 * under the same key. id must be assigned before any request, as StoreInfoActivity does, or -1 is
 * sent. A successful modifyBasicInfo chains into getBasicInfo, so basicInfo is refreshed with the
 * saved values.
 */
package com.dorsatix.client.module.store.info

import android.arch.lifecycle.MutableLiveData

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvvm.BaseViewModelImpl
import com.pelvovel.repository.bean.store.StoreBasicInfoB
import com.pelvovel.repository.bean.store.StoreCertificationB
import com.pelvovel.repository.bean.store.StoreCityB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalib.origin.mvp.BaseView
import io.reactivex.disposables.Disposable

class StoreInfoViewModel : BaseViewModelImpl() {


    /**
     * Sent unchanged in every id-based request; StoreInfoActivity overwrites it from the intent
     * before any call.
     */
    var id = -1

    /**
     * Created on first access, so observers and the request callbacks share the same instance.
     */
    val basicInfo: MutableLiveData<StoreBasicInfoB> by lazy {
        MutableLiveData<StoreBasicInfoB>()
    }

    val certification: MutableLiveData<StoreCertificationB> by lazy {
        MutableLiveData<StoreCertificationB>()
    }

    val hotCity: MutableLiveData<List<StoreCityB>> by lazy {
        MutableLiveData<List<StoreCityB>>()
    }


    fun getBasicInfo() {
        // The key matches the one passed to addDisposable below, so the check and the registration
        // refer to the same request.
        if (!isDisposable("getBasicInfo")) {
            return
        }
        RepositoryFactory.remote().storeRepository().getBasicInfo(id)
                .subscribe(object : OnRequestObserver<StoreBasicInfoB>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getBasicInfo", d)
                    }

                    override fun onSucceed(result: StoreBasicInfoB?): Boolean {
                        // Copies the nested shop type's id onto typeId before publishing, so
                        // observers get it already filled.
                        result!!.typeId = result.shopType!!.id
                        basicInfo.value = result
                        return super.onSucceed(result)
                    }
                })
    }


    fun modifyBasicInfo(mView: BaseView, requestB: StoreBasicInfoB) {
        if (!isDisposable("modifyBasicInfo")) {
            return
        }

        // The request body is requestB serialized to JSON and wrapped by RequestBodyHelper.
        val body = RequestBodyHelper().build(requestB.toJson())
        RepositoryFactory.remote().storeRepository().modifyBasicInfo(id, body)
                .subscribe(object : OnRequestObserver<BaseB>(mView) {
                    override fun onStart(d: Disposable) {
                        addDisposable("modifyBasicInfo", d)
                    }

                    override fun onSucceed(result: BaseB?): Boolean {
                        // Re-fetches the basic info after a save, subject to getBasicInfo's own
                        // key check, and returns true without calling super.
                        getBasicInfo()
                        return true
                    }
                })
    }


    fun getCertification() {
        if (!isDisposable("getCertification")) {
            return
        }
        RepositoryFactory.remote().storeRepository().getCertification(id)
                .subscribe(object : OnRequestObserver<StoreCertificationB>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getCertification", d)
                    }

                    override fun onSucceed(result: StoreCertificationB?): Boolean {
                        certification.value = result!!
                        return super.onSucceed(result)
                    }
                })
    }

    /**
     * Unlike the other requests, this has no isDisposable check and no addDisposable, so each call
     * starts its own request unregistered.
     */
    fun getHotCity() {
        RepositoryFactory.remote().storeRepository().getHotCity()
                .subscribe(object : OnRequestObserver<List<StoreCityB>>() {
                    override fun onSucceed(result: List<StoreCityB>?): Boolean {
                        hotCity.value = result!!
                        return super.onSucceed(result)
                    }
                })
    }
}
