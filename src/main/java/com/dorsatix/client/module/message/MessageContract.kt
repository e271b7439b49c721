/*
 * Pairs the message-list view with a presenter that loads one page by number and size.
 */
package com.dorsatix.client.module.message

import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface MessageContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter {

        fun getMessageList(page: Int, size: Int)
    }
}
