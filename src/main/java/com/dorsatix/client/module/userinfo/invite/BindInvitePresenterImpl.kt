/*
 * Sends the entered invite code to the account repository and reports the outcome to the view. The
 * lifecycle overrides only forward to BasePresenterImpl, so events reach the base class once the
 * activity registers this presenter. Requests are tracked under the "bindInvite" tag.
 */
package com.dorsatix.client.module.userinfo.invite

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper

import io.reactivex.disposables.Disposable

class BindInvitePresenterImpl(private var mView: BindInviteContract.View) : BasePresenterImpl(), BindInviteContract.Presenter {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onResume(owner)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onStop(owner)
    }

    override fun bindInvitePerson(inviteCode: String) {
        // The code becomes a raw body field named "inviteCode". The body is built before the gate,
        // so a blocked call discards it.
        val body = RequestBodyHelper().addRaw("inviteCode", inviteCode).build()
        // No request is made unless isDisposable reports true for "bindInvite". onStart registers
        // the new subscription under that same tag.
        if (!isDisposable("bindInvite")) return
        RepositoryFactory.remote().accountRepository().bindInvitePerson(body)
                .subscribe(object : OnRequestObserver<String>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("bindInvite", d)
                    }

                    // On success the view is notified, and it shows a toast and finishes.
                    override fun onSucceed(result: String?): Boolean {
                        mView.bindSuccess()
                        return true
                    }

                    override fun onFailure(message: String?): Boolean {
                        // The failure message goes to the view's toastSuccess, and true is
                        // returned just as on success.
                        mView.toastSuccess(message!!)
                        return true
                    }
                })
    }
}
