/*
 * Drives phone-number login for the mobile login screen: it requests a verification code, submits
 * the number and code, and after a successful login fetches the user's profile. Each request goes
 * through the account repository and reports back through OnRequestObserver callbacks. Each call
 * is guarded by a string key that is checked with isDisposable before subscribing and registered
 * with addDisposable in onStart, so the check and the registration must use the same literal.
 */
package com.dorsatix.client.module.account.login4mobile

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import io.reactivex.disposables.Disposable
import unnamed.UserCenter

class LoginByMobilePresenterImpl(var mView: LoginByMobileContract.View) : BasePresenterImpl(), LoginByMobileContract.Presenter {

    override fun getVerifyCode(mobile: String) {
        if (!isDisposable("getVerifyCode")) {
            return
        }
        RepositoryFactory.remote().accountRepository().getVerifyCode(mobile)
                .subscribe(object : OnRequestObserver<String>(mView) {
                    override fun onStart(d: Disposable) {
                        addDisposable("getVerifyCode", d)
                    }

                    // The returned string is ignored; success only toasts and starts the view's
                    // countdown, and a failure shows a toast without starting it.
                    override fun onSucceed(result: String?): Boolean {
                        mView.toastSuccess("获取验证码成功")
                        mView.startCountDown()
                        return true
                    }

                    override fun onFailure(message: String?): Boolean {
                        mView.toastFail("获取验证码失败")
                        return true
                    }
                })
    }

    override fun login(phonenumber: String, code: String) {
        // The body is built before the guard check, so it is created even when the call then
        // returns early.
        val body = RequestBodyHelper()
                .addRaw("code", code)
                .addRaw("phonenumber", phonenumber)
                .build()

        // This request is keyed as "register", and that same literal is what onStart registers
        // below.
        if (!isDisposable("register")) {
            return
        }
        RepositoryFactory.remote().accountRepository().loginByMobile(body)
                .subscribe(object : OnRequestObserver<UserB>(mView) {
                    override fun onStart(d: Disposable) {
                        addDisposable("register", d)
                    }

                    // A null result is ignored; only a non-null user is stored in UserCenter, the
                    // countdown stopped and the home page opened, and getUserInfo runs last, after
                    // the user is stored.
                    override fun onSucceed(result: UserB?): Boolean {
                        result?.let {
                            UserCenter.logIn(it)
                            mView.toastSuccess("登录成功")
                            mView.endCountDown()
                            mView.jump2HomePage()
                            getUserInfo()
                        }
                        return true
                    }

                })
    }

    override fun getUserInfo() {
        if (!isDisposable("getUserInfo")) {
            return
        }
        RepositoryFactory.remote().accountRepository().getUserInfo()
                .subscribe(object : OnRequestObserver<UserInfoB>() {
                    override fun onStart(d: Disposable) {
                        addDisposable("getUserInfo", d)
                    }

                    override fun onSucceed(result: UserInfoB?): Boolean {
                        result?.let {
                            UserCenter.setUserInfo(it)
                        }
                        return true
                    }

                })
    }
}
