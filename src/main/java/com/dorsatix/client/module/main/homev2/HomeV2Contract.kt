/*
 * Defines the contract between the home screen presenter and its view: the presenter starts
 * loading hot cities and primary categories, and the view receives each loaded list for display.
 */
package com.dorsatix.client.module.main.homev2

import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView
import com.zaaach.citypicker.model.HotCity

interface HomeV2Contract
{
    interface Presenter : BasePresenter
    {
        fun getHotCity()
        fun getTypePrimary()
    }
    interface View : BaseView
    {
        fun showCityPicker(hotCity: List<HotCity>)
        fun showPrimaryList(list: List<StoreCategoryPrimaryB>)
    }
}
