/*
 * Holds one bonus entry: its amount, creation time text and source label.
 */
package com.pelvovel.repository.bean.wallet

import com.pelvovel.universalib.origin.BaseB

class BonusInfoB : BaseB() {
    var price: Double = 0.0
    var createdAt: String = ""
    var source: String = ""
}
