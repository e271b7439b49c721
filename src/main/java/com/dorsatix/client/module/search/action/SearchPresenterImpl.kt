/*
 * Runs the search screen's remote calls (speech-to-text, a voice token and the hot-search list) by
 * subscribing to the search repository and passing each successful payload to the matching view
 * callback. Only the success path and onStart are overridden here; every other outcome is left to
 * the observer base classes. getVoiceToWords takes its token as a parameter, and getVoiceToken is
 * the call here that delivers a token to the view. The lifecycle methods only delegate to
 * BasePresenterImpl.
 */
package com.dorsatix.client.module.search.action

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.backend.observer.OnVoiceRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.search.HotSearchInfoB
import com.pelvovel.repository.bean.search.VoiceResponseB
import com.pelvovel.repository.bean.search.VoiceResultB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper

import io.reactivex.disposables.Disposable

class SearchPresenterImpl(private var mView: SearchContract.View) : BasePresenterImpl(), SearchContract.Presenter {

    override fun getVoiceToWords(
        token: String,
        data: String,
        encode_type: String,
        sample_rate: String
    ) {
        // The audio data, encode_type and sample_rate go into the request body as raw fields,
        // while the token is passed to the repository call as its own argument.
        val body = RequestBodyHelper()
            .addRaw("data", data)
            .addRaw("encode_type", encode_type)
            .addRaw("sample_rate", sample_rate)
            .build()
        RepositoryFactory.remote().searchRepository()
            .getVoiceToWords(token, body)
            .subscribe(object : OnVoiceRequestObserver<VoiceResultB>() {
                // The view receives only the inner result object, not the whole response wrapper,
                // and the base observer's return value is kept.
                override fun onSucceedWithRep(result: VoiceResponseB<VoiceResultB>): Boolean {
                    mView.getVoiceToWordsSuccess(result.result)
                    return super.onSucceedWithRep(result)
                }
            })
    }

    override fun getVoiceToken() {
        RepositoryFactory.remote().searchRepository()
            .getVoiceToken()
            .subscribe(object : OnRequestObserver<String>() {
                // The empty override replaces any base handling of the subscription's Disposable
                // at start.
                override fun onStart(d: Disposable) {
                }

                override fun onSucceed(result: String?): Boolean {
                    // The token is asserted non-null before it reaches the view.
                    mView.getVoiceTokenSuccess(result!!)
                    return true
                }
            })
    }

    override fun getHotSearch() {
        RepositoryFactory.remote().searchRepository()
            .getHotSearch()
            .subscribe(object : OnRequestObserver<List<HotSearchInfoB>>() {
                override fun onStart(d: Disposable) {
                }

                // The list is passed on as received, so the view must accept null.
                override fun onSucceed(result: List<HotSearchInfoB>?): Boolean {
                    mView.getHotSearchSuccess(result)
                    return true
                }
            })
    }

    /**
     * With the annotation, an owner that registers this presenter as an observer calls this method
     * on ON_CREATE; the qualified super runs BasePresenterImpl's implementation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onStop(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onResume(owner)
    }
}
