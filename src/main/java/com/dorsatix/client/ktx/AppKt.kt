/*
 * Formats distances in metres and durations in seconds into short labels, rounding half up to two
 * decimals.
 */
package com.dorsatix.client.ktx

import java.math.BigDecimal

/**距离单位转换*/
fun formatDistance(distance: Double): String {
    return when {
        distance < 100 -> "<100m"
        // The value goes through toString first, so BigDecimal gets the printed decimal rather
        // than the exact binary fraction; toFloat then drops trailing zeros, so 150 gives
        // "150.0m".
        distance < 1000 -> BigDecimal((distance).toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toFloat().toString() + "m"
        // Example: 1234.5 becomes 1.2345, which rounds to "1.23km".
        distance < 10000 -> BigDecimal((distance / 1000).toString()).setScale(
            2,
            BigDecimal.ROUND_HALF_UP
        ).toFloat().toString() + "km"
        else -> ">10km"
    }
}
@JvmName("formatDistanceOf") fun Double.formatDistance() = formatDistance(this)

/**时间单位换算*/
fun distanceCountFootTime(distance: Double): String {
    // Dividing by 1 leaves the input unchanged, so it is read as seconds; 90 gives "1.5分钟".
    val seconds = distance / 1
    return when {
        seconds < 60 -> BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toFloat().toString() + "秒"
        seconds < 3600 -> BigDecimal(seconds / 60).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toFloat().toString() + "分钟"
        seconds < 86400 -> BigDecimal(seconds / 60 / 60).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toFloat().toString() + "小时"

        // Inputs of 30 days or more fall through to the fixed error string.
        seconds < 86400 * 30 -> BigDecimal(seconds / 60 / 60 / 24).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toFloat().toString() + "天"

        else -> "时间格式错误"
    }
}
