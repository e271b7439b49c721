/*
 * Groups two nullable audit records for a store: one for the merchant's identity card and one for
 * the shop's business licence and permit. Each record pairs integer status codes with URLs and
 * remark strings. Callers must null-check both parts, since either may be absent.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

class FoodSafetyArchive : BaseB() {

    var merchantAudit: MerchantAuditBean? = null
    var shopAudit: ShopAuditBean? = null

    /**
     * Nested, not inner, so it can be created without an outer instance.
     */
    class MerchantAuditBean : BaseB() {
        /**
         * id : 10
         * idCardStatus : 1
         * idCardRemark : 备注
         */

        var id: Int = 0
        var idCardStatus: Int = 0
        var frontIdCardUrl: String? = null
        var oppositeIdCardUrl: String? = null
        var identityCard: String? = null
        var realName: String? = null
        var idCardRemark: String? = null
    }

    class ShopAuditBean : BaseB() {
        /**
         * auditTime : 2018-07-18 09:56:03
         * businessLicenceStatus : 2
         * permitStatus : 1
         * auditorName : 审核人
         * id : 24
         * businessLicenceRemark : 未通过
         * permitRemark : 已登记
         */

        var auditTime: String? = null
        var businessLicenceStatus: Int = 0
        var permitStatus: Int = 0
        var auditorName: String? = null
        var id: Int = 0
        var businessLicenceUrl: String? = null
        var businessLicenceRemark: String? = null
        var permitUrl: String? = null
        var permitRemark: String? = null
    }
}
