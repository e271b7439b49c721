/*
 * Contract between the invite screen and its presenter: the view receives list contents, an empty
 * notice, the invite code and a total count, while the presenter takes requests for the code and
 * for one list page.
 */
package com.dorsatix.client.module.invite

import com.pelvovel.repository.bean.invite.InviteCodeInfoB
import com.pelvovel.repository.bean.invite.InvitePersonInfoB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface InviteContract {

    interface View : BaseView {
        fun contentView(list: MutableList<InvitePersonInfoB>?)
        fun emptyView()
        fun getInviteCodeSuccess(inviteCodeB: InviteCodeInfoB)
        fun getTotalPerson(num: Int)
    }

    interface Presenter : BasePresenter {
        fun getInviteCode()
        fun getInviteList(page: Int, size: Int)
    }

}
