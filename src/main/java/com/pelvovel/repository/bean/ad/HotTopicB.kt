/*
 * Holds one hot topic entry with id, image, name and linked store category.
 */
package com.pelvovel.repository.bean.ad

import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.universalib.origin.BaseB

class HotTopicB : BaseB() {
    var id: Int = 0
    var imgUrl: String? = null
    var shopType: StoreCategoryB? = null
    var name: String? = null
}
