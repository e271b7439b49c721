/*
 * Fetches the help categories, and the questions of one category, from the remote help repository
 * and hands each result to the view. Each request has a key, "helpType" or "helpList". A call
 * returns at once unless isDisposable reports true for its key, and onStart registers the
 * subscription under that same key. The four lifecycle callbacks run once the activity adds this
 * presenter as an observer, and each forwards to the interface's own implementation.
 */
package com.dorsatix.client.module.help

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.dorsatix.business.module.help.HelpCenterContract
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.help.HelpListInfoB
import com.pelvovel.repository.bean.help.HelpTypeB
import com.pelvovel.repository.core.RepositoryFactory

import io.reactivex.disposables.Disposable

class HelpCenterPresenterImpl(private var mView: HelpCenterContract.View) : BasePresenterImpl(),
        HelpCenterContract.Presenter {
    private var helpTypeList:List<HelpTypeB>? = null


    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        // The qualified super selects the HelpCenterContract.Presenter implementation of this
        // callback; the other three callbacks do the same.
        super<HelpCenterContract.Presenter>.onCreate(owner)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super<HelpCenterContract.Presenter>.onPause(owner)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super<HelpCenterContract.Presenter>.onResume(owner)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super<HelpCenterContract.Presenter>.onStop(owner)
    }

    override fun getAllQuestionType() {
        if (isDisposable("helpType").not()) return
        RepositoryFactory.remote().helpRepository().getHelpType()
            .subscribe(object : OnRequestObserver<List<HelpTypeB>>() {
                override fun onStart(d: Disposable) {
                    super.onStart(d)
                    addDisposable("helpType",d)
                }

                override fun onSucceed(result: List<HelpTypeB>?): Boolean {
                    // A null result fails at !! before the view is called. The question list
                    // differs: its null is passed on, and the activity turns it into an empty
                    // list.
                    mView.getAllQuestionTypeSuccess(result!!)
                    return super.onSucceed(result)

                }
            })
    }

    /**
     * typeId is the id of the category tapped in the activity's grid.
     */
    override fun getQuestionList(typeId: Int) {
        if (isDisposable("helpList").not()) return
        RepositoryFactory.remote().helpRepository().getHelpList(typeId)
            .subscribe(object :OnRequestObserver<List<HelpListInfoB>>(){
                override fun onStart(d: Disposable) {
                    super.onStart(d)
                    addDisposable("helpList",d)
                }
                override fun onSucceed(result: List<HelpListInfoB>?): Boolean {
                    mView.getAllQuestionListSuccess(result)
                    return super.onSucceed(result)
                }

            })


    }




}
