/*
 * A city entry with a numeric id and a name that defaults to empty.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

/**
 * 热门城市
 */
class StoreCityB : BaseB() {
    var id: Int = 0
    var name: String = ""
}
