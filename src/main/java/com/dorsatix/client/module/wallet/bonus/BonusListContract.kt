/*
 * Defines the view–presenter pair for the bonus list: the view adds nothing to BaseView, and the
 * presenter exposes two paged queries taking id, year, month, page and size.
 */
package com.dorsatix.client.module.wallet.bonus

import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface BonusListContract {

    interface View : BaseView {


    }

    interface Presenter : BasePresenter {
        //获取福利金记录
        fun getBonusList(id: Int, year: Int, month: Int, page: Int, size: Int)
        //获取商家福利金记录
        fun getBonusShopList(id: Int, year: Int, month: Int, page: Int, size: Int)
    }

}
