/*
 * The MVP contract for the goods list. The view can ask for the first or next page. The presenter
 * loads a page by id, index and size and reports it through a list action set beforehand.
 */
package com.dorsatix.client.module.goods.list

import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface GoodsListContract {
    interface View :BaseView{
        fun requestFirstPage()
        fun requestNextPage()
    }
    interface Presenter : BasePresenter{
        fun getList(id:Int,index:Int,pageSize:Int)
        fun setListAction(listAction: UniversalListAction<GoodsItemB>)
    }
}
