/*
 * Defines the MVP pair for the category screen: the view shows primary categories and their
 * secondary children, and the presenter loads the primary list or one category's children.
 */
package com.dorsatix.client.module.main.category

import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface CategoryContract {
    interface View : BaseView {
        fun showPrimaryList(list: List<StoreCategoryPrimaryB>)
        fun showSecondaryList(list: List<StoreCategoryB>)
    }

    interface Presenter : BasePresenter {
        fun getTypeSecondary(category: StoreCategoryB)
        fun getTypePrimary()
    }
}
