package com.dorsatix.client.module.store.info.fragment

import com.zaaach.citypicker.model.LocateState
import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.location.AMapLocation
import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.base.view.fragment.back.FragmentBackHandler
import com.dorsatix.client.module.store.category.StoreCategoryActivity
import com.dorsatix.client.module.store.info.StoreInfoActivity
import com.dorsatix.client.module.store.info.StoreInfoViewModel
import com.dorsatix.client.module.store.map.StoreMapActivity
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.store.StoreBasicInfoB
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.ktx.getContent
import com.pelvovel.universalib.ktx.hideMobileNo
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_store_info_basic.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreBasicInfoFragment : BaseViewFragment(), FragmentBackHandler {

    companion object {

        fun newInstance(): StoreBasicInfoFragment {
            return StoreBasicInfoFragment()
        }
    }


    /**
     * Scoped to the host activity, so the same instance outlives this fragment and is returned to
     * anything that asks the same activity for it.
     */
    internal val viewModel: StoreInfoViewModel by lazy {
        ViewModelProviders.of(activity!!).get(StoreInfoViewModel::class.java)
    }


    private val requestCode2Category = 0x1
    private val requestCode2Address = 0x2

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        viewModel.basicInfo.observe(LifecycleOwner { lifecycle }, Observer {
            showInfo(it)
        })
        // The picker opens each time a hot-city list arrives, using the entries as the picker's
        // hot cities. The list is then cleared, so a view created again doesn't reopen it.
        viewModel.hotCity.observe(LifecycleOwner { lifecycle }, Observer {
            val hotCities = ArrayList<HotCity>()
            (it ?: return@Observer).forEach {
                hotCities.add(HotCity(it.name, "", it.id.toString()))
            }
            CityPicker.getInstance().setHotCities(hotCities)
            showCityPicker()
            viewModel.hotCity.value = null
        })
        initClicks()
        viewModel.getBasicInfo()
    }

    private fun initClicks() {

        requireView().findViewById<ConstraintLayout>(R.id.cl_store_category).setOnClickListener {
            startActivityForResult(StoreCategoryActivity.newIntent(context), requestCode2Category)
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_store_city).setOnClickListener {
            // The callback runs whatever the permission result is, so hot cities are fetched even
            // when location is denied.
            RxPermissions(currentActivity).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe {
                viewModel.getHotCity()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_store_address).setOnClickListener {
            startActivityForResult(StoreMapActivity.newIntent(context), requestCode2Address)
        }
        selectTime(tv_time_1_star)
        selectTime(tv_time_1_end)
        selectTime(tv_time_2_star)
        selectTime(tv_time_2_end)
        cb_date_3.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) et_date_3.visible() else et_date_3.gone()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_store_status).setOnClickListener {
            // Nothing to choose from until the store's info has loaded.
            if (viewModel.basicInfo.value != null) showStatusSelectedDialog()
        }
    }

    /**
     * 营业状态选择框
     */
    private fun showStatusSelectedDialog() {
        val requestInfo = viewModel.basicInfo.value
        MaterialDialog.Builder(context)
                .title("营业状态")
                .items("未营业", "营业中").itemsCallbackSingleChoice(requestInfo!!.businessStatus) { dialog, itemView, which, text ->
                    if (requestInfo.businessStatus == which) return@itemsCallbackSingleChoice true
                    requestInfo.businessStatus = which
                    viewModel.modifyBasicInfo(this@StoreBasicInfoFragment, requestInfo)
                    true
                }
                .positiveText("确定")
                .show()
    }

    private fun showCityPicker() {
        // This is the value at the moment the picker opens. If it is null, a pick is logged but
        // not saved.
        val requestInfo = viewModel.basicInfo.value
        // Location starts before the picker opens, so onLocationChanged can fill in the located
        // city.
        LocationCenter.startLocation(LocationCenter.LocationType.ONCE)
        CityPicker.getInstance().enableAnimation(true).setFragmentManager(childFragmentManager).setOnPickListener(object : OnPickListener {
            override fun onLocate() {
                LocationCenter.startLocation(LocationCenter.LocationType.ONCE)
            }

            override fun onPick(position: Int, data: City?) {
                Logger.e("获取城市=${data?.name}")
                if (data != null && requestInfo != null) {
                    requestInfo.city = data.name
                    viewModel.modifyBasicInfo(this@StoreBasicInfoFragment, requestInfo)
                }
            }
        }).show()
    }

    //------------------------------------------------ EventBus Start -----------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(position: AMapLocation) {
        val city = position.city
        // Fixes with a blank city are ignored, and the picker keeps waiting.
        if (!city.isBlank()) {
            CityPicker.getInstance().locateComplete(LocatedCity(position.city, position.province, position.cityCode), LocateState.SUCCESS)
        }
    }
    //------------------------------------------------ EventBus End -----------------------------------------


    override fun getLayoutResID(): Int = R.layout.fragment_store_info_basic

    private fun showInfo(result: StoreBasicInfoB?) {
        if (result == null) return
        tv_store_name_value.text = result.name
        tv_store_category_value.text = result.shopType!!.name
        tv_store_phone_value.text = result.phone.hideMobileNo()
        tv_store_city_value.text = result.city
        tv_store_address_value.text = result.address
        showBusinessHours(result)
        // Any status other than 0 is shown as 营业中.
        tv_store_status_value.text = if (result.businessStatus == 0) "未营业" else "营业中"
        tv_store_cost_value.text = "￥${result.minConsume}" //人均消费
        tv_store_proportion_value.text = "${result.proportion}%" //无忧提成

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == requestCode2Category) {
            val category = data?.getSerializableExtra("category") as StoreCategoryB
            val requestInfo = viewModel.basicInfo.value!!
            requestInfo.typeId = category.id
            viewModel.modifyBasicInfo(context as StoreInfoActivity, requestInfo)

        } else if (requestCode == requestCode2Address) {
            viewModel.modifyBasicInfo(this@StoreBasicInfoFragment, viewModel.basicInfo.value!!.apply {
                // Missing extras save an empty address and 0.0 coordinates.
                address = data?.getStringExtra("address") ?: ""
                latitude = data?.getDoubleExtra("latitude", 0.0) ?: 0.0
                longitude = data?.getDoubleExtra("longitude", 0.0) ?: 0.0
            })
        }
    }

    /**
     * Registering only between resume and pause means location events reach the picker only while
     * this page is in front.
     */
    override fun onResume() {
        super.onResume()
        EventBusPro.register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBusPro.unregister(this)
    }

    /**
     * 展示营业时间
     */
    private fun showBusinessHours(result: StoreBasicInfoB) {
        // A value with no "$" separator leaves every time field as it is.
        if (!result.businessHours.contains("$")) return
        val split = result.businessHours.split("$")

        // Each section sits in its own try block, so a missing index or a section without "-"
        // skips only that section.
        try {
            if (split[1].isNotBlank()) {
                cb_date_1.isChecked = true
                val startEnd = split[1].split("-")
                tv_time_1_star.text = startEnd[0]
                tv_time_1_end.text = startEnd[1]
            }
        } catch (e: Exception) {

        }
        try {
            if (split[2].isNotBlank()) {
                cb_date_2.isChecked = true
                val startEnd = split[2].split("-")
                tv_time_2_star.text = startEnd[0]
                tv_time_2_end.text = startEnd[1]
            }
        } catch (e: Exception) {

        }
        try {
            if (split[3].isNotBlank()) {
                cb_date_3.isChecked = true
                et_date_3.setText(split[3])
            }
        } catch (e: Exception) {

        }

    }

    /**
     * 获取营业时间
     */
    fun getBusinessHours(): Boolean {
        // Builds "$weekday$weekend$other$". The leading "$" puts the sections at split indices 1
        // to 3, which is what showBusinessHours reads. For example, 9:00-18:00 on weekdays, no
        // weekend and "holiday" gives "$9:00-18:00$$holiday$".
        val builder = StringBuilder()
        builder.append("$")
        if (cb_date_1.isChecked) {
            val weekdayStart = tv_time_1_star.getContent()
            val weekdayEnd = tv_time_1_end.getContent()
            if (weekdayStart.isBlank()) {
                toast("请输入周一至周五的时间")
                return false
            }
            if (weekdayEnd.isBlank()) {
                toast("请输入周一至周五的时间")
                return false
            }
            val startHour = weekdayStart.split(":")[0].toInt()
            val startMinute = weekdayStart.split(":")[1].toInt()
            val endHour = weekdayEnd.split(":")[0].toInt()
            val endMinute = weekdayEnd.split(":")[1].toInt()
            // Hours are compared first, and minutes only when the hours match. For example, 9:30
            // to 9:15 is rejected.
            if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                toast("周一至周五的结束时间必须大于开始时间")
                return false
            }
            builder.append("${weekdayStart}-${weekdayEnd}")
        }
        builder.append("$")
        if (cb_date_2.isChecked) {
            val weekendStart = tv_time_2_star.getContent()
            val weekendEnd = tv_time_2_end.getContent()
            if (weekendStart.isBlank()) {
                toast("请输入周六至周日的时间")
                return false
            }
            if (weekendEnd.isBlank()) {
                toast("请输入周六至周日的时间")
                return false
            }
            val startHour = weekendStart.split(":")[0].toInt()
            val startMinute = weekendStart.split(":")[1].toInt()
            val endHour = weekendEnd.split(":")[0].toInt()
            val endMinute = weekendEnd.split(":")[1].toInt()
            if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                toast("周六至周日的结束时间必须大于开始时间")
                return false
            }
            builder.append("${weekendStart}-${weekendEnd}")
        }
        builder.append("$")
        if (cb_date_3.isChecked) {
            val otherHours = et_date_3.getContent()
            if (otherHours.isEmpty()) {
                toast("请输入其他时段的时间")
                return false
            }
            builder.append("${otherHours}")
        }
        builder.append("$")
        viewModel.basicInfo.value!!.businessHours = builder.toString()
        return true
    }

    fun selectTime(textView: TextView) {
        // The starting hour and minute are read once, when the listener is set, not on each click.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val minute = Calendar.getInstance().get(Calendar.MINUTE)

        textView.setOnClickListenerPro {
            // The picked time is written without zero padding, so 9:05 shows as "9:5". Parsing
            // with split(":") and toInt still reads it back.
            val timePickerDialog = TimePickerDialog(currentActivity, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                textView.text = "$hourOfDay:$minute"
            }, hour, minute, true)
            timePickerDialog.show()

        }
    }

    /**
     * Returning true consumes the back press and keeps the page open while validation fails. On
     * success the hours have already been written into the ViewModel value before it is saved.
     */
    override fun onBackPressed(): Boolean {
        // Before the store's info has loaded there is nothing to save.
        if (viewModel.basicInfo.value == null) return false
        if (!getBusinessHours()) return true
        viewModel.modifyBasicInfo(this@StoreBasicInfoFragment, viewModel.basicInfo.value!!)
        return false
    }
}
