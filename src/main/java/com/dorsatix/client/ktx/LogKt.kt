/*
 * Logs the message at error level under the fixed tag "devlog", whatever the receiver.
 */
package com.dorsatix.client.ktx

import android.util.Log

fun Any.loge(message:String) {
        Log.e("devlog", message)
}
