/*
 * A category with its id, name and a nullable list of StoreCategoryB children.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

/**
 * A category with its sub-categories.
 */
class StoreCategoryAllB : BaseB() {
    var id: Int = 0
    var name: String? = null
    var childShopType: MutableList<StoreCategoryB>? = null
}
