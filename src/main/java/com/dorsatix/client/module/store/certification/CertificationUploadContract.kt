/*
 * View contract for the certification upload screen, adding an upload-success callback.
 */
package com.dorsatix.client.module.store.certification

import com.pelvovel.universalib.origin.mvp.BaseView

interface CertificationUploadContract {
    interface View: BaseView{
        fun uploadSuccess()
    }
}
