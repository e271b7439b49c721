/*
 * Puts either a MapView or a TextureMapView behind one API. Every lifecycle call and the map
 * getter try MapView first and fall back to TextureMapView. Camera moves and markers act on that
 * map. POI searches run asynchronously through one private helper, which forwards the result and
 * the status code to a callback.
 */
package com.pelvovel.gmap.core.map

import android.content.Context
import android.os.Bundle
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

/**
 * 地图代理：转发MapView/TextureMapView的生命周期，提供移动镜头、标记和POI搜索
 */
class GmapDelegator private constructor(private val context: Context, private val mapView: View) {

    /**
     * The primary constructor is private and only these two exist, so the casts in the members
     * below always succeed.
     */
    constructor(context: Context, mapView: MapView) : this(context, mapView as View)

    constructor(context: Context, mapView: TextureMapView) : this(context, mapView as View)

    /**
     * The JVM getter is renamed so the explicit getAmap below does not clash.
     */
    @get:JvmName("map")
    val amap: AMap
        get() = (mapView as? MapView)?.map ?: (mapView as TextureMapView).map

    fun getAmap() = amap

    /**
     * When mapView is a MapView, its call returns Unit rather than null, so the elvis branch runs
     * only for a TextureMapView.
     */
    fun onCreate(savedInstanceState: Bundle?) = (mapView as? MapView)?.onCreate(savedInstanceState) ?: (mapView as TextureMapView).onCreate(savedInstanceState)

    fun onResume() = (mapView as? MapView)?.onResume() ?: (mapView as TextureMapView).onResume()

    fun onPause() = (mapView as? MapView)?.onPause() ?: (mapView as TextureMapView).onPause()

    fun onDestroy() = (mapView as? MapView)?.onDestroy() ?: (mapView as TextureMapView).onDestroy()

    fun onSaveInstanceState(outState: Bundle?) = (mapView as? MapView)?.onSaveInstanceState(outState) ?: (mapView as TextureMapView).onSaveInstanceState(outState)

    fun addMarker(options: MarkerOptions): Marker = amap.addMarker(options)

    fun moveToLocation(latLng: LatLng?, zoom: Float) = amap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))

    fun smoothMoveToLocation(latLng: LatLng?, zoom: Float = 15f) = amap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))

    /**
     * 把镜头移到城市（取该城市名搜索到的第一个POI）
     */
    fun searchCity(city: String) = searchPoi(city, city) { result, _ ->
        result?.pois?.firstOrNull()?.latLonPoint?.let { moveToLocation(LatLng(it.latitude, it.longitude), 11f) }
    }

    /**
     * Keyword search limited to a city with no bound. searchCity passes the city as both keyword
     * and city and, given a result, moves the camera to the first POI at zoom 11.
     */
    fun searchPoi(keyWords: String, city: String, callback: (PoiResult?, Int) -> Unit) =
            search(PoiSearch.Query(keyWords, "", city), null, callback)

    /**
     * 搜索point周边1公里的POI，page从1开始
     */
    fun searchPoiAround(keyword: String, point: LatLonPoint, page: Int = 1, callback: (PoiResult?, Int) -> Unit) =
            search(PoiSearch.Query(keyword, "", "").apply { setPageNum(page) }, PoiSearch.SearchBound(point, 1000), callback)

    /**
     * The status code reaches the callback unchanged, so callers check it themselves; single-item
     * search results are ignored.
     */
    private fun search(query: PoiSearch.Query, bound: PoiSearch.SearchBound?, callback: (PoiResult?, Int) -> Unit) {
        PoiSearch(context, query).apply {
            // Only searchPoiAround passes a bound, a 1000 m radius around its point.
            if (bound != null) setBound(bound)
            setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResult?, code: Int) = callback(result, code)

                override fun onPoiItemSearched(item: PoiItem?, code: Int) {
                }
            })
            searchPOIAsyn()
        }
    }
}
