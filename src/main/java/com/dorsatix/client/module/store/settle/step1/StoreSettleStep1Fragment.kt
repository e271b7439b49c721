package com.dorsatix.client.module.store.settle.step1

import com.amap.api.services.core.AMapException
import com.zaaach.citypicker.model.LocateState
import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.dorsatix.client.R
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.module.others.protocol.ProtocolPageActivity
import com.dorsatix.client.module.store.category.StoreCategoryActivity
import com.dorsatix.client.module.store.map.StoreMapActivity
import com.dorsatix.client.module.store.settle.StoreSettleActivity
import com.dorsatix.client.module.store.settle.StoreSettleViewModel
import com.dorsatix.client.views.SectionItemView
import com.dorsatix.client.views.dialog.PickPictureTypeDialog
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.pelvovel.gmap.core.BaseViewMapFragment
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.gmap.core.map.GmapDelegatorV2
import com.pelvovel.library.ImagePicker
import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.repository.bean.store.StoreBasicInfoB
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalib.ktx.isMobileNo
import com.pelvovel.universalib.ktx.checkIsFalseAndToast
import com.pelvovel.universalib.ktx.getContent
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.load4CenterCrop
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity

import java.util.ArrayList
import java.util.Calendar

import kotlin.properties.Delegates

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreSettleStep1Fragment : BaseViewMapFragment(), StoreSettleStep1Contract.View {


    companion object {
        fun newInstance(): StoreSettleStep1Fragment {
            return StoreSettleStep1Fragment()
        }
    }


    private var category: StoreCategoryB? = null// 商户类型

    private lateinit var locationData: LatLng // 定位信息

    private lateinit var mPresenter: StoreSettleStep1Contract.Presenter

    // 中心marker
    private var screenMarker: Marker? = null

    private val viewModel: StoreSettleViewModel by lazy {
        ViewModelProviders.of(activity!!).get(StoreSettleViewModel::class.java)
    }

    private val mapDelegator: GmapDelegatorV2 by lazy {
        GmapDelegatorV2(context, requireView().findViewById<TextureMapView>(R.id.mapview))
    }

    // 定位类型：CITYPICKER：从CITYPICKER启动定位   MAP：从MAP启动定位
    private var locationType: LOCATIONTYPE = LOCATIONTYPE.MAP

    private val request: StoreBasicInfoB by lazy { StoreBasicInfoB() }

    private val request2CategoryCode = 1

    private val request2AddressCode = 2


    private var city: LocatedCity by Delegates.observable(LocatedCity("定位中...", null, null)) { _, _, newValue ->
        requireView().findViewById<SectionItemView>(R.id.siv_city).setContent(newValue.name)
    }


    private var logoUrl: String by Delegates.observable("") { _, _, newValue ->
        if (newValue.isBlank()) {
            requireView().findViewById<ImageView>(R.id.iv_logo_delete)?.gone()
            requireView().findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.universal_add_pictures)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_logo_delete)?.visible()
            requireView().findViewById<ImageView>(R.id.iv_logo).load4CenterCrop(newValue, R.drawable.universal_add_pictures)
        }
    }


    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        StoreSettleStep1PresenterImpl(this).apply {
            lifecycle.addObserver(this)
            mPresenter = this
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        //View Created
        initMap(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        requireView().findViewById<SectionItemView>(R.id.siv_name).setOnTextChangeListener {
            if (it.length > 15) {
                toast("商户名称不要太长")
            }
        }

        requireView().findViewById<SectionItemView>(R.id.siv_phone).setOnTextChangeListener {
            if (it.length >= 11 && !it.isMobileNo()) {
                toast("请输入正确的电话号码")
            }
        }


        requireView().findViewById<SectionItemView>(R.id.siv_category).setOnClickListenerPro {
            startActivityForResult(StoreCategoryActivity.newIntent(context), request2CategoryCode)
        }

        //设置城市
        requireView().findViewById<SectionItemView>(R.id.siv_city).setOnClickListenerPro {
            mPresenter.getHotCity()
        }

        requireView().findViewById<SectionItemView>(R.id.siv_address).setOnClickListenerPro {
            // Without a location fix yet, the map starts at its own location.
            startActivityForResult(if (::locationData.isInitialized) StoreMapActivity.newIntent(context, locationData)
                    else StoreMapActivity.newIntent(context), request2AddressCode)
        }

        logoUrl = ""

        requireView().findViewById<ImageView>(R.id.iv_logo_delete).setOnClickListenerPro {
            logoUrl = ""
        }

        requireView().findViewById<ImageView>(R.id.iv_logo).setOnClickListenerPro {
            if (logoUrl.isBlank()) {
                addPictureAction()
            } else {
                ImagePreviewActivity.start(currentActivity, arrayListOf(logoUrl), 0)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_time_1_star).let {
            selectTime(it)
        }

        requireView().findViewById<TextView>(R.id.tv_time_1_end).let {
            selectTime(it)
        }

        requireView().findViewById<TextView>(R.id.tv_time_2_star).let {
            selectTime(it)
        }

        requireView().findViewById<TextView>(R.id.tv_time_2_end).let {
            selectTime(it)
        }

        requireView().findViewById<CheckBox>(R.id.cb_date_3).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                requireView().findViewById<EditText>(R.id.et_date_3).visible()
            } else {
                requireView().findViewById<EditText>(R.id.et_date_3).gone()
            }
        }

        requireView().findViewById<CheckBox>(R.id.cb_protocol).setOnCheckedChangeListener { buttonView, isChecked ->
            requireView().findViewById<TextView>(R.id.btn_submit).isEnabled = isChecked

        }

        //显示协议
        requireView().findViewById<TextView>(R.id.tv_protocol).setOnClickListenerPro {
            mPresenter.getAgreement()
        }

        requireView().findViewById<TextView>(R.id.btn_submit).setOnClickListenerPro {
            actionSubmit()
        }
    }

    /**
     * 提交信息
     */
    private fun actionSubmit() {
        if (requireView().findViewById<SectionItemView>(R.id.siv_name).getContent().isNullOrBlank().not().checkIsFalseAndToast("请输入商户名称")) {
            return
        }
        if (requireView().findViewById<SectionItemView>(R.id.siv_phone).getContent().isNullOrBlank().not().checkIsFalseAndToast("请输入门店电话")) {
            return
        }
        if (requireView().findViewById<SectionItemView>(R.id.siv_phone).getContent().isMobileNo().checkIsFalseAndToast("请输入正确的门店号码")) {
            return
        }

        if (requireView().findViewById<SectionItemView>(R.id.siv_category).getContent().isNullOrBlank().not().checkIsFalseAndToast("请输入门店类型")) {
            return
        }
        if (requireView().findViewById<SectionItemView>(R.id.siv_city).getContent().isNullOrBlank().not().checkIsFalseAndToast("请输入所在城市")) {
            return
        }
        if (requireView().findViewById<SectionItemView>(R.id.siv_address).getContent().isNullOrBlank().not().checkIsFalseAndToast("请选择具体定位")) {
            return
        }
        if (logoUrl.isNullOrBlank().not().checkIsFalseAndToast("请上传店铺LOGO")) {
            return
        }

        if (requireView().findViewById<SectionItemView>(R.id.siv_mobile_shopkeeper).getContent().isNullOrBlank().not().checkIsFalseAndToast("请输入店主号码")) {
            return
        }
        if (requireView().findViewById<SectionItemView>(R.id.siv_mobile_shopkeeper).getContent().isMobileNo().checkIsFalseAndToast("请输入正确的店主号码")) {
            return
        }

        if (requireView().findViewById<SectionItemView>(R.id.siv_proportion).getContent().isNullOrBlank().not().checkIsFalseAndToast("请输入让利比例（最低不低于3%）")) {
            return
        }
        //判断让利比
        val proportion = requireView().findViewById<SectionItemView>(R.id.siv_proportion).getContent().toDoubleOrNull() ?: 0.0

        if (((proportion >= 3) && (proportion <= 100)).checkIsFalseAndToast("让红比例不能小于3%且不大于100%")) {
            return
        }



        request.name = requireView().findViewById<SectionItemView>(R.id.siv_name).getContent()
        request.phone = requireView().findViewById<SectionItemView>(R.id.siv_phone).getContent()
        request.typeId = category?.id ?: 0
        request.city = requireView().findViewById<SectionItemView>(R.id.siv_city).getContent()
        request.address = requireView().findViewById<SectionItemView>(R.id.siv_address).getContent()
        if (::locationData.isInitialized) {
            request.latitude = locationData.latitude
            request.longitude = locationData.longitude
        }
        request.logoUrl = logoUrl

        if (!getBusinessHours()) {
            return
        }

        request.businessStatus = if (requireView().findViewById<RadioButton>(R.id.rb_open).isChecked) 1 else 0

        request.proportion = requireView().findViewById<SectionItemView>(R.id.siv_proportion).getContent().toDoubleOrNull() ?: 0.0

        request.shopkeeperPhone = requireView().findViewById<SectionItemView>(R.id.siv_mobile_shopkeeper).getContent()

        request.minConsume = requireView().findViewById<SectionItemView>(R.id.siv_min_charge).getContent().toIntOrNull() ?: 0

        //上传数据
        mPresenter.uploadStoreInfo(request)
    }


    private fun initMap(savedInstanceState: Bundle?) {

        RxPermissions(currentActivity).request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe {
            mapDelegator.onCreate(savedInstanceState)
        }

        mapDelegator.getAmap().setOnMapLoadedListener {
            addMarkerInScreenCenter()
        }

        mapDelegator.getAmap().setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                //移动结束后，获取到移动后的视角中心点坐标
                if (cameraPosition != null) {
                    Log.e("location-wm", "onCameraChangeFinish=" + cameraPosition.toString())

                    searchByLocation(LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude))
                }
            }

            override fun onCameraChange(cameraPosition: CameraPosition?) {
                Log.e("location-wm", "onCameraChange=" + cameraPosition)
            }
        })

        startLocation()
    }

    /**
     * 根据poi搜索，得到对应的地址信息
     */
    private fun searchByLocation(location: LatLonPoint) {
        mapDelegator.searchPoiAround("", location, 1) { result, rcode ->
            if (rcode == AMapException.CODE_AMAP_SUCCESS && null != result && null != result!!.query) {
                val poiItemArrayList = result.pois
                if (null != poiItemArrayList && poiItemArrayList.size > 0) {
                    val poiItem = poiItemArrayList[0]
                    requireView().findViewById<SectionItemView>(R.id.siv_city).setContent("${poiItem.cityName}")
                    val address = "${poiItem.adName}${poiItem.snippet}"
                    requireView().findViewById<SectionItemView>(R.id.siv_address).setContent(address)
                    val lat = poiItem.latLonPoint.latitude
                    val lon = poiItem.latLonPoint.longitude
                    locationData = LatLng(lat, lon)
                    //适当移动
                    mapDelegator.smoothMoveToLocation(locationData)
                }
            }
        }
    }


    private fun addMarkerInScreenCenter() {
        mapDelegator.let {
            val amap = it.getAmap()
            val locationLatLng = amap.cameraPosition.target
            //获取地图中心点坐标转换成屏幕坐标的point
            val screenPosition = amap.projection.toScreenLocation(locationLatLng)
            val markerOptions = MarkerOptions().icon(BitmapDescriptorFactory.fromResource(
                    R.drawable.store_map_maker_center))
            //添加一个Marker显示在屏幕中心
            screenMarker = it.addMarker(markerOptions)

            screenMarker?.setPositionByPixels(screenPosition.x, screenPosition.y)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapDelegator.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        EventBusPro.register(this)
        mapDelegator.onResume()
    }

    override fun onPause() {
        super.onPause()
        EventBusPro.unregister(this)
        mapDelegator.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapDelegator.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            request2CategoryCode -> {
                category = data?.getSerializableExtra("category") as StoreCategoryB
                requireView().findViewById<SectionItemView>(R.id.siv_category).setContent("${category!!.name}")
            }
            request2AddressCode -> {
                requireView().findViewById<SectionItemView>(R.id.siv_address).setContent(data?.getStringExtra("address") ?: "")
                val lat: Double = data?.getDoubleExtra("latitude", 0.0) ?: 0.0
                val lon: Double = data?.getDoubleExtra("longitude", 0.0) ?: 0.0
                locationData = LatLng(lat, lon)
                mapDelegator.moveToLocation(locationData, 15.0F)
            }
            ImagePicker.REQUEST_CODE -> {
                val images: ArrayList<String> = (data?.getSerializableExtra("outputList")) as ArrayList<String>
                mPresenter.uploadImage(images[0])
            }
        }

    }

    override fun showCityPicker(hotCity: List<HotCity>) {

        CityPicker.getInstance().setHotCities(hotCity)

        CityPicker.getInstance().enableAnimation(true).setFragmentManager(childFragmentManager).setOnPickListener(object : OnPickListener {
            override fun onLocate() {
                startLocation(LOCATIONTYPE.CITYPICKER)
            }

            override fun onPick(position: Int, data: City?) {
                if (data != null) {
                    Logger.e("获取城市=" + data.name)
                    city = LocatedCity(data.name, data.province, data.code)
                    //根据选择的城市进行搜索
                    mapDelegator.searchCity(city.name)
                }
            }
        }).setLocatedCity(city).show()
    }


    /**
     * 开启定位
     */
    private fun startLocation(locationType: LOCATIONTYPE = LOCATIONTYPE.MAP) {
        this.locationType = locationType

        RxPermissions(currentActivity).request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe {
            Handler().postDelayed({
                LocationCenter.startLocation(LocationCenter.LocationType.ONCE)
            }, 200)
        }
    }


    /**
     * 选择图片
     */
    private fun addPictureAction() {
        (PickPictureTypeDialog().show(context) as PickPictureTypeDialog).setOnImagePickClickListener(object :PickPictureTypeDialog.OnImagePickClickListener{
            override fun takePhoto() {
                ImagePicker.getInstance().takePhoto(activity as Activity)
            }

            override fun pickImage() {
                ImagePicker.getInstance().pickImage(activity as Activity, 1)
            }
        })
    }

    override fun showLogo(logoUrl: String) {
        this.logoUrl = logoUrl
    }

    override fun switch2NextTab(result: StoreBasicInfoB) {
        viewModel.id = (result.id)!!
        (activity as StoreSettleActivity).showStep2Fragment()
    }


    override fun jump2WebPage(agreement: StoreAgreementB) {
        startActivity(ProtocolPageActivity.newIntent(context, agreement))
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(amapLocation: com.amap.api.location.AMapLocation) {

        if (amapLocation.errorCode != AMapLocation.LOCATION_SUCCESS) {
            // 定位失败
            Logger.e("获取定位失败")
            toast(amapLocation.errorInfo)

            city = LocatedCity("定位失败", null, null)
            CityPicker.getInstance().locateComplete(city, LocateState.FAILURE)
        } else {
            locationData = LocationCenter.amapLocation2LatLng(amapLocation)

            if (locationType == LOCATIONTYPE.MAP) {
                mapDelegator.moveToLocation(locationData, 15.0F)
            }
            if (!amapLocation.city.isBlank()) {
                city = LocatedCity(amapLocation.city, amapLocation.province, amapLocation.cityCode)
                CityPicker.getInstance().locateComplete(city, LocateState.SUCCESS)
            } else {
                city = LocatedCity("定位失败", null, null)
                CityPicker.getInstance().locateComplete(city, LocateState.FAILURE)
            }
        }
    }


    enum class LOCATIONTYPE {
        MAP,        // 地图
        CITYPICKER  // 城市关联位置
    }


    fun getBusinessHours(): Boolean {
        val dateSb = StringBuilder()

        dateSb.append("$")

        //周一至周五
        if (requireView().findViewById<CheckBox>(R.id.cb_date_1).isChecked) {
            val start_time = requireView().findViewById<TextView>(R.id.tv_time_1_star).getContent()
            val end_time = requireView().findViewById<TextView>(R.id.tv_time_1_end).getContent()

            if (start_time.isNullOrBlank()) {
                toast("请输入周一至周五的时间")
                return false
            }
            if (end_time.isNullOrBlank()) {
                toast("请输入周一至周五的时间")
                return false
            }

            val start_time_hour = start_time.split(":")[0].toInt()
            val start_time_minute = start_time.split(":")[1].toInt()
            val end_time_hour = end_time.split(":")[0].toInt()
            val end_time_minute = end_time.split(":")[1].toInt()

            if (end_time_hour < start_time_hour) {
                toast("周一至周五的结束时间必须大于开始时间")
                return false
            } else if (end_time_hour == start_time_hour && end_time_minute < start_time_minute) {
                toast("周一至周五的结束时间必须大于开始时间")
                return false
            } else {
                dateSb.append("$start_time-$end_time")
            }
        }

        dateSb.append("$")

        //周六至周日
        if (requireView().findViewById<CheckBox>(R.id.cb_date_2).isChecked) {
            val start_time = requireView().findViewById<TextView>(R.id.tv_time_2_star).getContent()
            val end_time = requireView().findViewById<TextView>(R.id.tv_time_2_end).getContent()

            if (start_time.isNullOrBlank()) {
                toast("请输入周六至周日的时间")
                return false
            }
            if (end_time.isNullOrBlank()) {
                toast("请输入周六至周日的时间")
                return false
            }

            val start_time_hour = start_time.split(":")[0].toInt()
            val start_time_minute = start_time.split(":")[1].toInt()
            val end_time_hour = end_time.split(":")[0].toInt()
            val end_time_minute = end_time.split(":")[1].toInt()

            if (end_time_hour < start_time_hour) {
                toast("周六至周日的结束时间必须大于开始时间")
                return false
            } else if (end_time_hour == start_time_hour && end_time_minute < start_time_minute) {
                toast("周六至周日的结束时间必须大于开始时间")
                return false
            } else {
                dateSb.append("$start_time-$end_time")
            }
        }

        dateSb.append("$")

        //其他时段
        if (requireView().findViewById<CheckBox>(R.id.cb_date_3).isChecked) {
            val otherHours = requireView().findViewById<EditText>(R.id.et_date_3).getContent()
            if (otherHours.isNullOrEmpty()) {
                toast("请输入其他时段的时间")
                return false
            }
            dateSb.append("$otherHours")
        }

        dateSb.append("$")

        request.businessHours = dateSb.toString()

        return true
    }

    fun selectTime(view: TextView) {
        //使用SDK自带的Calendar类
        val calendar = Calendar.getInstance();
        val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY) //获取当前的小时数
        val minute = calendar.get(Calendar.MINUTE) //获取当前的分钟数

        view.setOnClickListenerPro {

            var textView = view

            TimePickerDialog(currentActivity, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->

                textView.setText("$hourOfDay:$minute")

            }, hourOfDay, minute, true).show()
        }

    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_store_settle_step1
    }
}
