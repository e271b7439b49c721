/*
 * Declares the help-center contract. The presenter loads every question type, or the questions of
 * one type id, and passes each result to the matching view success callback.
 */
package com.dorsatix.business.module.help

import com.pelvovel.repository.bean.help.HelpListInfoB
import com.pelvovel.repository.bean.help.HelpTypeB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface HelpCenterContract {

    interface View : BaseView {
        fun getAllQuestionTypeSuccess(helpTypeList: List<HelpTypeB>)

        /**
         * Unlike the type list, this list may arrive null.
         */
        fun getAllQuestionListSuccess(helpList: List<HelpListInfoB>?)
    }

    interface Presenter : BasePresenter {
        fun getAllQuestionType()

        /**
         * The questions of one help type.
         */
        fun getQuestionList(typeId: Int)
    }
}
