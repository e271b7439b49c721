/*
 * Describes one goods item and its evaluations as nested holders, each extending BaseB. Unlike
 * GoodRecommendB, most fields are nullable and start null, so readers must null-check them before
 * use.
 */
package com.pelvovel.repository.bean.goods

import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.universalib.origin.BaseB
import java.util.ArrayList

class GoodsItemB : BaseB() {
    /**
     * 商品介绍
     */
    var description: String? = null

    /**
     * id
     */
    var id = 0

    /**
     * 商品名称
     */
    var name: String? = null

    /**
     * 价格
     */
    var price: String? = null

    /**
     * 上架状态
     */
    var putawayStatus = 0

    /**
     * 商品图片
     */
    var commodityImages: List<ImageB>? = null
    /**
     * This is the only list here with a non-null default, an empty ArrayList, so iterating it
     * needs no null check.
     */
    var evaluates: List<EvaluatesBean> = ArrayList()

    /**
     * 推荐指数
     */
    var recommendLevels: List<String>? = null

    /**
     * 标签
     */
    var tags: List<String>? = null

    /**
     * One evaluation of the item: the overall evaluation is kept as an Int, while its text,
     * timestamps, images and reports may be null.
     */
    class EvaluatesBean : BaseB() {
        /**
         * 创建时间
         */
        var createdAt: String? = null

        /**
         * 详细评价
         */
        var detailedEvaluate: String? = null

        /**
         * id
         */
        var id = 0

        /**
         * 总体评价
         */
        var overallEvaluate = 0

        /**
         * 更新时间
         */
        var updatedAt: String? = null

        /**
         * 评论图片
         */
        var evaluateImages: List<EvaluateImagesBean>? = null

        /**
         * 问题反馈
         */
        var reports: List<ReportsBean>? = null
        class EvaluateImagesBean : BaseB() {
            /**
             * id
             */
            var id = 0

            /**
             * 图片地址
             */
            var imgUrl: String? = null
        }

        class ReportsBean : BaseB() {
            var id = 0
        }
    }
}
