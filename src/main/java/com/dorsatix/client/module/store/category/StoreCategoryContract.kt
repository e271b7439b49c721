/*
 * Defines the store category screen's contract: the presenter loads primary and secondary
 * categories, and the view receives each list to display.
 */
package com.dorsatix.client.module.store.category

import com.pelvovel.repository.bean.store.StoreCategoryAllB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface StoreCategoryContract {



    interface View : BaseView{
        fun showPrimaryList(list: List<StoreCategoryPrimaryB>)

        fun showSecondaryList(list: List<StoreCategoryAllB>)
    }


    interface Presenter : BasePresenter {

        fun getTypePrimary()

        fun getTypeSecondary(id:Int)
    }
}
