/*
 * Fetches store categories from the remote store repository and hands each successful list to the
 * view. Each request is registered under a fixed key in onStart, and it is skipped when
 * isDisposable returns false for that key. A successful primary load also starts the secondary
 * load for the first primary id, so the screen opens with both lists filled.
 */
package com.dorsatix.client.module.store.category

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.store.StoreCategoryAllB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.repository.core.RepositoryFactory

import io.reactivex.disposables.Disposable

class StoreCategoryPresenterImpl(var mView: StoreCategoryContract.View) : StoreCategoryContract.Presenter, BasePresenterImpl() {

    override fun getTypePrimary() {
        val disposableKey = "getTypePrimary"
        if (!isDisposable(disposableKey)) return
        RepositoryFactory.remote().storeRepository().getShopTypePrimary()
                .subscribe(object : OnRequestObserver<List<StoreCategoryPrimaryB>>() {
                    override fun onStart(d: Disposable) {
                        addDisposable(disposableKey, d)
                    }

                    // For a result [id 3, id 7], the view shows both entries and the secondary
                    // request goes out for id 3. An empty list sends no secondary request.
                    override fun onSucceed(result: List<StoreCategoryPrimaryB>?): Boolean {
                        mView.showPrimaryList(result!!)//返回一定不为 null
                        // load the secondary categories of the first primary category, if any
                        result.firstOrNull()?.let { getTypeSecondary(it.id) }
                        return super.onSucceed(result)
                    }
                })
    }

    override fun getTypeSecondary(id: Int) {
        val disposableKey = "getTypeSecondary"
        // The key does not include the id, so while isDisposable returns false for it, a tap on
        // another primary category requests nothing.
        if (!isDisposable(disposableKey)) return
        RepositoryFactory.remote().storeRepository().getStoreTypeAll(id)
                .subscribe(object : OnRequestObserver<List<StoreCategoryAllB>>() {
                    override fun onStart(d: Disposable) {

                        addDisposable(disposableKey, d)
                    }

                    override fun onSucceed(result: List<StoreCategoryAllB>?): Boolean {
                        mView.showSecondaryList(result!!)//返回一定不为 null
                        return super.onSucceed(result)
                    }

                })
    }
}
