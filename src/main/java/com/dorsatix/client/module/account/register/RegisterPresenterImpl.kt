/*
 * Sends the registration screen's network requests through the remote repositories and reports
 * results back to RegisterContract.View. Each of the three requests uses its own key. A request
 * starts only when isDisposable returns true for that key, and its Disposable is stored under the
 * same key in onStart. Success callbacks drive the view's countdown, toasts and navigation.
 */
package com.dorsatix.client.module.account.register

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import io.reactivex.disposables.Disposable

class RegisterPresenterImpl(var mView: RegisterContract.View) : BasePresenterImpl(),
    RegisterContract.Presenter {


    /**
     * 获取验证码
     */
    override fun getVerifyCode(mobile: String) {

        // Everything below runs only when isDisposable is true for this key, and the Disposable is
        // saved under the same key once the request starts.
        if (isDisposable("getVerifyCode")) {
            RepositoryFactory.remote().accountRepository().getVerifyCode(mobile)
                .subscribe(object : OnRequestObserver<String>(mView) {
                    override fun onStart(d: Disposable) {
                        addDisposable("getVerifyCode", d)
                    }

                    override fun onSucceed(result: String?): Boolean {
                        mView.toastSuccess("获取验证码成功")
                        // The countdown starts only after the server reports success, so a failed
                        // request leaves the button untouched.
                        mView.startCountDown()
                        return true
                    }

                    override fun onFailure(message: String?): Boolean {
                        mView.toastFail("获取验证码失败")
                        return true
                    }
                })
        }
    }

    /**
     * 注册
     */
    override fun register(phonenumber: String, code: String, nickName: String, inviteCode: String) {

        // Builds the request body from four raw fields, with the invite code included even when it
        // is empty.
        val param =
            RequestBodyHelper()
                .addRaw("code", code)
                .addRaw("inviteCode", inviteCode)
                .addRaw("nickName", nickName)
                .addRaw("phonenumber",  phonenumber)
                .build()

        if (isDisposable("register")) {
            RepositoryFactory.remote().accountRepository().registerByMobile(param)
                .subscribe(object : OnRequestObserver<String>(mView) {
                    override fun onStart(d: Disposable) {
                        addDisposable("register", d)
                    }

                    override fun onSucceed(result: String?): Boolean {
                        mView.toastSuccess("注册成功")
                        // The countdown ends before navigation, and the registered number is
                        // passed on to the login page.
                        mView.endCountDown()
                        mView.jump2LoginPage(phonenumber)
                        return true
                    }
                })
        }
    }
    
    /**
     * 获取协议
     */
    override fun getAgreement() {
        if (isDisposable("getAgreement")) {
            RepositoryFactory.remote().storeRepository()
                .getStoreAgreement("大多数服务协议")
                .subscribe(
                    object : OnRequestObserver<StoreAgreementB>(mView) {
                        override fun onStart(d: Disposable) {
                            addDisposable("getAgreement", d)
                        }

                        override fun onSucceed(result: StoreAgreementB?): Boolean {
                            // A null result is ignored, so no agreement page opens.
                            result?.let {
                                mView.jump2WebPage(it)
                            }
                            return true
                        }
                    }
                )
        }
    }

}
