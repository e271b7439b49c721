package com.pelvovel.repository.bean.app

import com.pelvovel.universalib.origin.BaseB

/**
 * Latest app version: its name, the apk address and what changed.
 */
class CheckVersionB : BaseB() {
    var version: String = ""
    var url: String = ""
    var content: String = ""
}
