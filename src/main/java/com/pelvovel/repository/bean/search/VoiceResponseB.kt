package com.pelvovel.repository.bean.search

import com.pelvovel.universalib.origin.BaseB

/**
 * Envelope of the Huawei cloud OCR / speech answers: {result}.
 */
class VoiceResponseB<out T> : BaseB() {
    val result: T? = null
}
