/*
 * Holds a nullable username and password pair.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

class StoreActPwdB : BaseB() {

    var username: String? = null
    var password: String? = null
}
