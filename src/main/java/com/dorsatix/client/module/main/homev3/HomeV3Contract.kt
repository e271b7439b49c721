/*
 * Pairs the home screen's presenter, which fetches hot cities and primary store categories, with
 * the view that receives each result.
 */
package com.dorsatix.client.module.main.homev3

import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView
import com.zaaach.citypicker.model.HotCity

interface HomeV3Contract {
    interface Presenter : BasePresenter {
        fun getHotCity()
        fun getTypePrimary()
    }

    interface View : BaseView {
        fun showCityPicker(hotCity: List<HotCity>)
        fun showPrimaryList(list: List<StoreCategoryPrimaryB>)
    }
}
