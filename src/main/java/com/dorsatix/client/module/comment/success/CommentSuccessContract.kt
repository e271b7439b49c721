/*
 * Defines the screen's view/presenter pair: the presenter fetches store info with getHomePageInfo,
 * the view receives it through loadStoreBasicInfo, and then the view pages the store list through
 * getList.
 */
package com.dorsatix.client.module.comment.success

import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface CommentSuccessContract {
    interface View : BaseView {

        fun loadStoreBasicInfo(info: StoreHomePageInfoB)

        fun requestNextPage()

        fun requestFirstPage()
    }

    interface Presenter : BasePresenter {
        fun setListAction(listAction: UniversalListAction<StoreItemB>)

        /**
         * page and size come from the list delegate, and shopTypeName from the loaded store info.
         */
        fun getList(
            page: Int,
            size: Int,
            storeId: Int,
            latitude: Double,
            longitude: Double,
            shopTypeName: String
        )

        fun getHomePageInfo(id: Int)
    }
}
