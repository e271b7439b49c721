package com.dorsatix.client.utils

import java.util.Calendar

object TimeUtils {
    /**
     * The last six months including the current one, as "yyyy-MM": oldest first, or newest first.
     */
    fun getHalfYearMonth(newestFirst: Boolean): List<String> {
        val calendar = Calendar.getInstance()
        val months = (0 until 6).map {
            if (it > 0) calendar.add(Calendar.MONTH, -1)
            String.format("%d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
        }
        return if (newestFirst) months else months.reversed()
    }
}
