/*
 * Backs the store checkout screen by turning each view request into one remote call and sending
 * the result back to mView. Every request method follows the same path: it may return early when
 * isDisposable(key) is false, then it gets a repository from RepositoryFactory.remote(),
 * subscribes an OnRequestObserver, registers the Disposable under that same string key in onStart,
 * and forwards the result to the view in onSucceed. The guard key and the onStart key must match,
 * or the guard checks a different entry than the one stored. The lifecycle overrides only pass
 * through to BasePresenterImpl.
 */
package com.dorsatix.client.module.store.checkoutcounter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.payment.PaymentCenter
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.bean.bill.Pay2StoreBillB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.repository.core.RepositoryFactory

import io.reactivex.disposables.Disposable

import unnamed.UserCenter

class StoreCheckoutCounterPresenterImpl(var mView: StoreCheckoutCounterContract.View) : BasePresenterImpl(),
    StoreCheckoutCounterContract.Presenter {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        // The qualified super call selects the BasePresenterImpl implementation, because the class
        // also implements StoreCheckoutCounterContract.Presenter.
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

    override fun getHomePageInfo(id: Int) {
        // The same key string is passed to addDisposable in onStart below, so the guard and the
        // stored subscription refer to one entry.
        if (!isDisposable("getHomePageInfo"))
            return
        RepositoryFactory.remote().storeRepository()
            .getHomePage(id)
            .subscribe(object : OnRequestObserver<StoreHomePageInfoB>() {
                override fun onStart(d: Disposable) {
                    addDisposable("getHomePageInfo", d)
                }

                override fun onSucceed(result: StoreHomePageInfoB?): Boolean {
                    // A null body is force-unwrapped here and throws, while the other handlers
                    // check for null before using the result.
                    mView.loadStoreBasicInfo(result!!)
                    return super.onSucceed(result)
                }
            })
    }

    override fun payByWeChat(id: Int, price: Double) {
        if (!isDisposable("payByWeChat"))
            return
        RepositoryFactory.remote()
            .orderRepository()
            .payByWeChat(id, price)
            .subscribe(object : OnRequestObserver<Pay2StoreBillB>(mView, "支付中...") {
                override fun onStart(d: Disposable) {
                    addDisposable("payByWeChat", d)
                }

                // The server returns the signed WeChat order fields, and they are handed straight
                // to PaymentCenter. If the result is null, nothing starts and no error is reported
                // to the view.
                override fun onSucceed(result: Pay2StoreBillB?): Boolean {
                    if (result != null) {
                        // the fifth parameter keeps its default value
                        PaymentCenter.requestPay(
                            result.appId,
                            result.nonceStr,
                            result.packageValue,
                            result.sign,
                            timeStamp = result.timeStamp,
                            partnerId = result.partnerId,
                            prepayId = result.prepayId
                        )
                    }
                    // This handler returns true itself instead of deferring to super.onSucceed,
                    // unlike getHomePageInfo.
                    return true
                }

            })
    }

    override fun payByBalance(id: Int, price: Double) {
        if (!isDisposable("payByBalance"))
            return
        RepositoryFactory.remote()
            .orderRepository()
            .payByBalance(id, price)
            .subscribe(object : OnRequestObserver<String>(mView, "支付中...") {
                override fun onStart(d: Disposable) {
                    addDisposable("payByBalance", d)
                }

                // A balance payment counts as successful only when the server sends a non-null
                // string, whatever its content.
                override fun onSucceed(result: String?): Boolean {
                    if (result != null)
                        mView.showPaySuccess()
                    return true
                }
            })
    }

    override fun getRewardMoney(id: Int, price: Double) {
        // This request has no isDisposable check, so repeated calls each start a new request; each
        // is kept under its amount so the screen's destroy cancels it.
        RepositoryFactory.remote()
            .orderRepository()
            .getRewardMoney(id, price)
            .subscribe(object : OnRequestObserver<String>() {
                override fun onStart(d: Disposable) {
                    // The price is part of the key, so calls for 25.5 and 30.0 are stored as
                    // "getRewardMoney25.5" and "getRewardMoney30.0". A second call with the same
                    // amount reuses the same key.
                    addDisposable("getRewardMoney$price", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    if (result != null)
                        mView.showRewardMoney(result)
                    return true
                }
            })
    }

    override fun getIsBindWeChat() {
        if (!isDisposable("getIsBindWeChat"))
            return
        RepositoryFactory.remote()
            .walletRepository()
            .getIsBindWeChat()
            .subscribe(object : OnRequestObserver<String>() {
                override fun onStart(d: Disposable) {
                    addDisposable("getIsBindWeChat", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    // The raw string is passed on unparsed, and the view decides what it means.
                    mView.getIsBindWeChatSuccess(result!!)
                    return true
                }
            })
    }

    override fun getUserInfo() {
        if (!isDisposable("getUserInfo"))
            return
        RepositoryFactory.remote()
            .accountRepository()
            .getUserInfo()
            .subscribe(object : OnRequestObserver<UserInfoB>() {
                override fun onStart(d: Disposable) {
                    addDisposable("getUserInfo", d)
                }

                // The user info is cached in UserCenter before the balance is shown, so other
                // screens that read UserCenter see the updated balance.
                override fun onSucceed(result: UserInfoB?): Boolean {
                    if (result != null) {
                        UserCenter.setUserInfo(result)
                        mView.refreshBalance(result.balacne)
                    }
                    return true
                }
            })
    }

}
