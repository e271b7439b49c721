/*
 * Defines the MVP contract for a home-screen store list page: the presenter loads pages and
 * toggles focus and like state, and the view shows lists, refreshes rows and opens the comment
 * dialog.
 */
package com.dorsatix.client.module.main.homev2.storehome

import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface StoreInHomeContract {
    interface View : BaseView {
        fun loadList(dataList: List<StoreItemB>)

        /**
         * position indexes the view's current list; StoreInHomeFragment replaces the row at that
         * index.
         */
        fun refreshItem(itemB: StoreItemB, position: Int)

        fun showCommentDialog(id: Int)
    }

    interface Presenter : BasePresenter {
        fun getList(type: Int, page: Int, pageCount: Int)

        fun focusStore(itemB: StoreItemB, position: Int)

        fun unFocusStore(itemB: StoreItemB, position: Int)

        fun unLikeStore(itemB: StoreItemB, position: Int)

        fun likeStore(itemB: StoreItemB, position: Int)
    }
}
