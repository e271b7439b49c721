/*
 * Holds accessToken, tokenType and coreServiceAddress, each defaulting to an empty string.
 */
package com.pelvovel.repository.bean.account

import com.pelvovel.universalib.origin.BaseB

class UserB : BaseB() {
    var accessToken: String = ""
    var tokenType: String = ""
    var coreServiceAddress: String = ""
}
