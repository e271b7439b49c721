/*
 * Holds a user's identity verification data: audit status, real name, ID card number and both card
 * image URLs.
 */
package com.pelvovel.repository.bean.user

import com.pelvovel.universalib.origin.BaseB

class AuthenticationInfoB : BaseB() {
    var auditStatus: Int = 0 // 认证审核状态
    var realName: String = ""
    var identityCard: String = ""
    var frontIdCardUrl: String = ""
    var oppositeIdCardUrl: String = ""
}
