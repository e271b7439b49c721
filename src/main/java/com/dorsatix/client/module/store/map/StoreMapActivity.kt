/*
 * Lets the user pick a store location on an AMap map and returns it to the caller. The start
 * position comes from the intent: a given LatLng, else a city search, else a one-off device
 * location delivered through EventBus while the screen is resumed. Each camera move that settles
 * runs a nearby POI search that fills the address list, except when searchStatus, isItemSelected
 * or the one-second searchLocating window say to skip it. Confirm sends back the selected row's
 * address text and coordinates with RESULT_OK.
 */
package com.dorsatix.client.module.store.map

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.EditorInfo

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.store.map.adapter.AddressListAdapter
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.gmap.core.map.GmapDelegator
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.ktx.addEditorActionListener
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.addScrollToBottomAnimation
import com.pelvovel.universalview.ktx.init

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlin.math.sqrt

import kotlinx.android.synthetic.main.activity_store_map.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreMapActivity : BaseViewActivity() {

    /**
     * Empty means no city was passed; initMap then falls back to the device location.
     */
    private var targetCity = ""
    /**
     * Start position from the caller; later replaced by each location received in
     * onLocationChanged.
     */
    private var locationData: LatLng? = null

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, StoreMapActivity::class.java)
        }

        fun newIntent(context: Context, city: String): Intent {
            val intent = Intent(context, StoreMapActivity::class.java)
            intent.putExtra("city", city)
            return intent
        }

        /**
         * A location passed here wins over the city branch in initMap.
         */
        fun newIntent(context: Context, locationData: LatLng): Intent {
            val intent = Intent(context, StoreMapActivity::class.java)
            intent.putExtra("locationData", locationData)
            return intent
        }
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // getStringExtra gives null when the extra is absent, so blank stands for no city.
        targetCity = intent.getStringExtra("city") ?: ""
        locationData = intent.getParcelableExtra("locationData")
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {

        StatusBarManager.setColorPro(this, R.color.white)

        ToolBarManager.with(this, contentView)
                .setTitle("选择门店位置")
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)

        initMap(savedInstanceState)

        recy_address.init()
        recy_address.adapter = mAdapter
        // Setting isItemSelected first makes the camera-finish listener skip the nearby search for
        // this move, so the list the user picked from stays in place.
        mAdapter.setOnItemClick { data, position ->
            isItemSelected = true
            val latlonPoint = data.latLonPoint
            mapDelegator.smoothMoveToLocation(LatLng(latlonPoint.latitude, latlonPoint.longitude))
        }

        et_search.addEditorActionListener(EditorInfo.IME_ACTION_SEARCH) {
            searchByWord(it)
        }

        tv_confirm.setOnClickListener {
            // -1 means no row has been selected, and confirm then does nothing.
            if (mAdapter.selectPosition == -1) {
                return@setOnClickListener
            }
            val model = mAdapter.getItem(mAdapter.selectPosition)

            // The three parts are joined with no separator, so city, district and snippet text run
            // together in one string.
            val address = "${model.cityName}${model.adName}${model.snippet}"
            val intent = Intent()
            intent.putExtra("address", address)
            intent.putExtra("latitude", model.latLonPoint.latitude)
            intent.putExtra("longitude", model.latLonPoint.longitude)
            setResult(Activity.RESULT_OK, intent)
            // Leaves the screen after the result is set, so the caller receives the chosen
            // address.
            onBackPressed()
        }

        recy_address.addScrollToBottomAnimation(tv_confirm, distance = dip2px(58f).toFloat())
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // The lambda ignores the granted flag, so the map's onCreate runs once the permission
        // request answers, whichever way.
        RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe {
            mapDelegator.onCreate(savedInstanceState)
        }

        // The center marker needs a loaded map to project the camera target to screen pixels.
        mapDelegator.amap.setOnMapLoadedListener {
            addMarkerInScreenCenter()
        }

        mapDelegator.amap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                Log.e("location-wm", "onCameraChange=" + cameraPosition)
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                cameraPosition?.let {
                    Log.e("location-wm", "onCameraChangeFinish=" + it.toString())
                    val point = LatLonPoint(it.target.latitude, it.target.longitude)
                    // Case 0 was set by searchByWord: the move to its first result is consumed by
                    // switching back to 1 without a nearby search, so keyword results stay listed.
                    // In case 1 a move from a list tap is skipped once; otherwise a nearby search
                    // runs unless one started less than a second ago.
                    when (searchStatus) {
                        0 -> {
                            searchStatus = 1
                        }
                        1 -> {
                            if (isItemSelected) {
                                isItemSelected = false
                            } else {
                                if (!searchLocating) {
                                    searchByLocation(point)
                                }
                            }
                        }
                    }
                }
            }
        })

        iv_location.setOnClickListener {
            startLocation()
        }

        // Start order: the caller's LatLng at zoom 15, else the named city, else a single location
        // fix whose result arrives in onLocationChanged.
        if (locationData != null) {
            mapDelegator.smoothMoveToLocation(locationData!!, 15f)
        } else {
            if (targetCity.isBlank()) {
                startLocation()
            } else {
                mapDelegator.searchCity(targetCity)
            }
        }
    }

    private fun startLocation() {
        // ONCE asks for a single fix; it comes back as an EventBus event, handled by
        // onLocationChanged only while this screen is registered.
        LocationCenter.startLocation(LocationCenter.LocationType.ONCE)
    }

    private var screenMarker: Marker? = null
    private fun addMarkerInScreenCenter() {
        with(mapDelegator.amap) {
            val locationLatLng = cameraPosition.target
            val screenPosition = projection.toScreenLocation(locationLatLng)
            val options = MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.store_map_maker_center))
            screenMarker = mapDelegator.addMarker(options)
            // Pinned to the screen pixel of the camera target, so the marker stays at the center
            // while the map moves beneath it.
            screenMarker?.setPositionByPixels(screenPosition.x, screenPosition.y)
        }
    }

    /**
     * Animates the center marker up and back once. The target is the point 80dp above the marker
     * on screen. The interpolator gives 0 at input 0, 0.5 at input 0.5 and 0 at input 1, so the
     * marker rises about 40dp and falls back; at input 0.75 it is already down to about 0.067,
     * making the fall faster than the rise.
     */
    fun startJumpAnimation() {

        with(mapDelegator.amap) {
            val marker = screenMarker
            if (marker != null) {
                // 根据屏幕像素坐标获取指定Marker标注的地理位置坐标
                val startLatLng = marker.position
                var startPoint = projection.toScreenLocation(startLatLng)
                startPoint.y -= context.dip2px(80f)
                val endLatLng = projection.fromScreenLocation(startPoint)

                val animation = TranslateAnimation(endLatLng)
                animation.setInterpolator { input ->
                    // 模拟重加速度的interpolator
                    if (input <= 0.5f) {
                        (0.5 - 2 * (0.5 - input) * (0.5 - input)).toFloat()
                    } else {
                        (0.5 - sqrt(((input - 0.5f) * (1.5f - input)).toDouble())).toFloat()
                    }
                }
                // 整个移动所需要的时间
                animation.setDuration(600)
                // 设置动画
                marker.setAnimation(animation)
                // 开始动画
                marker.startAnimation()
            }
        }
    }

    /**
     * Lazy because mapview only exists once the layout is attached, so the first use must come
     * after that.
     */
    private val mapDelegator by lazy { GmapDelegator(context, mapview) }
    private val mAdapter by lazy { AddressListAdapter(context) }
    private var isItemSelected = false

    /**
     * Starts at 1, so the first camera moves after opening trigger a nearby search.
     */
    private var searchStatus = 1 // 0 手动搜索，1 地图拖动搜索

    @SuppressLint("CheckResult")
    private fun searchByWord(keyWords: String) {
        // Opens a one-second window in which camera-finish events start no nearby search.
        searchLocating = true
        Observable.timer(1, TimeUnit.SECONDS).subscribe{
            searchLocating = false
        }
        // The keyword search is scoped to the app-wide city, not to targetCity.
        val city = AppData.city.name
        mapDelegator.searchPoi(keyWords, city) { result, error ->
            Logger.e("searchByWord code=" + error)
            // Errors and empty results leave both the list and the camera unchanged.
            if (error != AMapException.CODE_AMAP_SUCCESS) return@searchPoi
            if (result?.query == null) return@searchPoi
            result.pois?.let {
                if (it.size > 0) {
                    mAdapter.setDataToAdapterWithAnim(it)
                    val first = it[0].latLonPoint
                    // Only a search that moves the camera skips that move's around search.
                    searchStatus = 0
                    mapDelegator.smoothMoveToLocation(LatLng(first.latitude, first.longitude))
                }
            }
        }
    }

    /**
     * True for one second after either search starts; read by the camera-finish listener.
     */
    private var searchLocating = false

    @SuppressLint("CheckResult")
    private fun searchByLocation(location: LatLonPoint) {
        // Marks later camera finishes as drag moves again, in case a keyword-search move left it
        // at 0.
        searchStatus = 1
        searchLocating = true
        Observable.timer(1, TimeUnit.SECONDS).subscribe{
            searchLocating = false
        }
        // Searches around the settled camera target with a fixed keyword.
        mapDelegator.searchPoiAround("美食店铺", location) { result, error ->
            if (error != AMapException.CODE_AMAP_SUCCESS) return@searchPoiAround
            if (result?.query == null) return@searchPoiAround
            result.pois?.let {
                if (it.size > 0) {
                    mAdapter.setDataToAdapterWithAnim(it)
                    val first = it[0].latLonPoint
                    // This move also ends in onCameraChangeFinish; if it finishes while
                    // searchLocating is still true, no further search starts from it.
                    mapDelegator.smoothMoveToLocation(LatLng(first.latitude, first.longitude), 15f)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(amapLocation: AMapLocation) {
        // Replaces the start position with the fix; the move still fires the camera-finish
        // listener, which then runs a nearby search.
        locationData = LocationCenter.amapLocation2LatLng(amapLocation)
        mapDelegator.moveToLocation(locationData, 15f)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Saves map state into the same bundle that initMap later hands to the map's onCreate.
        mapDelegator.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        // Registered only between onResume and onPause, so location events that arrive while
        // paused are not handled here.
        EventBusPro.register(this)

        mapDelegator.onResume()
    }

    override fun onPause() {
        super.onPause()

        EventBusPro.unregister(this)

        mapDelegator.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        mapDelegator.onDestroy()
    }

    override fun getLayoutResID(): Int = R.layout.activity_store_map
}
