/*
 * Describes one recommended item: title, cover image, link, publisher, and creation and update
 * times kept as strings.
 */
package com.pelvovel.repository.bean.ad

import com.pelvovel.universalib.origin.BaseB

class ToDayRecommendAdB : BaseB() {
    var publisher: String? = null
    var coverImgUrl: String? = null
    var title: String? = null
    var url: String? = null
    var createdAt: String? = null
    var id: Int = 0
    var updatedAt: String? = null
}
