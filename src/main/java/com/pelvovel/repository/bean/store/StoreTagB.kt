/*
 * Parent tag for average spend, with a tag name and a number.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

/**
 * 均消父标签
 */
class StoreTagB : BaseB() {
    var number: Int = 0
    var tagName: String = ""
}
