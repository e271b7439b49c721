/*
 * Contract for changing the phone number: sendCode is answered by getCodeSuccess, then modifyPhone
 * with that code and phone is answered by modifySuccess.
 */
package com.dorsatix.business.module.userinfo.modify.phone

import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface ModifyPhoneContract {

    interface View : BaseView {
        fun getCodeSuccess()

        fun modifySuccess()
    }

    interface Presenter : BasePresenter {
        fun sendCode(phone: String)

        fun modifyPhone(code: String, phone: String)
    }
}
