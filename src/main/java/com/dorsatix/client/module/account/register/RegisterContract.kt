package com.dorsatix.client.module.account.register

import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

/**
 * Links the registration screen with its presenter: the presenter drives the countdown and
 * navigation through View, and the activity sends user actions through Presenter.
 */
interface RegisterContract {

    interface View : BaseView {

        fun startCountDown()

        fun endCountDown()

        /**
         * mobile may be empty when the user opens login directly.
         */
        fun jump2LoginPage(mobile: String)

        fun jump2WebPage(agreement: StoreAgreementB)


    }

    interface Presenter : BasePresenter{

        fun getVerifyCode(mobile: String)

        fun register(phonenumber:String,code:String,nickName:String,inviteCode:String)

        fun getAgreement()
    }
}
