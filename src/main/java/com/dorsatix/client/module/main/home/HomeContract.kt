/*
 * Pairs each home screen loading request with the view callback that receives its result, so
 * presenter and screen agree on which list goes to which section. getStoresItemInfo takes an index
 * beside the category id. The View gets that index back in loadStoreItemByIndex, so each
 * category's stores land in the right slot.
 */
package com.dorsatix.client.module.main.home

import com.pelvovel.repository.bean.ad.HotTopicB
import com.pelvovel.repository.bean.ad.ToDayRecommendAdB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.repository.bean.store.StoreGoodItemB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView
import com.zaaach.citypicker.model.HotCity

interface HomeContract {

    /**
     * Screen side of the contract: the presenter calls these methods with parsed lists, one method
     * per home section.
     */
    interface View : BaseView {

        /**
         * 加载热门城市
         */
        fun showCityPicker(hotCity: List<HotCity>)

        /**
         * 加载今日推荐广告位信息
         */
        fun loadTodayRecommendAd(dataList: List<ToDayRecommendAdB>)

        /**
         * 加载热门话题频道
         */
        fun loadHotTopic(dataList: List<HotTopicB>)

        /**
         * 加载热门店铺
         */
        fun loadGoodStores(dataList: List<StoreGoodItemB>)

        /**
         * 加载附近门店
         */
        fun loadNearByStores(dataList: List<StoreItemB>)

        /**
         * 加载总店铺类型
         */
        fun loadAllCategoryStore(result: List<StoreCategoryPrimaryB>)

        /**
         * 加载店铺item信息
         */
        fun loadStoreItemByIndex(index: Int, dataList: List<StoreItemB>)

    }

    /**
     * Request side of the contract. Each method starts a load and returns nothing, and results
     * arrive later through the matching View callback.
     */
    interface Presenter : BasePresenter {

        /**
         * 获取热门城市
         */
        fun getHotCity()


        /**
         * 加载今日推荐广告位
         */
        fun getTodayRecommendAd()

        /**
         * 加载热门话题
         */
        fun getHotTopic()

        /**
         * 加载热门店铺
         */
        fun getGoodStores()

        /**
         * 加载附近门店
         */
        fun getNearByStores()

        /**
         * 获取置顶的店铺分类
         */
        fun getTypePrimary()

        /**
         * 根据分类id加载对应Item
         */
        fun getStoresItemInfo(categoryId: Int, index: Int)

    }

}
