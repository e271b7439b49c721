/*
 * An agreement's title and content, either of which may be null.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

class StoreAgreementB : BaseB() {
    var title: String? = null
    var content: String? = null
}
