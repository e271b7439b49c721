/*
 * Carries a single words string, empty by default.
 */
package com.pelvovel.repository.bean.search

import com.pelvovel.universalib.origin.BaseB

class VoiceResultB : BaseB() {
    var words:String = ""
}
