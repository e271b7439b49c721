/*
 * Pairs the phone-login screen with its presenter. The presenter requests codes and logs in, then
 * answers through the view's countdown and navigation hooks.
 */
package com.dorsatix.client.module.account.login4mobile

import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface LoginByMobileContract {

    interface View : BaseView {
        fun startCountDown()
        fun endCountDown()
        fun jump2HomePage()
    }

    interface Presenter : BasePresenter {
        fun getVerifyCode(mobile: String)
        fun login(phonenumber: String, code: String)
        fun getUserInfo()
    }
}
