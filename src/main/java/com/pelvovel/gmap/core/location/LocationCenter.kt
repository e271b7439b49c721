/*
 * Wraps a single AMap location client. init must run before starting or stopping it, and
 * startLocation chooses one-shot or continuous mode. Every result, failed ones included, is posted
 * on the event bus, while only successful ones replace currentPosition.
 */
package com.pelvovel.gmap.core.location

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.pelvovel.universalib.helper.EventBusPro

/**
 * 定位中心：每次定位结果都通过EventBus发出（订阅 onLocationChanged(AMapLocation)），成功的结果记为currentPosition
 */
object LocationCenter {

    enum class LocationType {
        //单次定位
        ONCE,
        //连续定位
        Long
    }

    /**
     * lateinit, so startLocation or stopLocation before init throws.
     */
    private lateinit var client: AMapLocationClient

    /**
     * The getter is renamed on the JVM so the explicit getCurrentPosition below does not clash.
     */
    @get:JvmName("position")
    var currentPosition: AMapLocation? = null
        private set

    fun getCurrentPosition() = currentPosition

    fun init(context: Context) {
        // Using the application context keeps the client from holding on to an activity.
        client = AMapLocationClient(context.applicationContext)
        client.setLocationListener(AMapLocationListener { location ->
            if (location.errorCode == AMapLocation.LOCATION_SUCCESS) currentPosition = location
            EventBusPro.post(location)
        })
    }

    fun startLocation(type: LocationType) {
        // Each start sets a fresh option, so the mode follows the latest call.
        client.setLocationOption(AMapLocationClientOption().setOnceLocation(type == LocationType.ONCE))
        client.startLocation()
    }

    fun stopLocation() = client.stopLocation()

    fun amapLocation2LatLng(location: AMapLocation) = LatLng(location.latitude, location.longitude)
}
