/*
 * Fetches categories from the remote store repository and pushes them into the view. Loading the
 * primaries shows them and then loads the children of the first one, so the secondary grid fills
 * without a tap. Each request is registered under a string key in the base presenter's disposable
 * bookkeeping. Children requests also keep their latest subscription in secondaryRequest, so that
 * a newer choice can cancel the older one.
 */
package com.dorsatix.client.module.main.category

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.repository.core.RepositoryFactory
import io.reactivex.disposables.Disposable

class CategoryPresenterImpl(var mView: CategoryContract.View) : BasePresenterImpl(), CategoryContract.Presenter {

    /**
     * Holds the latest children subscription; it is set in onStart and disposed at the start of
     * the next getTypeSecondary call.
     */
    private var secondaryRequest: Disposable? = null

    override fun getTypePrimary() {
        // The request goes on only when isDisposable reports true for this key.
        if (!isDisposable("getTypePrimary")) return
        RepositoryFactory.remote().storeRepository().getShopTypePrimary()
                .subscribe(object : OnRequestObserver<List<StoreCategoryPrimaryB>?>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getTypePrimary", d)
                    }

                    override fun onSucceed(result: List<StoreCategoryPrimaryB>?): Boolean {
                        // A null or empty result shows an empty list and asks for no children.
                        mView.showPrimaryList(result ?: emptyList())
                        // For example, a result of [(7, "Food"), (9, "Toys")] shows both items,
                        // then loads children for StoreCategoryB(7, "Food").
                        val item = result?.firstOrNull() ?: return super.onSucceed(result)
                        getTypeSecondary(StoreCategoryB(item.id,item.name))
                        return super.onSucceed(result)
                    }
                })
    }

    override fun getTypeSecondary(category: StoreCategoryB) {
        // One key for every category, not one per category id: a newer choice cancels the request
        // still running for the previous one.
        secondaryRequest?.dispose()
        if (!isDisposable("getTypeSecondary")) return
        RepositoryFactory.remote().storeRepository().getShopTypeSecondary(category.id)
                .subscribe(object : OnRequestObserver<List<StoreCategoryB>?>() {
                    override fun onStart(d: Disposable) {
                        secondaryRequest = d
                        addDisposable("getTypeSecondary", d)
                    }

                    override fun onSucceed(result: List<StoreCategoryB>?): Boolean {
                        val list = mutableListOf<StoreCategoryB>()
                        //补0数据
                        category.name = "全部" + category.name
                        list.add(category)
                        if (result != null) {
                            list.addAll(result)
                        }
                        mView.showSecondaryList(list)
                        return super.onSucceed(result)
                    }
                })
    }

}
