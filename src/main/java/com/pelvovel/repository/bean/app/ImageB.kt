/*
 * Wraps one image URL with an optional id.
 */
package com.pelvovel.repository.bean.app

import com.pelvovel.universalib.origin.BaseB

class ImageB : BaseB {
    var imgUrl: String? = null
    var id: Int? = null

    constructor()

    /**
     * Leaves id null, for URL-only images.
     */
    constructor(imgUrl: String?) {
        this.imgUrl = imgUrl

    }

}
