/*
 * Pairs the withdraw screen with its presenter. The presenter loads withdraw info or submits an
 * amount, and reports each success through the matching view callback.
 */
package com.dorsatix.client.module.wallet.withdraw

import com.pelvovel.repository.bean.wallet.WithdrawInfo
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface WithdrawContract {

    interface View : BaseView {

        fun getWithDrawSuccess(result: WithdrawInfo?)

        fun withdrawSuccess()

    }

    interface Presenter : BasePresenter {

        fun getWithdrawData()

        fun doWithdraw(price: Double)
    }
}
