/*
 * Defines the MVP pairing for the checkout screen: Presenter methods are requests the activity
 * triggers, and View methods are the callbacks that carry results back.
 */
package com.dorsatix.client.module.store.checkoutcounter

import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface StoreCheckoutCounterContract {

  interface View : BaseView {

    fun loadStoreBasicInfo(info: StoreHomePageInfoB)
    /**
     * The activity compares this string against BindWeChatType names.
     */
    fun getIsBindWeChatSuccess(result: String)
    fun showPaySuccess()
    fun showPayFail()
    fun showPayCancel()
    fun showRewardMoney(money: String)
    fun refreshBalance(balance: String)

  }

  interface Presenter : BasePresenter {
    //微信支付
    fun payByWeChat(id: Int, price: Double)

    fun payByBalance(id: Int, price: Double)

    fun getHomePageInfo(id: Int)

    fun getIsBindWeChat()

    fun getRewardMoney(id: Int, price: Double)

    fun getUserInfo()
  }

}
