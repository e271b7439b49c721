package com.pelvovel.repository.bean.base

import com.pelvovel.universalib.origin.BaseB

/**
 * Server envelope {status, message, data}; status 200 means success.
 */
class NormalResponseB<out T> : BaseB() {
    var status: Int = 0
    var message: String? = null
    val data: T? = null
}
