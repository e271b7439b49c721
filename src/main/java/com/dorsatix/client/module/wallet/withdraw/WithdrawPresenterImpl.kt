/*
 * Sends the two withdraw requests through the remote wallet repository and passes each success to
 * the view. Each request has its own key, "withdrawInfo" or "withdraw". The method returns early
 * when isDisposable gives false for that key, and onStart stores the new subscription under the
 * same key.
 */
package com.dorsatix.client.module.wallet.withdraw

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.wallet.WithdrawInfo
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import io.reactivex.disposables.Disposable

class WithdrawPresenterImpl(private var mView: WithdrawContract.View) : BasePresenterImpl(),
        WithdrawContract.Presenter {

    override fun getWithdrawData() {
        if (!isDisposable("withdrawInfo")) return
        RepositoryFactory.remote()
                .walletRepository()
                .getWithdrawInfo()
                .subscribe(object : OnRequestObserver<WithdrawInfo>() {

                    override fun onStart(d: Disposable) {
                        super.onStart(d)
                        addDisposable("withdrawInfo", d)
                    }

                    override fun onSucceed(result: WithdrawInfo?): Boolean {
                        mView.getWithDrawSuccess(result)
                        // The view is updated before the base handling runs, and the base method's
                        // return value is passed on unchanged.
                        return super.onSucceed(result)
                    }
                })
    }

    override fun doWithdraw(price: Double) {
        // The body carries the amount under the key price. It is built before the guard below, so
        // it is built even when the call then returns early.
        val body = RequestBodyHelper()
                .addRaw("price", price)
                .build()
        if (!isDisposable("withdraw")) return
        RepositoryFactory.remote()
                .walletRepository()
                .doWithdraw(body)
                .subscribe(object : OnRequestObserver<String>() {

                    override fun onStart(d: Disposable) {
                        super.onStart(d)
                        addDisposable("withdraw", d)
                    }

                    override fun onSucceed(result: String?): Boolean {
                        mView.withdrawSuccess()
                        return super.onSucceed(result)
                    }

                })
    }

}
