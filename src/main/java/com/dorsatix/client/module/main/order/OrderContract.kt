/*
 * Declares the order screen's view and a presenter that fetches one page of orders for a year and
 * month.
 */
package com.dorsatix.client.module.main.order

import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface OrderContract {

    interface View : BaseView

    interface Presenter : BasePresenter {

        fun getOrderList(page: Int, size: Int,year:Int,month:Int)
    }
}
