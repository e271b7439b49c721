/*
 * Holds one goods review: rating, text, reviewer name and avatar, attached images and a report
 * flag.
 */
package com.pelvovel.repository.bean.comment

import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.universalib.origin.BaseB

class GoodsCommentB : BaseB {
    var creatAt: String? = null
    var detailedEvaluate: String? = null
    var evaluateImages: List<ImageB>? = null
    var id: Int = 0
    var headImgUrl: String? = null

    var overallEvaluate: Int = 0
    var report: Boolean = false
    var nickName: String? = null

    /**
     * Sets only the images; every other field keeps its default.
     */
    constructor(evaluateImages: List<ImageB>?) {
        this.evaluateImages = evaluateImages
    }

    constructor()
}
