/*
 * Carries the string parameters for starting a store payment, including prepay id, nonce,
 * timestamp and signature.
 */
package com.pelvovel.repository.bean.bill

import com.pelvovel.universalib.origin.BaseB

class Pay2StoreBillB : BaseB() {
   var sign: String = ""
    var packageValue: String = ""
    var appId: String = ""
    var partnerId: String = ""
    var timeStamp: String = ""
    var nonceStr: String = ""
    var prepayId: String = ""
}
