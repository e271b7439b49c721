/*
 * Mutable order record with shop, status, price, location and evaluation fields; numbers default
 * to zero and strings to empty.
 */
package com.pelvovel.repository.bean.order

import com.pelvovel.universalib.origin.BaseB

class OrderInfoB : BaseB() {
    var id = 0
    var logoUrl = ""
    var shopTypeName = ""
    var shopName = ""
    var orderStatus = ""
    var bounty = ""
    var price = 0.0
    var address = ""
    var time = ""
    var evaluateId = 0
    var latitude = 0.0
    var longitude = 0.0
    var shopId = 0
}
