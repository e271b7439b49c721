/*
 * Sends a password change built from the new and old password and tells the view on success. The
 * "modifyPwd" key links the early-return guard to the disposable registered in onStart through the
 * inherited BasePresenterImpl helpers.
 */
package com.dorsatix.business.module.userinfo.modify.password

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper

import io.reactivex.disposables.Disposable

class ModifyPwdPresenterImpl(private var mView: ModifyPwdContract.View) : BasePresenterImpl(),
    ModifyPwdContract.Presenter {

    override fun modifyPwd(newPwd: String, oldPwd: String) {
        if (!isDisposable("modifyPwd")) return
        // Parameter order is new then old, as in the contract; swapped arguments at a call site
        // would send each password under the other's field name.
        val requestBody = RequestBodyHelper().addRaw("newPassword", newPwd).addRaw("oldPassword", oldPwd).build()
        RepositoryFactory.remote().accountRepository().modifyPwd(requestBody)
            .subscribe(object : OnRequestObserver<String>(mView) {
                override fun onStart(d: Disposable) {
                    addDisposable("modifyPwd", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    mView.modifySuccess()
                    return true
                }
            })
    }
}
