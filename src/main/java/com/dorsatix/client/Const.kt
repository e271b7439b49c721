/*
 * Paths under external storage for the app's home and shared-image folders.
 */
package com.dorsatix.client

import android.os.Environment

object Const {
    val FILE_APP_HOME = Environment.getExternalStorageDirectory().toString() + "/MostClient/"

    //分享图片文件地址
    val FILE_SHARE_IMAGE = FILE_APP_HOME + "share/"
}
