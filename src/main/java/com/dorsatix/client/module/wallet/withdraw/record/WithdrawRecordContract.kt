package com.dorsatix.client.module.wallet.withdraw.record

import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface WithdrawRecordContract {

    interface View : BaseView

    interface Presenter : BasePresenter {
        /**
         * Page 0 refreshes the list and shows empty or error views; later pages append.
         */
        fun getWithdrawRecordList(page: Int, size: Int)
    }
}
