package com.pelvovel.universalib.ktx

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Mainland China mobile number: 11 digits starting 13x-19x. */
fun String.isMobileNo(): Boolean = matches(Regex("1[3-9]\\d{9}"))

/** 13812345678 -> 138****5678 */
fun String.hideMobileNo(): String = replace(Regex("^(\\d{3})\\d{4}(\\d{4})$"), "$1****$2")

/** A server UTC time ("yyyy-MM-dd HH:mm:ss" or ISO-8601 with 'T') in local time; unparseable text is returned as is. */
fun String.utc2Local(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    val utc = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
    val date = utc.parse(replace('T', ' ').take(19), ParsePosition(0)) ?: return this
    return SimpleDateFormat(pattern).format(date)
}

fun String.string2Date(pattern: String): Date = SimpleDateFormat(pattern).parse(this)

/** Formats a time given in epoch seconds. */
fun Long.formatDate(pattern: String): String = SimpleDateFormat(pattern).format(Date(this * 1000))

/** True when these epoch millis are more than 7 days ago. */
fun Long.moreThanAWeek(): Boolean = System.currentTimeMillis() - this > TimeUnit.DAYS.toMillis(7)
