/*
 * Context helpers for screen metrics, device info, cache size and clearing, the app store, the
 * dialer and the clipboard. Where an extension and a plain function would compile to the same
 * static signature, the plain one gets its own JvmName.
 */
package com.pelvovel.universalib.ktx

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import java.io.File

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
 * 0.5, so 28.
 */
fun Context.dip2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 * Both forms compile to a static taking (Context, Float), so this one needs another JVM name.
 */
@JvmName("dip2pxOf")
fun dip2px(context: Context, dp: Float): Int = context.dip2px(dp)

fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

/**
 * getIdentifier returns 0 when the dimen is not found, and the height is then 0.
 */
fun Context.getStatusBarHeight(): Int =
    resources.getIdentifier("status_bar_height", "dimen", "android").let { if (it > 0) resources.getDimensionPixelSize(it) else 0 }

@JvmName("getStatusBarHeightOf")
fun getStatusBarHeight(context: Context): Int = context.getStatusBarHeight()

/** Screen height less the status bar. */
fun Context.getScreenContentHeight(): Int = getScreenHeight(this) - getStatusBarHeight()

@JvmName("getScreenContentHeightOf")
fun getScreenContentHeight(context: Context): Int = context.getScreenContentHeight()

fun Any.getDeviceBrand(): String = Build.BRAND

fun getSystemModel(): String = Build.MODEL

fun getNetWorkInfo(context: Context): NetworkInfo? =
    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

private fun cacheDirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

/** Size of the internal and external caches, e.g. "0K", "12.5K", "3.2M". */
fun getTotalCacheSize(context: Context): String {
    // walkTopDown descends into subdirectories; only file lengths count, converted to kilobytes.
    var size = cacheDirs(context).sumOf { dir -> dir.walkTopDown().filter(File::isFile).sumOf { it.length() } } / 1024.0
    if (size < 1) return "0K"
    // Each pass divides by 1024 until the value is under 1024 or the unit is G: 5,242,880 bytes is
    // 5120 K, then 5.00M.
    for (unit in listOf("K", "M", "G")) {
        if (size < 1024 || unit == "G") return "%.2f%s".format(size, unit)
        size /= 1024
    }
    return "0K"
}

/**
 * Deletes each directory's contents but keeps the directories; when listFiles returns null, that
 * directory is skipped.
 */
fun clearAllCache(context: Context) = cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }

/** Opens this app's page in the app store, to rate it. */
fun openMark(context: Context) = context.startActivity(
    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
)

/** Opens the dialer with [phone]. */
fun Context.launchDialPage(phone: String) = startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))

fun Context.copyContent(content: String, onSuccess: () -> Unit) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip = ClipData.newPlainText(null, content)
    // onSuccess runs right after the clip is set, with no further check.
    onSuccess()
}
