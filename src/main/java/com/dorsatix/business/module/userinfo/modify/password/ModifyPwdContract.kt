/*
 * Pairs a presenter that takes the new password and then the old one with a view that is told only
 * of success, with no payload.
 */
package com.dorsatix.business.module.userinfo.modify.password

import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface ModifyPwdContract {
    interface Presenter : BasePresenter {
        fun modifyPwd(newPwd: String, oldPwd: String)
    }

    interface View : BaseView {
        fun modifySuccess()
    }
}
