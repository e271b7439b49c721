/*
 * Handles code sending and phone changes much like the bind presenter, but without
 * BasePresenterImpl. It owns a CombineDisposable, keyed by "getCode" and "modifyPhone", that both
 * gates new requests and holds each subscription. onDestroy is the only place in this class that
 * disposes that container.
 */
package com.dorsatix.business.module.userinfo.modify.phone

import android.arch.lifecycle.LifecycleOwner

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.CombineDisposable
import com.pelvovel.repository.net.core.RequestBodyHelper

import io.reactivex.disposables.Disposable

class ModifyPhonePresenterImpl(private var mView: ModifyPhoneContract.View) : ModifyPhoneContract.Presenter {

    /**
     * This single container is shared by both requests, and the key strings keep their disposables
     * apart.
     */
    private val combineDisposable = CombineDisposable()

    override fun sendCode(phone: String) {
        if (!combineDisposable.isDisposable("getCode")) return
        RepositoryFactory.remote().accountRepository().getVerifyCode(phone)
            .subscribe(object : OnRequestObserver<String>(mView) {
                override fun onStart(d: Disposable) {
                    combineDisposable.addDisposable("getCode", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    mView.getCodeSuccess()
                    return true
                }
            })
    }

    override fun modifyPhone(code: String, phone: String) {
        if (!combineDisposable.isDisposable("modifyPhone")) return
        // Only the code and the number go in the body, under "phone", unlike the bind flow's
        // "phonenumber" field and extra key.
        val requestBody = RequestBodyHelper().addRaw("code", code).addRaw("phone", phone).build()
        RepositoryFactory.remote().accountRepository().modifyPhone(requestBody)
            .subscribe(object : OnRequestObserver<String>(mView) {
                override fun onStart(d: Disposable) {
                    combineDisposable.addDisposable("modifyPhone", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    // The String result is ignored, and the view hears only that the change
                    // succeeded.
                    mView.modifySuccess()
                    return true
                }
            })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Releases the container holding both requests' disposables when the lifecycle owner is
        // destroyed.
        combineDisposable.dispose()

    }
}
