/*
 * Real-name verification submission; all four fields stay empty until the caller fills them.
 */
package com.pelvovel.repository.bean.requestbean

import com.pelvovel.universalib.origin.BaseB

/**
 * 实名认证提交内容
 */
class AuditInfoRequestBeanB : BaseB() {
    var realName: String = ""
    var identityCard: String = ""
    var frontIdCardKey: String = ""
    var oppositeIdCardKey: String = ""
}
