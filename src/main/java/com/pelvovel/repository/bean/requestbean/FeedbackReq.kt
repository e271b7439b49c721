/*
 * Request body for feedback text and a phone number, plus an optional list of image entries that
 * each hold one URL.
 */
package com.pelvovel.repository.bean.requestbean

import com.pelvovel.universalib.origin.BaseB

class FeedbackReq : BaseB() {
    /**
     * content : 民主问题反馈
     * suggestImages : [{"imgUrl":"举报问题图片"}]
     */

    var content = ""
    var phone = ""
    var suggestImages: ArrayList<Images>? = null

    companion object {
        class Images {
            /**
             * imgUrl : 举报问题图片
             */

            var imgUrl = ""

        }
    }
}
