/*
 * Builds route deep links for the Baidu and Amap apps and starts them with ACTION_VIEW. The origin
 * part is dropped only when both start coordinates are exactly 0.0. The install checks test
 * whether each app's data directory exists.
 */
package com.pelvovel.gmap.core.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

/**
 * 调起百度/高德地图App导航；起点经纬度为0时由地图App使用当前位置
 */
object MapNaviUtils {

    const val DOWNLOAD_BAIDU_MAP = "https://map.baidu.com/zt/client/index/"

    private const val PN_BAIDU_MAP = "com.baidu.BaiduMap"

    private const val PN_GAODE_MAP = "com.autonavi.minimap"

    fun isBaiduMapInstalled() = File("/data/data/$PN_BAIDU_MAP").exists()

    fun isGdMapInstalled() = File("/data/data/$PN_GAODE_MAP").exists()

    fun openBaiDuNavi(context: Context, sLat: Double, sLng: Double, sName: String?, dLat: Double, dLng: Double, dName: String) {
        // For example, sLat 30.1, sLng 120.2 and a null sName give
        // "origin=latlng:30.1,120.2|name:&" ahead of the destination.
        val origin = if (sLat == 0.0 && sLng == 0.0) "" else "origin=latlng:$sLat,$sLng|name:${sName ?: ""}&"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                "baidumap://map/direction?${origin}destination=latlng:$dLat,$dLng|name:$dName&coord_type=gcj02&mode=driving")))
    }

    fun openGaoDeNavi(context: Context, sLat: Double, sLng: Double, sName: String?, dLat: Double, dLng: Double, dName: String) {
        // Only the Amap intent is bound to its package; the Baidu one resolves by its baidumap
        // scheme.
        val origin = if (sLat == 0.0 && sLng == 0.0) "" else "slat=$sLat&slon=$sLng&sname=${sName ?: ""}&"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                "amapuri://route/plan/?sourceApplication=${context.packageName}&${origin}dlat=$dLat&dlon=$dLng&dname=$dName&dev=0&t=0"))
                .setPackage(PN_GAODE_MAP))
    }
}
