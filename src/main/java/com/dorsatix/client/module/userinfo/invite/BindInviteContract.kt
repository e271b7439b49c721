/*
 * Pairs the presenter's bindInvitePerson request with the view's bindSuccess callback.
 */
package com.dorsatix.client.module.userinfo.invite

import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface BindInviteContract {
    interface View : BaseView {
        fun bindSuccess()
    }

    interface Presenter : BasePresenter {
        fun bindInvitePerson(inviteCode: String)
    }
}
