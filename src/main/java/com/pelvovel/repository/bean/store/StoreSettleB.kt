/*
 * Holds a store's settlement application, meaning the entered name, logo, category, proportion and
 * district, together with its review state.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

class StoreSettleB : BaseB() {

    var entry: Boolean = false

    var id: Int = 0

    /* 填写信息 */

    /**
     * 店铺名称
     */
    var name: String = ""

    /**
     * 图片链接
     */
    var logoUrl: String = ""

    var typeName: String = ""

    var proportion: Int = 0
    var district: String = "" // 商圈

    /**
     * The default 0 means an unset value reads as awaiting review.
     */
    var auditType: Int = 0 // 0 待审核 ， 1 不通过，2 通过 3 已存在

    var createdAt: String = ""
}
