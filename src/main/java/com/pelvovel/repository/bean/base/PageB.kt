package com.pelvovel.repository.bean.base

import com.pelvovel.universalib.origin.BaseB

/**
 * One page of a list; pages count from 0.
 */
class PageB<T> : BaseB() {
    var content: MutableList<T>? = null
    var totalElements: Int = 0
    var totalPages: Int = 0
    var size: Int = 0
}
