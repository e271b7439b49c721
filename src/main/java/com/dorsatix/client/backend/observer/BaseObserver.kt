/*
 * Binds one RxJava request to an optional BaseView: subscribing shows a progress bar, and the
 * first value or an error disposes the subscription, hides the bar and hands off to subclass
 * hooks. Throwables become an ErrorResponse through ErrorHandler before onFail, whose default
 * toasts the message on AppData.currentActivity.
 */
package com.dorsatix.client.backend.observer

import com.dorsatix.client.AppData
import com.orhanobut.logger.Logger
import com.pelvovel.repository.net.core.ErrorHandler
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalib.origin.mvp.BaseView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T : BaseB> : Observer<T> {

    /**
     * With no view, each progress-bar call below is skipped by the null-safe view calls, but the
     * default onFail toast still shows.
     */
    constructor()

    constructor(mView: BaseView) {
        view = mView
    }

    constructor(mView: BaseView, requestMessage: String = "") {
        view = mView
        this.requestMessage = requestMessage
    }


    /**
     * Reading this before onSubscribe has run throws UninitializedPropertyAccessException.
     */
    protected lateinit var disposable: Disposable

    private var requestMessage: String = ""

    protected var view: BaseView? = null

    /**
     * The disposable is stored before onStart runs, so the later callbacks can always dispose it;
     * a blank requestMessage shows the default progress bar.
     */
    final override fun onSubscribe(d: Disposable) {
        disposable = d
        if (requestMessage.isBlank()) {
            view?.showProgressBar()
        } else {
            view?.showProgressBar(requestMessage)
        }
        onStart(d)
    }


    final override fun onNext(value: T) {
        // Disposing on the first item means a source that emits several values delivers only the
        // first one to onSuccess.
        disposable.dispose()
        view?.hideProgressBar()
        Logger.json(value.toJson())
        onSuccess(value)
    }


    final override fun onComplete() {
        disposable.dispose()
    }

    final override fun onError(e: Throwable) {
        disposable.dispose()
        view?.hideProgressBar()
        val errorResponse: ErrorHandler.ErrorResponse = ErrorHandler(e).getErrorMessage()
        onFail(errorResponse)
    }

    /**
     * 这里可以做成统一处理
     */
    protected open fun onFail(response: ErrorHandler.ErrorResponse) {
        toast(AppData.currentActivity, response.errorMessage)
    }


    protected open fun onStart(d: Disposable) {
    }

    protected open fun onSuccess(result: T) {
    }


}
