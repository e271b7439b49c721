/*
 * Holds a store's licence and permit audit record, each document with an image URL, integer status
 * and remark.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

class StoreCertificationB : BaseB() {
    var auditTime: String? = null
    var auditorName: String? = null
    var businessLicenceRemark: String? = null
    /**
     * Both statuses default to 0 until set.
     */
    var businessLicenceStatus = 0
    var businessLicenceUrl: String? = null
    var id = 0
    var permitRemark: String? = null
    var permitStatus = 0
    var permitUrl: String? = null
}
