/*
 * Pairs a view that can request the first or next page of stores with a presenter that fetches a
 * page by size, order, location and shop type and reports the outcome through a
 * UniversalListAction.
 */
package com.dorsatix.client.module.store.list

import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface StoreListContract {
    interface View : BaseView {

        fun requestFirstPage()

        fun requestNextPage()
    }

    interface Presenter : BasePresenter {

        fun setListAction(listAction: UniversalListAction<StoreItemB>)

        fun getList(page: Int, size: Int, orderType: Int, latitude: Double, longitude: Double, shopType: Int)
    }
}
