/*
 * Drives the home screen: it wires the toolbar buttons, the horizontal category strip with its
 * full-category dialog, and a three-page pager tied to a tab bar. Location flows one way:
 * startLocation asks for permission and starts LocationCenter, AMapLocation events reach
 * onLocationChanged through EventBus on the main thread, and each result becomes a LocatedCity in
 * vm.city. The observer in initLiveData shows that city in the toolbar. Tapping the city asks the
 * presenter for hot cities, which comes back through showCityPicker. The presenter's
 * primary-category result arrives in showPrimaryList and fills both the strip and the dialog.
 */
package com.dorsatix.client.module.main.homev2

import com.zaaach.citypicker.model.LocateState
import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.interfaces.OnTabReSelectedListener
import com.dorsatix.client.ktx.loge
import com.dorsatix.client.module.main.homev2.adapter.CategorySmallAdapter
import com.dorsatix.client.module.main.homev2.verticalvp.VerticalViewPageFragment
import com.dorsatix.client.module.order.bill.Scan2PayActivity
import com.dorsatix.client.module.search.action.SearchActivity
import com.dorsatix.client.module.store.list.StoreListActivity
import com.dorsatix.client.module.wallet.MyWalletActivity
import com.dorsatix.client.views.TextTabLayout
import com.dorsatix.client.views.dialog.CategoryBigDialog
import com.dorsatix.client.views.verticalvp.HorizontalViewPager
import com.orhanobut.logger.Logger
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.ktx.getStatusBarHeight
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.pager.BaseFragmentPagerAdapter
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.ktx.requestPermission
import com.pelvovel.universalview.ktx.setMarginTop
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首頁碎片
 * 核心功能:
 * 1.头部切换城市
 * 2.搜索栏
 * 3.右上角按钮: 扫一扫
 * 4.我的钱包入口、全部类别
 * 5.关注、推荐、附近标签页
 */
class HomeV2Fragment : BaseViewFragment(), HomeV2Contract.View, OnTabReSelectedListener {

    /**
     * Lazy, so the ViewModel is fetched and added as a lifecycle observer on first use, which is
     * initLiveData after the view is attached.
     */
    private val vm: HomeV2ViewModel by lazy {
        ViewModelProviders.of(this).get(HomeV2ViewModel::class.java).also { lifecycle.addObserver(it) }
    }

    /**
     * Built when the fragment is constructed, with this fragment as its view, so it observes the
     * fragment's lifecycle from the start.
     */
    private val mPresenter: HomeV2Contract.Presenter =
            HomePresenterV2Impl(this).also { lifecycle.addObserver(it) }

    private val categorySmallAdapter: CategorySmallAdapter by lazy { CategorySmallAdapter(context) }

    /**
     * Created on first access, either the first tap on the all-category button or the first
     * showPrimaryList call.
     */
    val categoryBigDialog: CategoryBigDialog by lazy { CategoryBigDialog(context) }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        EventBusPro.register(this)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // initViews and initLiveData both read view!!, so they must run here after the view
        // exists; startLocation comes after the observer is in place so the first result is shown.
        initViews()
        initLiveData()
        startLocation()

        // Results come back through showPrimaryList.
        mPresenter.getTypePrimary()
    }

    private fun initLiveData() {
        vm.city.observe(this, Observer {
            it?.also { city ->
                view!!.findViewById<TextView>(R.id.tv_toolbar_location).also {
                    it.text = city.name
                    // Any name other than the "locating" placeholder, including the failure
                    // placeholder, stops the ongoing location updates.
                    if (city.name != "定位中...") {
                        LocationCenter.stopLocation()
                    }
                }
            }
        })
    }

    private fun initViews() {
        //活动栏
        view!!.findViewById<ConstraintLayout>(R.id.cl_toolbar).also {
            // Pushes the toolbar down by the status bar height so it is not drawn under it.
            it.setMarginTop(context.getStatusBarHeight())//顶部留出状态栏高度
        }
        //头部城市
        view!!.findViewById<TextView>(R.id.tv_toolbar_location).also {
            it.setOnClickListenerPro {
                //未定位就禁止点击
                vm.city.value ?: return@setOnClickListenerPro
                mPresenter.getHotCity()
            }
        }

        //头部扫一扫
        view!!.findViewById<ImageView>(R.id.btn_toolbar_1).setOnClickListener {
            startActivity(Scan2PayActivity.newIntent(context))
        }
        //查询
        view!!.findViewById<TextView>(R.id.tv_search).setOnClickListener {
            startActivity(SearchActivity.newIntent(context))
        }

        //进入我的钱包
        view!!.findViewById<ConstraintLayout>(R.id.cl_my_profit).setOnClickListenerPro {
            startActivity(MyWalletActivity.newIntent(context))//切换到钱包页面
        }

        view!!.findViewById<RecyclerView>(R.id.recy_category).also {
            it.init()
            it.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.adapter = categorySmallAdapter
        }.also {
            // A tap opens the store list for that primary category, passing its id and name as a
            // StoreCategoryB.
            categorySmallAdapter.setOnItemClick { item, position ->
                startActivity(StoreListActivity.newIntent(context, StoreCategoryB(item.id, item.name)))
            }
        }
        //点击分类按钮
        view!!.findViewById<ConstraintLayout>(R.id.cl_all_category).setOnClickListener {
            categoryBigDialog.show()
        }

        //使用Vertical方法
        view!!.findViewById<HorizontalViewPager>(R.id.viewpager).also {v->
            v.adapter = BaseFragmentPagerAdapter(childFragmentManager).also {pagerAdapter->
                pagerAdapter.fragments = mutableListOf<Fragment>().also {pages->
                    pages.add(VerticalViewPageFragment.newInstance(0))
                    pages.add(VerticalViewPageFragment.newInstance(1))
                    pages.add(VerticalViewPageFragment.newInstance(2))
                }
            }
            // With only three pages, a limit of 3 keeps every page alive, so switching tabs does
            // not recreate them.
            v.offscreenPageLimit = 3
        }

        view!!.findViewById<TextTabLayout>(R.id.tabLayout).also {
            // Tab labels map in order to the pages created with indices 0, 1 and 2.
            it.setDataList(arrayListOf("关注", "推荐", "附近"))
            it.setViewPager(this.view!!.findViewById(R.id.viewpager))
        }
    }

    /**
     * Asks for both fine and coarse location. On success it starts long-running location. On
     * refusal it stores the failure placeholder, which also makes vm.city non-null and so enables
     * the city tap.
     */
    private fun startLocation() {
        loge("startLocation")
        //获取定位权限,取得权限则开启定位
        activity?.requestPermission(
                permission = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                success = {
                    LocationCenter.startLocation(LocationCenter.LocationType.Long)
                },
                failed = {
                    vm.city.value = LocatedCity("定位失败", null, null)
                },
                msg = "没有此权限将无法正常使用定位功能!\n是否要获取此权限？")
    }

    /**
     * Called by the presenter with the hot-city list. The picker is a singleton, so the hot cities
     * are set on it before it is configured, and the current vm.city is passed as the located
     * city.
     */
    override fun showCityPicker(hotCity: List<HotCity>) {
        CityPicker.getInstance().setHotCities(hotCity)

        CityPicker.getInstance().enableAnimation(true)
                .setFragmentManager(childFragmentManager)
                .setLocatedCity(vm.city.value)
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City?) {
                        data?.let {
                            // A null pick is ignored. Otherwise the chosen City is copied into a
                            // LocatedCity, then saved to AppData as well as to the ViewModel.
                            vm.city.value = LocatedCity(
                                    it.name,
                                    it.province,
                                    it.code
                            )
                            AppData.setCity(vm.city.value!!)
                        }
                    }

                    override fun onLocate() {
                        // Re-running startLocation lets the next onLocationChanged result reach
                        // the open picker through locateComplete.
                        startLocation()
                    }
                }).show()
    }

    //定位监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(amapLocation: AMapLocation) {
        // A non-zero error code is a failed fix: the error text is shown as a toast and the
        // failure placeholder is stored.
        if (amapLocation.errorCode != 0) {
            //定位失败
            Logger.e("获取定位失败")
            toast(amapLocation.errorInfo)
            vm.city.value = LocatedCity("定位失败", null, null)
            // The picker calls are wrapped so an exception from the picker is dropped without
            // undoing the city update above.
            try {
                CityPicker.getInstance().locateComplete(vm.city.value, LocateState.SUCCESS)
            } catch (e: Exception) {
            }
        } else {
            // For example, a city of "杭州市" is stored as "杭州"; if "市" is absent, substringBefore
            // returns the whole name.
            if (!amapLocation.city.isBlank()) {
                vm.city.value = LocatedCity(
                        amapLocation.city.substringBefore("市"),
                        amapLocation.province,
                        amapLocation.cityCode
                )
                try {
                    CityPicker.getInstance().locateComplete(vm.city.value, LocateState.SUCCESS)
                } catch (e: Exception) {
                }
            } else {
                // A success code with a blank city is handled like a failure, but without the
                // toast.
                vm.city.value = LocatedCity("定位失败", null, null)
                try {
                    CityPicker.getInstance().locateComplete(vm.city.value, LocateState.SUCCESS)
                } catch (e: Exception) {
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Location events are delivered only while the fragment is registered; onPause below
        // removes it.
        EventBusPro.register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBusPro.unregister(this)
    }

    override fun showPrimaryList(list: List<StoreCategoryPrimaryB>) {
        categorySmallAdapter.setDataToAdapter(list)
        // The same list feeds both the horizontal strip and the full-category dialog.
        categoryBigDialog.dataList = list as ArrayList<StoreCategoryPrimaryB>
    }

    override fun getLayoutResID(): Int = R.layout.fragment_home_v2

    override fun onShow() {
    }

    /**
     * Re-selecting the home tab has no effect.
     */
    override fun onTabReSelected() {

    }

    companion object {

        fun newInstance(): HomeV2Fragment {
            return HomeV2Fragment()
        }

        fun newInstance(activity: FragmentActivity): HomeV2Fragment {
            // Reuses a HomeV2Fragment already held by the activity under its class-name tag and
            // creates a new one only if none is found. This works only if the fragment was added
            // with that tag.
            return activity.supportFragmentManager.findFragmentByTag(HomeV2Fragment::class.java.name) as? HomeV2Fragment
                    ?: HomeV2Fragment()
        }

    }

}
