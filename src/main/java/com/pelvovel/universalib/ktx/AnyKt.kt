package com.pelvovel.universalib.ktx

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.Toast
import com.pelvovel.universalib.OriginAppData
import java.util.WeakHashMap

/** Short toast through the application context. */
fun Any.toast(message: CharSequence?) = toast(OriginAppData.context, message)

fun toast(context: Context, message: CharSequence?) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

fun toast(fragment: Fragment, message: CharSequence?) = fragment.toast(message)

/** True, after toasting [message], when the value is false. */
fun Boolean.checkIsFalseAndToast(message: String): Boolean = (!this).also { if (it) toast(message) }

@JvmName("checkIsFalseAndToastOf")
fun checkIsFalseAndToast(value: Boolean, message: String): Boolean = value.checkIsFalseAndToast(message)

private val lastClicks = WeakHashMap<Any, Long>()

/** Runs [first]; a repeat on the same receiver within [duration] ms runs [second] instead. */
fun Any.doubleClick(first: () -> Unit, second: () -> Unit, duration: Long = 500) {
    val now = System.currentTimeMillis()
    if (now - (lastClicks[this] ?: 0L) < duration) {
        lastClicks.remove(this)
        second()
    } else {
        lastClicks[this] = now
        first()
    }
}
