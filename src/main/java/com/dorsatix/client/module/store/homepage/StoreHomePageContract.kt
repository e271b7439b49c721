/*
 * Declares the MVP contract for a store's home page: the presenter fetches store data, runs
 * comment and store actions and drives a paged store list, and the view receives each result
 * through its load and refresh callbacks.
 */
package com.dorsatix.client.module.store.homepage

import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.repository.bean.goods.GoodRecommendB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface StoreHomePageContract {
    interface View : BaseView {


        /**
         * Called with the fetched info and again with the same mutated object after a like,
         * unlike, follow or unfollow succeeds, so it must handle repeated redraws.
         */
        fun loadStoreBasicInfo(info: StoreHomePageInfoB)

        fun loadGoodsRecommend(result: List<GoodRecommendB>)

        fun loadStoreEnvironment(list: List<ImageB>)

        fun loadStoreComment(result: PageB<StoreCommentB>)

        /**
         * The presenter calls this as the last step of its home page load chain, after comments
         * arrive.
         */
        fun requestFirstPage()

        fun requestNextPage()

        /**
         * Receives the position given to Presenter.deleteComment once the delete succeeds.
         */
        fun deleteComment(position: Int)

        fun reFreshComment(position: Int)
    }

    interface Presenter : BasePresenter {
        /**
         * 获取店铺首页基本信息
         */
        fun getHomePageInfo(id: Int)

        fun getRecommendGoods(id: Int)


        /**
         * index equal to PAGE_FIRST_INDEX refreshes the list, any other value appends, and a first
         * page shorter than pageSize ends paging.
         */
        fun getList(index: Int, pageSize: Int, storeId: Int, latitude: Double, longitude: Double, shopTypeName: String)


        /**
         * 设置ListAction
         */
        fun setListAction(listAction: UniversalListAction<StoreItemB>)

        fun deleteComment(id: Int, position: Int)

        fun reportComment(id: Int, position: Int)

        /*点赞   取消点赞  关注  取消关注*/

        fun likeStore(itemB: StoreHomePageInfoB)

        fun unLikeStore(itemB: StoreHomePageInfoB)

        fun focusStore(itemB: StoreHomePageInfoB)

        fun unFocusStore(itemB: StoreHomePageInfoB)
    }
}
