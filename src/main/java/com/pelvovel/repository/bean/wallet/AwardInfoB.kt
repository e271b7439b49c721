/*
 * Holds reward totals: current balance, total earned and amount already withdrawn, each starting
 * at zero.
 */
package com.pelvovel.repository.bean.wallet

class AwardInfoB {
    var balance: Double = 0.0          //余额
    var totalMoney: Double = 0.0       //总额
    var withdrawMoney: Double = 0.0    //已提现金额
}
