/*
 * Pairs the settlement list screen with its presenter. The view exposes page requests and an
 * authorization callback, while the presenter loads pages into a UniversalListAction and checks
 * authorization for a tapped item.
 */
package com.dorsatix.client.module.store.settlelist

import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.store.StoreSettleB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface StoreSettleListContract {
	interface View : BaseView {
		fun showStoreNum(number: Int)
		fun requestFirstPage()
		fun requestNextPage()
		fun authResult(id:Int,result:Boolean)
	}

	interface Presenter : BasePresenter {
		fun getList(index: Int, pageSize:Int,  isDirect: Boolean)
		fun setListAction(listAction: UniversalListAction<StoreSettleB>)
		fun checkAuth(item: StoreSettleB)
	}
}
