/*
 * Describes one recommended goods item as a value holder extending BaseB; the price and both
 * timestamps are kept as strings, not parsed numbers or dates.
 */
package com.pelvovel.repository.bean.goods

import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.universalib.origin.BaseB

/**
 * All defaults are non-null, so a no-argument constructor exists and every list starts empty.
 */
data class GoodRecommendB(
    /**
     * 商品图片
     */
    var commodityImages: List<ImageB> = listOf(),
    /**
     * 创建时间
     */
    var createdAt: String = "",
    /**
     * 商品介绍
     */
    var description: String = "",
    /**
     * id
     */
    var id: Int = 0,
    /**
     * 商品名称
     */
    var name: String = "",
    /**
     * 价格
     */
    var price: String = "",
    /**
     * 上架状态
     */
    var putawayStatus: Int = 0,
    /**
     * 推荐指数
     */
    var recommendLevel: List<String> = listOf(),
    /**
     * 标签
     */
    var tags: List<String> = listOf(),
    /**
     * 更新时间
     */
    var updatedAt: String = ""
) : BaseB()
