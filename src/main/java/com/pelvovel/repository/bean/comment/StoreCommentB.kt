/*
 * Holds one store review together with counts of good, medium, bad, with-picture and all
 * evaluations.
 */
package com.pelvovel.repository.bean.comment

import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.universalib.origin.BaseB

class StoreCommentB : BaseB() {
    var allEvaluateNumber: Int = 0
    var creatAt: String = ""
    var detailedEvaluate: String = ""
    /**
     * The custom setter only assigns; the default is an empty list.
     */
    var evaluateImages: List<ImageB> = ArrayList()
        set(value) {
            field = value
        }

    var headImgUrl: String = ""
    var id: Int = 0
    var mediumEvaluateNumber: Int = 0
    var nickName: String = ""
    var goodEvaluateNumber: Int = 0

    var overallEvaluate: Int = 0
    var withPictureNumber: Int = 0
    var badEvaluateNumber: Int = 0
    var report: Boolean = false
}
