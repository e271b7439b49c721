/*
 * Reads a whole file into memory and returns its Base64 text with no line breaks.
 */
package com.dorsatix.client.utils

import android.util.Base64
import java.io.File

object Base64Utils {
    fun file2Base64(path: String): String = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
}
