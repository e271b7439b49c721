/*
 * Declares the feedback screen's view–presenter contract: the presenter sends feedback and uploads
 * image paths, and the view receives success callbacks, including the uploaded image keys.
 */
package com.dorsatix.business.module.userinfo.setting.feedback

import com.pelvovel.repository.bean.requestbean.FeedbackReq
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface FeedbackContract {

    interface View : BaseView{
        fun feedBackSuccess()

        fun upLoadSuccess(imageKeys: ArrayList<String>)
    }

    interface Presenter : BasePresenter {
        fun doFeedBack(feedbackRequestB: FeedbackReq)

        fun uploadImages(filePaths: ArrayList<String>)
    }
}
