/*
 * Pairs each presenter request with the view callback that receives its result: getHotCity feeds
 * showCityPicker, uploadImage feeds showLogo, uploadStoreInfo feeds switch2NextTab and
 * getAgreement feeds jump2WebPage.
 */
package com.dorsatix.client.module.store.settle.step1

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.repository.bean.store.StoreBasicInfoB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView
import com.zaaach.citypicker.model.HotCity

interface StoreSettleStep1Contract {
    /**
     * Implemented by the screen, which through BaseView must also supply the context, progress and
     * toast calls that the presenter uses.
     */
    interface View : BaseView {
        /**
         * 显示城市选择器
         */
        fun showCityPicker(hotCity: List<HotCity>)

        /**
         * 显示上传之后的图片
         */
        fun showLogo(logoUrl: String)

        /**
         * 注册成功，进行下一步完善
         */
        fun switch2NextTab(result: StoreBasicInfoB)

        /**
         * 跳转到webView查看协议
         */
        fun jump2WebPage(agreement: StoreAgreementB)
    }

    /**
     * Each method starts asynchronous work and returns nothing, so results reach the screen only
     * through the View callbacks.
     */
    interface Presenter : BasePresenter {
        /**
         * 获取热门城市
         */
        fun getHotCity()

        /**
         * 上传图片
         */
        fun uploadImage(logoPath: String)

        /**
         * 商家进件
         */
        fun uploadStoreInfo(info: StoreBasicInfoB)

        /**
         * 获取大多数商家入驻协议
         */
        fun getAgreement()
    }
}
