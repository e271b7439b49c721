/*
 * Drives the bind-phone screen by sending a verify code or a bind request through the remote
 * account repository, then calling back the view passed in. Each method passes one key string to
 * isDisposable before the call and to addDisposable in onStart, so the two must stay in sync.
 */
package com.dorsatix.business.module.userinfo.bind

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.module.userinfo.bind.BindPhoneContract
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper

import io.reactivex.disposables.Disposable

class BindPhonePresenterImpl(private var mView: BindPhoneContract.View) : BasePresenterImpl(),
    BindPhoneContract.Presenter {

    override fun sendCode(phone: String) {
        // Returns without a request when isDisposable reports false for "getCode", the key
        // registered in onStart.
        if (!isDisposable("getCode")) return
        RepositoryFactory.remote().accountRepository().getVerifyCode(phone)
            .subscribe(object : OnRequestObserver<String>(mView) {
                override fun onStart(d: Disposable) {
                    addDisposable("getCode", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    mView.getCodeSuccess()
                    return true
                }
            })
    }

    override fun modifyPhone(code: String, phone: String, key: String) {
        if (!isDisposable("modifyPhone")) return
        // The body carries the code, the number under "phonenumber" and the caller's key, whereas
        // ModifyPhonePresenterImpl sends "phone" and no key.
        val requestBody = RequestBodyHelper().addRaw("code", code).addRaw("phonenumber", phone).addRaw("key", key).build()
        RepositoryFactory.remote().accountRepository().bindPhone(requestBody)
            .subscribe(object : OnRequestObserver<UserB>(mView) {
                override fun onStart(d: Disposable) {
                    addDisposable("modifyPhone", d)
                }

                override fun onSucceed(result: UserB?): Boolean {
                    // A null result throws NullPointerException at the !! rather than reaching the
                    // view.
                    mView.modifySuccess(result!!)
                    return true
                }

            })
    }
}
