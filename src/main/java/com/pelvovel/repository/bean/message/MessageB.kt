/*
 * One message: title, content and creation time, each nullable text.
 */
package com.pelvovel.repository.bean.message

import com.pelvovel.universalib.origin.BaseB

class MessageB : BaseB() {
    var title: String? = null
    var content: String? = null
    var createdAt: String? = null
}
