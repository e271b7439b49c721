/*
 * Pairs the presenter's sendCode and modifyPhone requests with the view callbacks getCodeSuccess
 * and modifySuccess, where modifySuccess carries the bound UserB.
 */
package com.dorsatix.client.module.userinfo.bind

import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface BindPhoneContract {
    interface View : BaseView {
        fun getCodeSuccess()
        fun modifySuccess(result: UserB)
    }

    interface Presenter : BasePresenter {
        fun sendCode(phone: String)
        fun modifyPhone(code: String, phone: String, key: String)
    }
}
