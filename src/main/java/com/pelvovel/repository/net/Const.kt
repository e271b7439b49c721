package com.pelvovel.repository.net

object Const {
    /**
     * SharedPreferences file name and User-Agent prefix.
     */
    const val APPNAME = "MostClient"
}
