/*
 * Home screen fragment: it builds the toolbar, a horizontal category strip with a full-category
 * dialog, and a three-page store pager kept in step with a tab bar, then asks for location
 * permission and starts locating. Location results arrive as AMapLocation events through
 * EventBusPro on the main thread. They are turned into a LocatedCity and written to the view
 * model's city LiveData, whose observer shows the name, saves it to AppData and may stop
 * LocationCenter. The presenter answers getTypePrimary through showPrimaryList and getHotCity
 * through showCityPicker, and a city picked there is written to the same LiveData.
 */
package com.dorsatix.client.module.main.homev3

import com.zaaach.citypicker.model.LocateState
import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.base.view.tab.TabEntity
import com.dorsatix.client.interfaces.MyOnTabSelectListener
import com.dorsatix.client.interfaces.OnTabReSelectedListener
import com.dorsatix.client.ktx.loge
import com.dorsatix.client.module.main.homev3.adapter.CategorySmallV2Adapter
import com.dorsatix.client.module.main.homev3.fragment.StoreInHomeV2Fragment
import com.dorsatix.client.module.order.bill.Scan2PayActivity
import com.dorsatix.client.module.search.action.SearchActivity
import com.dorsatix.client.module.store.list.StoreListActivity
import com.dorsatix.client.module.wallet.MyWalletActivity
import com.dorsatix.client.views.dialog.CategoryBigDialog
import com.orhanobut.logger.Logger
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.interfaces.MyViewPagerChangeListener
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalib.ktx.getStatusBarHeight
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.pager.BaseFragmentPagerAdapter
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager
import com.pelvovel.universalview.ktx.requestPermission
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.ktx.setHeight
import com.pelvovel.universalview.ktx.setMarginTop
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.fragment_home_v3.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeV3Fragment : BaseViewFragment(), HomeV3Contract.View, OnTabReSelectedListener {

    /**
     * Created on first access, which happens in initLiveData during afterViewAttach; only then is
     * it added as a lifecycle observer.
     */
    private val vm : HomeV3ViewModel by lazy {
        ViewModelProviders.of(this).get(HomeV3ViewModel::class.java).also {
            lifecycle.addObserver(it)
        }
    }

    /**
     * Built when the fragment is constructed, so it observes the lifecycle from the start.
     */
    private val mPresenter: HomeV3Contract.Presenter = HomePresenterV3Impl(this).also {
        lifecycle.addObserver(it)
    }

    private val categorySmallAdapter by lazy { CategorySmallV2Adapter(context) }
    /**
     * Its dataList is filled only by showPrimaryList, so opening it earlier shows whatever list it
     * held before.
     */
    val categoryBigDialog by lazy { CategoryBigDialog(context) }

    companion object {
        fun newInstance(): HomeV3Fragment = HomeV3Fragment()
        /**
         * Reuses a fragment already held by the activity's support fragment manager under this
         * class name as tag, so the caller must add it with that same tag for reuse to happen.
         */
        fun newInstance(activity: FragmentActivity): HomeV3Fragment {
            return activity.supportFragmentManager.findFragmentByTag(HomeV3Fragment::class.java.name) as? HomeV3Fragment
                    ?: HomeV3Fragment()
        }
    }

    /**
     * onPause unregisters and onResume registers again, so location events are handled only while
     * the fragment is resumed.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        EventBusPro.register(this)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        initLiveData()
        // Location starts before categories are requested, and both results arrive asynchronously
        // through different callbacks.
        startLocation()
        mPresenter.getTypePrimary()
    }

    private fun initLiveData(){
        // Every writer of vm.city (permission denial, location events, picker choices) ends up
        // here, so the label and AppData always follow the latest value.
        vm.city.observe(this, Observer {
            it?.let { city ->
                tv_toolbar_location.text = city.name
                AppData.setCity(city)
                if (city.equals("定位中...")) return@Observer
                LocationCenter.stopLocation()
            }
        })
    }

    private fun initViews() {
        // Background height is status bar plus 48dp; for example, a 50px status bar at density 2
        // gives 50 + 96 = 146px. The toolbar is pushed down by the status bar height so it sits
        // just below it.
        view_bg.setHeight(getStatusBarHeight(context) + dip2px(context, 48f))
        cl_toolbar.setMarginTop(getStatusBarHeight(context))

        tv_toolbar_location.setOnClickListenerPro {
            // Taps do nothing until vm.city holds a value, which first comes from a location
            // result, a permission denial or a pick.
            if (vm.city.value == null) return@setOnClickListenerPro
            mPresenter.getHotCity()
        }

        btn_toolbar_1.setOnClickListener {
            startActivity(Scan2PayActivity.newIntent(context))
        }

        tv_search.setOnClickListener {// 搜索
            startActivity(SearchActivity.newIntent(context))
        }

        cl_my_profit.setOnClickListenerPro {//我的资产
            startActivity(MyWalletActivity.newIntent(context))
        }

        recy_category.init()
        recy_category.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recy_category.adapter = categorySmallAdapter
        categorySmallAdapter.apply {
            setOnItemClick { model, _ ->
                startActivity(StoreListActivity.newIntent(context, StoreCategoryB(model.id, model.name)))
            }
        }
        cl_all_category.setOnClickListener {
            categoryBigDialog.show()
        }

        // Page arguments 0, 1 and 2 line up with the three tabs set below, in the same order.
        viewpager.adapter = BaseFragmentPagerAdapter(childFragmentManager).apply {
            val pages = arrayListOf<Fragment>(
                    StoreInHomeV2Fragment.newInstance(0),
                    StoreInHomeV2Fragment.newInstance(1),
                    StoreInHomeV2Fragment.newInstance(2)
            )
            setFragments(pages)
        }
        // A limit of 3 keeps every page alive when switching tabs.
        viewpager.offscreenPageLimit = 3
        tablayout.setTabData(arrayListOf(TabEntity("推荐"), TabEntity("附近"), TabEntity("关注")))
        // Only tab 0 is enlarged at start; onPageSelected resizes the titles after each page
        // change.
        tablayout.getTitleView(0).apply { textSize = 18f }

        tablayout.setOnTabSelectListener(object : MyOnTabSelectListener() {
            override fun onTabSelect(position: Int) {
                viewpager.currentItem = position
            }
        })
        viewpager.addOnPageChangeListener(object : MyViewPagerChangeListener() {
            override fun onPageSelected(position: Int) {
                tablayout.currentTab = position

                // Each title is reset, so the selected one is 18sp and all others 14sp.
                for (i in 0 until tablayout.tabCount) {
                    val textSize = if (position == i) 18f else 14f
                    tablayout.getTitleView(i).apply { this.textSize = textSize }
                }
            }
        })
    }

    private fun startLocation() {
        loge("startLocation")
        activity?.let {
            // On grant, long-running location starts and its results come back as
            // onLocationChanged events; the message is shown when asking, and a denial stores a
            // failed LocatedCity so the label is not left empty.
            it.requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION),{
                LocationCenter.startLocation(LocationCenter.LocationType.Long)
            },"没有此权限将无法正常使用定位功能!\n是否要获取此权限？") {
                vm.city.value = LocatedCity("定位失败", null, null)
            }
        }
    }

    override fun showCityPicker(hotCity: List<HotCity>) {
        CityPicker.getInstance().hotCities = hotCity
        // The current city is passed in as the located city; onLocate restarts location, and a
        // pick is copied into a new LocatedCity with name, province and code.
        CityPicker.getInstance().enableAnimation(true).setFragmentManager(childFragmentManager).setLocatedCity(vm.city.value).setOnPickListener(object : OnPickListener {
            override fun onPick(position: Int, data: City?) {
                data?.let {
                    vm.city.value = LocatedCity(it.name, it.province, it.code)
                }
            }

            override fun onLocate() {
                startLocation()
            }
        }).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(amapLocation: AMapLocation) {
        // A non-zero error code counts as failure; the failed city is still passed to the picker
        // with LocateState.SUCCESS, and any exception from that call is ignored so the handler
        // finishes.
        if (amapLocation.getErrorCode() != 0) {
            Logger.e("获取定位失败")
            toast(this, amapLocation.errorInfo)
            vm.city.value = LocatedCity("定位失败", null, null)
            try {
                CityPicker.getInstance().locateComplete(vm.city.value, LocateState.SUCCESS)
            } catch (e: Exception) {
            }

        } else {
            // A successful fix with a blank city name is handled the same way as an error.
            if (amapLocation.city.isBlank()) {
                vm.city.value = LocatedCity("定位失败", null, null)
                try {
                    CityPicker.getInstance().locateComplete(vm.city.value, LocateState.SUCCESS)
                } catch (e: Exception) {

                }
            } else {
                // strip the trailing "市" from the city name when present
                val index = amapLocation.city.indexOf("市")
                // Cuts at the first 市 found; for example, 杭州市 has index 2 and becomes 杭州, while a
                // name without 市 stays unchanged.
                val cityName = if (index >= 0) amapLocation.city.substring(0, index) else amapLocation.city
                vm.city.value = LocatedCity(cityName, amapLocation.province, amapLocation.cityCode)
                try {
                    CityPicker.getInstance().locateComplete(vm.city.value, LocateState.SUCCESS)
                } catch (e: Exception) {

                }
            }
        }
    }
    /**
     * Layout whose synthetic views are used throughout initViews and the callbacks.
     */
    override fun getLayoutResID(): Int = R.layout.fragment_home_v3

    override fun onShow() {

    }

    override fun onTabReSelected() {

    }
    /**
     * Registers on every resume, pairing with the unregister in onPause.
     */
    override fun onResume() {
        super.onResume()
        EventBusPro.register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBusPro.unregister(this)
    }

    override fun showPrimaryList(list: List<StoreCategoryPrimaryB>) {
        // The same list feeds both the strip and the dialog, and the cast below needs the
        // presenter to pass an ArrayList, or it throws ClassCastException.
        categorySmallAdapter.setDataToAdapter(list)
        categoryBigDialog.dataList = list as ArrayList<StoreCategoryPrimaryB>
    }

}
