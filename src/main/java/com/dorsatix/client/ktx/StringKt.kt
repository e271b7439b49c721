package com.dorsatix.client.ktx

import com.pelvovel.universalib.ktx.toast

fun String?.addHttpStart() :String{
    // Null maps to an empty string without a scheme.
    this ?: return ""
        return if (this.startsWith("https://") || this.startsWith("http://")){
        this
    }else{
        "http://$this"
    }
}

fun String.checkIsNullAndToast(toastMessage: String = ""):Boolean {
    // A whitespace-only string also counts as blank. True means the toast was shown.
    return if (this.isBlank()){
        this.toast(toastMessage)
        true
    }else{
        return false
    }
}
