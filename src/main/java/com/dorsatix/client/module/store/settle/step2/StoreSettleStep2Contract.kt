/*
 * Defines the view and presenter contract for the second store settlement step, where two images
 * are uploaded one at a time and then submitted together.
 */
package com.dorsatix.client.module.store.settle.step2

import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface StoreSettleStep2Contract {

    interface View: BaseView{
        fun showLicence(licence: UploadImageResultB)
        fun showPermit(permitEntity: UploadImageResultB)
        fun closePage()
    }

    interface Presenter: BasePresenter{
        fun uploadImage(filePath: String, type: Int)
        /**
         * Submits both upload results together under one id.
         */
        fun uploadCertification(id: Int, licenceEntity: UploadImageResultB, permitEntity: UploadImageResultB)
    }

}
