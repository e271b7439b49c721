/*
 * Defines the wallet screen's MVP contract, in which each Presenter get* call requests data and
 * the View receives results through its callbacks. MyWalletActivity implements View, and
 * MyWalletPresenterImpl is created against it.
 */
package com.dorsatix.client.module.wallet

import com.pelvovel.repository.bean.user.AuthenticationInfoB
import com.pelvovel.repository.bean.wallet.AwardInfoB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

/**
 * 我的钱包
 */
interface MyWalletContract {
    interface View: BaseView{
        fun getIsBindWeChatSuccess(result:String)
        fun loadInviteNum(number:Int)
        fun loadAwardData(awardInfoB: AwardInfoB)
        //获取用户实名认证信息
        fun getAuthenticationSuccess(result: AuthenticationInfoB?)
        fun noAuthentication()
    }

    interface Presenter:BasePresenter{
        /**
         * 1.判断是否绑定微信
         */
        fun getIsBindWeChat()
        /**
         * These three paged queries take page, size and order, and MyWalletActivity calls none of
         * them.
         */
        fun getInviteShopList(page:Int,size:Int,order:Int)
        fun getPayAwardList(page:Int,size:Int,order:Int)
        fun getreferrerList(page:Int,size:Int,order:Int)
        fun getUserInfo()
        fun getAwardData()
        fun getAuthenticationInfo()
    }
}
