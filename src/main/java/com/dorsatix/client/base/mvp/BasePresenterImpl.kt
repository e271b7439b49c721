/*
 * Base presenter for lifecycle-aware screens: the create, pause, resume and stop overrides only
 * forward to BasePresenter, while onDestroy disposes every request registered through
 * addDisposable.
 */
package com.dorsatix.client.base.mvp

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.pelvovel.repository.net.core.CombineDisposable
import com.pelvovel.universalib.origin.mvp.BasePresenter

import io.reactivex.disposables.Disposable

abstract class BasePresenterImpl : BasePresenter {

    /**
     * Holds requests by key; there is one instance per presenter, shared by addDisposable,
     * isDisposable and onDestroy.
     */
    private val combineDisposable = CombineDisposable()


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * 当页面销毁时候，取消所有请求。
     */
    override fun onDestroy(owner: LifecycleOwner) {
        combineDisposable.dispose()
    }

    /**
     * 添加请求
     * @param key key值
     * @param disposable Disposable
     *
     * @return Unit
     */
    fun addDisposable(key: String, disposable: Disposable) {
        // The key is what isDisposable later looks up, so callers can check whether a request
        // under that key is already tracked.
        combineDisposable.addDisposable(key, disposable)
    }


    /**
     * 是否存在该key的网络请求
     */
    protected fun isDisposable(key: String) = combineDisposable.isDisposable(key)


}
