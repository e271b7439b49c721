/*
 * Defines both sides of the goods detail screen. The Presenter takes requests keyed by goods id or
 * comment id, and the View receives goods info, the comment total and per-row updates. Position
 * arguments let a presenter callback reach the same row the user acted on.
 */
package com.dorsatix.client.module.goods.detail

import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.comment.GoodsCommentB
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface GoodsDetailContract {
    interface Presenter : BasePresenter {
        fun getGoodsInfo(id: Int)
        fun getGoodsComment(id: Int, page: Int, size: Int)
        fun setListAction(listAction: UniversalListAction<GoodsCommentB>)
        fun deleteComment(id: Int, position: Int)
        fun reportComment(id: Int, position: Int)
    }

    interface View : BaseView {
        fun loadGoodsInfo(info: GoodsItemB)
        fun modifyTotalNum(totalNum: Int)
        fun requestNextPage()
        fun requestFirstPage()
        fun deleteItem(position: Int)
        fun reFreshItem(position: Int)
    }

}
