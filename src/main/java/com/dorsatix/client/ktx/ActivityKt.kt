/*
 * Finishes the activity and returns false when its intent has FLAG_ACTIVITY_BROUGHT_TO_FRONT set.
 */
package com.dorsatix.client.ktx

import android.app.Activity
import android.content.Intent

/**
 * 判断是否是当前任务栈的根Activity
 * 如果不是，则退出
 */
fun Activity.isOnTaskRoot(): Boolean {
    return if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
        finish()
        false
    } else {
        true
    }
}
