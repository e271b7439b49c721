/*
 * Mutable request body for a comment on a shop, with text, an integer score, images and a set of
 * tag ids.
 */
package com.pelvovel.repository.bean.requestbean

import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.universalib.origin.BaseB

class CommentReq : BaseB {

/**
 * detailedEvaluate : 详细评价
 * overallEvaluate : 整体评价，取值要求1 - 5
 * evaluateImages : [{"imgUrl":"评价图片"}]
 * tagIds : 标签ids，取值来源于shop_comment_tag
 */

var detailedEvaluate: String? = null
/**
 * Not range-checked here; the no-argument constructor leaves it at 0.
 */
var overallEvaluate: Int = 0
var evaluateImages: List<ImageB>? = null
/**
 * A Set, so a tag id given twice is kept once.
 */
var tagIds: Set<Int>? = null

constructor()

/**
 * Leaves tagIds null.
 */
constructor(detailedEvaluate: String?, overallEvaluate: Int, evaluateImages: List<ImageB>?) {
    this.detailedEvaluate = detailedEvaluate
    this.overallEvaluate = overallEvaluate
    this.evaluateImages = evaluateImages
}

constructor(detailedEvaluate: String?, overallEvaluate: Int, evaluateImages: List<ImageB>?, tagIds: Set<Int>?) {
    this.detailedEvaluate = detailedEvaluate
    this.overallEvaluate = overallEvaluate
    this.evaluateImages = evaluateImages
    this.tagIds = tagIds
}

}
