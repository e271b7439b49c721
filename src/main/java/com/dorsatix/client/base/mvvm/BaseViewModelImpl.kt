/*
 * Gives ViewModel subclasses a keyed store of Rx subscriptions that is released in onCleared. Each
 * lifecycle method is annotated so that a lifecycle observer calls it on the matching event. Each
 * one then hands off to BaseViewModel's own default.
 */
package com.dorsatix.client.base.mvvm

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ViewModel

import com.pelvovel.repository.net.core.CombineDisposable
import com.pelvovel.universalib.origin.mvvm.BaseViewModel

import io.reactivex.disposables.Disposable

abstract class BaseViewModelImpl : ViewModel(), BaseViewModel {

    /**
     * Lazy, so the store is built on the first addDisposable or isDisposable call, or else when
     * onCleared first touches it.
     */
    private val combineDisposable by lazy {
        CombineDisposable()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        // The qualified super picks BaseViewModel's implementation of this event.
        super<BaseViewModel>.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy(owner: LifecycleOwner) {
        super<BaseViewModel>.onDestroy(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super<BaseViewModel>.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super<BaseViewModel>.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super<BaseViewModel>.onStop(owner)
    }


    fun addDisposable(key:String,disposable: Disposable){
        // The same key is what isDisposable later checks.
        combineDisposable.addDisposable(key,disposable)
    }

    protected fun isDisposable(key: String):Boolean{
        return combineDisposable.isDisposable(key)
    }

    override fun onCleared() {
        // Releases the stored subscriptions once the ViewModel is finished for good.
        combineDisposable.dispose()
    }

}
