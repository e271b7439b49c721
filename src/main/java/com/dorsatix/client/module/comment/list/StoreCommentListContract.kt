/*
 * Pairs a list view with its presenter: the presenter loads comment pages, store tags, and delete
 * or report requests by id. The view receives the header comment and tags, and removes or
 * refreshes single items by position.
 */
package com.dorsatix.client.module.comment.list

import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.repository.bean.store.StoreTagB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface StoreCommentListContract {

    interface View : BaseView {
        fun showHeaderComment(comment:StoreCommentB)
        fun deleteItem(position: Int)
        fun reFreshItem(position: Int)
        fun requestFirstPage(type: Int)
        fun requestNextPage(type: Int)
        fun loadTags(tags: List<StoreTagB>)
    }


    interface Presenter : BasePresenter {
        fun setListAction(listAction: UniversalListAction<StoreCommentB>)

        fun getList(index: Int, pageSize: Int, id: Int, type: Int)
        fun deleteComment(id: Int, position: Int)
        fun reportComment(id: Int, position: Int)
        fun getStoreTags(id:Int)

    }
}
