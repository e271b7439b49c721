/*
 * Carries the same audit fields as StoreCertificationB: a URL, integer status and remark for each
 * document, plus audit time and auditor.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

class StoreCertificationInfoB : BaseB() {
    /**
     * Audit time is kept as a plain string.
     */
    var auditTime: String? = null
    var auditorName: String? = null
    var businessLicenceRemark: String? = null // 营业执照审核备注
    var businessLicenceStatus = 0 // 营业执照审核状态
    var businessLicenceUrl: String? = null // 营业执照url
    var id = 0
    var permitRemark: String? = null // 许可证审核备注
    var permitStatus = 0 // 许可证审核状态
    var permitUrl: String? = null // 许可证url
}
