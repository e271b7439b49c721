/*
 * Name and number read from an identity card front; both default empty.
 */
package com.pelvovel.repository.bean.me

import com.pelvovel.universalib.origin.BaseB

/**
 * 身份证正面识别结果
 */
class IdCardFrontInfoB : BaseB() {
    var name: String = ""
    var number: String = ""
}
