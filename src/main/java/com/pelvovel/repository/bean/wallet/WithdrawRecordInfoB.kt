/*
 * Holds one past withdrawal record; every field except id is a nullable string, so callers must
 * null-check it and parse amounts themselves.
 */
package com.pelvovel.repository.bean.wallet

import com.pelvovel.universalib.origin.BaseB

class WithdrawRecordInfoB : BaseB() {
    var id: Int = 0                         //提现id
    var withdrawType: String? = ""           //转账方式
    var price: String? = ""                 //转账金额
    var auditStatus: String? = ""            //审核状态
    var createdAt: String? = ""
    var serviceChargeMoney: String? = ""
}
