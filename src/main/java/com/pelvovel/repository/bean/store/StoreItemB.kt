package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

/**
 * @param minConsume 最低消费
 * @param proportion 占比
 */
data class StoreItemB(
    var createdAt: String = "",
    var distance: Double = 0.0,
    //商圈
    var district: String = "",
    var evaluate: Double = 5.0,
    var id: Int = -1,
    var logoUrl: String = "",
    var name: String = "店名",
    //店铺类别
    var typeName: String = "",
    //占比分子
    var proportion: Double = 0.0,
    var minConsume: Int = 0,
    //点赞数量
    var likeNumber: Int = 0,
    //评价数量
    var evaluateNumber: Int = 0,
    var focus: Boolean = false,
    var like: Boolean = false
) : BaseB()
