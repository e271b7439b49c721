/*
 * Describes one store in a listing, with its goods, district, rating and category.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.universalib.origin.BaseB

class StoreGoodItemB : BaseB() {
    /**
     * Starts as an empty list rather than null.
     */
    var commodidtys: List<GoodsItemB> = ArrayList()
    var district: String? = null // 城区
    var evaluate: Double? = null // 评分
    var id = 0
    var proportion = 0.0
    var shopName: String? = null // 门店名称
    var typeName: String? = null // 店铺分类
}
