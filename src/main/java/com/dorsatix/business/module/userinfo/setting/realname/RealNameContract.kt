/*
 * Declares the real-name verification contract. The presenter fetches a token, runs OCR on the
 * front or back of an ID card from a token and an image, uploads image files and submits the audit
 * info. Each step reports success to the view through its own callback.
 */
package com.dorsatix.business.module.userinfo.setting.realname

import com.pelvovel.repository.bean.me.IdCardBackInfoB
import com.pelvovel.repository.bean.me.IdCardFrontInfoB
import com.pelvovel.repository.bean.requestbean.AuditInfoRequestBeanB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface RealNameContract {

    interface View : BaseView {
        fun inputSuccess()

        fun getVoiceTokenSuccess(token: String)

        /**
         * The recognised front-side info may be null, as may the back-side info below.
         */
        fun ocrIdCardFrontSuccess(info: IdCardFrontInfoB?)

        fun ocrIdCardBackSuccess(info: IdCardBackInfoB?)

        /**
         * Receives the url of each uploaded image, in the order of the paths given to uploadImages.
         */
        fun upLoadSuccess(imageUrls: ArrayList<String>)
    }

    interface Presenter : BasePresenter {
        fun getVoiceToken()

        fun ocrIdCardFront(token: String, image: String)

        fun ocrIdCardBack(token: String, image: String)

        fun uploadImages(filePaths: ArrayList<String>)

        fun upLoadCertificate(auditInfo: AuditInfoRequestBeanB)
    }
}
