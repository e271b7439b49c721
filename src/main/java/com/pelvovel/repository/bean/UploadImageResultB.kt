/*
 * Holds an uploaded image's downloadUrl, url and key, where only url may be null.
 */
package com.pelvovel.repository.bean

import com.pelvovel.universalib.origin.BaseB

class UploadImageResultB : BaseB() {
    var downloadUrl: String = ""
    var url: String? = ""
    var key: String = ""
}
