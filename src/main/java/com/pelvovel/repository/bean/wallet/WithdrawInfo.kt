/*
 * Holds what a withdrawal needs: available balance, upper limit, payee name and the service
 * charge, kept as text.
 */
package com.pelvovel.repository.bean.wallet

import com.pelvovel.universalib.origin.BaseB

class WithdrawInfo : BaseB() {
    var balance: Double = 0.0           //可用余额
    var maxWithdrawMoney: Double = 0.0  //最大提现金额
    var realname: String = ""           //姓名
    var serviceCharge: String = ""        //提现手续费
}
