/*
 * Defines the link between the store list view and its presenter: the view forwards page requests
 * and per-store actions, and the presenter answers through loadList and refreshItem.
 */
package com.dorsatix.client.module.main.homev3.fragment

import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface StoreInHomeV2Contract {
    interface Presenter : BasePresenter {
        fun setListAction(listAction: UniversalListAction<StoreItemB>)
        /**
         * The fragment calls this with the delegate's default page to refresh and its current page
         * to load more, plus its own type.
         */
        fun getList(index: Int, pageSize: Int, type: Int) //附近，推荐，关注
        fun likeStore(itemB: StoreItemB, position: Int)
        fun unLikeStore(itemB: StoreItemB, position: Int)
        fun focusStore(itemB: StoreItemB, position: Int)
        fun unFocusStore(itemB: StoreItemB, position: Int)
    }

    interface View : BaseView {
        fun loadList(dataList: List<StoreItemB>)
        fun refreshItem(itemB: StoreItemB, position: Int)
        fun showCommentDialog(id: Int)
        fun requestFirstPage()
        fun requestNextPage()
    }
}
