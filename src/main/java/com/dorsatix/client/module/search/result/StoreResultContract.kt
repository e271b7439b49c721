/*
 * Contract for the store search result screen: the view exposes first-page and next-page triggers,
 * and the presenter loads a page by index, page size and keyword and takes a list action for
 * StoreItemB results.
 */
package com.dorsatix.client.module.search.result

import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface StoreResultContract {

    interface View : BaseView {
        fun requestFirstPage()
        fun requestNextPage()
    }

    interface Presenter : BasePresenter {

        fun getList(index: Int, pageSize: Int, keyWord: String)
        fun setListAction(listAction: UniversalListAction<StoreItemB>)
    }
}
