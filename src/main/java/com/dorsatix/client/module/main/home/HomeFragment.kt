/*
 * Builds the home screen as one RecyclerView whose sections are separate vlayout sub-adapters
 * joined by a DelegateAdapter. It asks the presenter for each section's data and receives the
 * results through the HomeContract.View callbacks, which put the lists into the matching adapters.
 * It also tracks the user's city. A permission request starts location updates, which arrive as
 * AMapLocation events over EventBus, and the city picker lets the user choose a city by hand.
 * Either way the observable city property updates the toolbar label, and a new city reloads the
 * three city-dependent sections. initViews must run before any data callback, because
 * loadAllCategoryStore uses the lateinit delegateAdapter and viewPool.
 */
package com.dorsatix.client.module.main.home

import android.Manifest
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.amap.api.location.AMapLocation
import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.base.view.list.refresh.impl.SmartReFreshLayoutImpl
import com.dorsatix.client.interfaces.OnTabReSelectedListener
import com.dorsatix.client.ktx.loge
import com.dorsatix.client.module.main.home.vadapter.BottomBannerSectionAdapter
import com.dorsatix.client.module.main.home.vadapter.CategorySectionAdapter
import com.dorsatix.client.module.main.home.vadapter.GoodStoreSectionAdapter
import com.dorsatix.client.module.main.home.vadapter.HotsSectionAdapter
import com.dorsatix.client.module.main.home.vadapter.StoreItemAdapter
import com.dorsatix.client.module.main.home.vadapter.ToDaySectionAdapter
import com.dorsatix.client.module.order.bill.Scan2PayActivity
import com.dorsatix.client.module.search.action.SearchActivity
import com.dorsatix.client.module.store.list.StoreListActivity
import com.orhanobut.logger.Logger
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.ad.HotTopicB
import com.pelvovel.repository.bean.ad.ToDayRecommendAdB
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.repository.bean.store.StoreGoodItemB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.ktx.requestPermission
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocateState
import com.zaaach.citypicker.model.LocatedCity
import io.reactivex.Observable
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseViewFragment(), HomeContract.View,
        OnTabReSelectedListener {

    /**
     * The presenter is created with the fragment and registered as an observer of the fragment's
     * lifecycle, so it receives the fragment's lifecycle events from the start.
     */
    private val mPresenter: HomeContract.Presenter = HomePresenterImpl(this).apply {
        lifecycle.addObserver(this)
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        EventBusPro.register(this)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // Views are set up first so the adapters, pool and DelegateAdapter exist before location
        // results or data replies try to use them.
        initViews()
        startLocation()
        requestPullData()
    }

    /** 初始化VIEW */
    private fun initViews() {
        tv_toolbar_location.setOnClickListenerPro {
            // The code is null for both the "locating" and "location failed" placeholders, so the
            // click does nothing in those states. Otherwise the hot-city request leads to
            // showCityPicker, the view callback that takes that list.
            if (city.code == null) {
                //正在定位...
            } else {
                //跳转到选择城市界面
                mPresenter.getHotCity()
            }
        }

        //跳转到扫描界面 启动新的页面
        btn_toolbar_1.setOnClickListener {
            startActivity(Scan2PayActivity.newIntent(context))
        }
        //搜索
        btn_toolbar_2.setOnClickListener {
            startActivity(SearchActivity.newIntent(context))
        }

        val layoutManager = VirtualLayoutManager(context)
        recyclerview.layoutManager = layoutManager

        // View types 0 to 5 each keep at most 2 recycled views. The category sections added later
        // use types 6 and up, and loadAllCategoryStore gives each of them the same cap.
        viewPool = RecyclerView.RecycledViewPool()
        recyclerview.setRecycledViewPool(viewPool)
        viewPool.setMaxRecycledViews(0, 2)
        viewPool.setMaxRecycledViews(1, 2)
        viewPool.setMaxRecycledViews(2, 2)
        viewPool.setMaxRecycledViews(3, 2)
        viewPool.setMaxRecycledViews(4, 2)
        viewPool.setMaxRecycledViews(5, 2)

        // The true flag makes DelegateAdapter keep each sub-adapter's own view type numbers, which
        // is why the pool limits and the overridden getItemViewType methods can share the same
        // values.
        delegateAdapter = DelegateAdapter(layoutManager, true)
        recyclerview.adapter = delegateAdapter

        // The order of this list is the on-screen order from top to bottom. Category sections are
        // later appended with addAdapter, so they appear below the bottom banner.
        val list = LinkedList<DelegateAdapter.Adapter<*>>()
        list.add(toDaySectionAdapter)   //每日推荐
        list.add(selections4YouAdapter) //为您挑选
        // Tapping a category card opens the store list for the category that was clicked.
        selections4YouAdapter.onCategoryClickListener = {
            startActivity(StoreListActivity.newIntent(context, it))
        }
        list.add(hotTopicAdapter)       //话题
        hotTopicAdapter.onCategoryClickListener = {
            startActivity(StoreListActivity.newIntent(context, it))
        }
        list.add(goodStoresAdapter)     //好店主推
        list.add(favorite4YouAdapter)     //猜您喜欢
        favorite4YouAdapter.onCategoryClickListener = {
            startActivity(StoreListActivity.newIntent(context, it))
        }
        list.add(nearbyStoresAdapter)   //附近好店
        nearbyStoresAdapter.onCheckAllListener = {
            startActivity(StoreListActivity.newIntent(context))
        }
        list.add(BottomBannerSectionAdapter(context))
        delegateAdapter.setAdapters(list)

        val refreshLayout = SmartReFreshLayoutImpl(refreshlayout)
        // A pull reloads every section, then ends the header animation after a fixed one second,
        // whether or not the replies have arrived.
        refreshLayout.onHeaderRefreshListener = {
            requestPullData()
            Observable.timer(1, TimeUnit.SECONDS).subscribe {
                refreshLayout.endRefreshAnimation()
            }
        }
    }

    /**
     * Both fields are set only in initViews.
     */
    private lateinit var delegateAdapter: DelegateAdapter
    private lateinit var viewPool: RecyclerView.RecycledViewPool



    /** 更新页面数据  拉取各个板块数据 */
    fun requestPullData() {
        // Each request is answered through one of the load callbacks below, which replace that
        // section's list.
        mPresenter.getTodayRecommendAd()
        mPresenter.getHotTopic()
        mPresenter.getGoodStores()
        mPresenter.getNearByStores()
        mPresenter.getTypePrimary()
    }


    //开启定位
    private fun startLocation() {
        loge("startLocation")
        // When permission is granted, continuous location starts and each result arrives in
        // onLocationChanged. When it is refused, the city is set to the failure placeholder, which
        // the city observer then shows in the toolbar.
        activity?.requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), {
            LocationCenter.startLocation(LocationCenter.LocationType.Long)
        }, "没有此权限将无法正常使用定位功能!\n是否要获取此权限？",
                negative = {
                    city = LocatedCity("定位失败", null, null)
                })
    }

    /**
     * Every assignment rewrites the toolbar label through view!!, so the city may only be assigned
     * while the fragment has a view, or it throws.
     */
    private var city: LocatedCity by Delegates.observable(LocatedCity("定位中...", null, null),
            onChange = { _, _, newValue ->
                val city = newValue
                val tv_toolbar_location = view!!.findViewById<TextView>(R.id.tv_toolbar_location)
                //显示定位的城市
                tv_toolbar_location.text = city.name
                //删除定位源
                if (!city.equals("定位中...")) {
                    LocationCenter.stopLocation()
                }
            })

    //显示城市选择
    override fun showCityPicker(hotCity: List<HotCity>) {
        // The hot cities are set before the picker is built, and the picker opens with the current
        // city as its located entry.
        CityPicker.getInstance().setHotCities(hotCity)
        CityPicker.getInstance()
                .enableAnimation(true)
                .setFragmentManager(childFragmentManager)
                .setLocatedCity(city)
                .setOnPickListener(object : OnPickListener {
                    override fun onLocate() {
                        // Locating again from the picker reruns the permission and location flow,
                        // and onLocationChanged then reports the result back to the picker with
                        // locateComplete.
                        startLocation()
                    }

                    override fun onPick(position: Int, data: City?) {
                        // A null pick is ignored. A chosen city replaces the current one, is
                        // stored in AppData, and reloads only the city-dependent sections; today's
                        // picks and topics stay as they are.
                        data?.let {
                            Logger.e("获取城市=${data.name} ${data.province} ${data.code}")
                            city = LocatedCity(data.name, data.province, data.code)
                            AppData.setCity(city)
                            //拉取同城的数据
                            mPresenter.getGoodStores()
                            mPresenter.getNearByStores()
                            mPresenter.getTypePrimary()
                        }
                    }
                })
                .show()
    }

    override fun onShow() {
        // Sets the status bar to white each time this tab is shown.
        StatusBarManager.setColorPro(currentActivity, R.color.white)
    }

    //数据已返回
    /** 今日推荐 */
    override fun loadTodayRecommendAd(dataList: List<ToDayRecommendAdB>) {
        // The cast requires the list to be an ArrayList; any other List implementation throws
        // ClassCastException.
        toDaySectionAdapter.dataList = dataList as ArrayList<ToDayRecommendAdB>
    }

    /** 话题 */
    override fun loadHotTopic(dataList: List<HotTopicB>) {
        hotTopicAdapter.dataList = dataList as ArrayList<HotTopicB>
    }

    /** 好店主推 */
    override fun loadGoodStores(dataList: List<StoreGoodItemB>) {
        goodStoresAdapter.dataList = dataList as ArrayList<StoreGoodItemB>
    }

    /** 附近好店 */
    override fun loadNearByStores(dataList: List<StoreItemB>) {
        nearbyStoresAdapter.datalist = dataList as ArrayList<StoreItemB>
    }

    /** 全部分类 */
    private val categorySectionAdapters = arrayListOf<StoreItemAdapter>()
    /**
     * The adapters from any earlier call are removed first, so repeated replies replace the
     * category sections instead of stacking them.
     */
    override fun loadAllCategoryStore(result: List<StoreCategoryPrimaryB>) {
        categorySectionAdapters.forEach {
            delegateAdapter.removeAdapter(it)
        }
        categorySectionAdapters.clear()
        var index = 0
        result.forEach {
            // View types start at 6, above the fixed types 0 to 5. For example, three categories
            // get types 6, 7 and 8.
            val viewType = index + 6
            val sectionAdapter = object : StoreItemAdapter(context, it.name, true) {
                override fun getItemViewType(position: Int): Int {
                    return viewType
                }
            }
            sectionAdapter.onCheckAllListener = {
                startActivity(StoreListActivity.newIntent(context, StoreCategoryB(id = it.id, name = it.name)))
            }
            categorySectionAdapters.add(sectionAdapter)
            // The adapter is added to categorySectionAdapters before its request is sent, so the
            // index carried by the reply already points at it.
            delegateAdapter.addAdapter(sectionAdapter)

            // This gives the new type the same cap of 2 that the fixed section types have.
            viewPool.setMaxRecycledViews(viewType, 2)

            // The index is passed along so that the reply is written to
            // categorySectionAdapters[index] in loadStoreItemByIndex.
            mPresenter.getStoresItemInfo(it.id, index)
            index++
        }
    }

    override fun loadStoreItemByIndex(index: Int, dataList: List<StoreItemB>) {
        // The index must match the order used when categorySectionAdapters was built in
        // loadAllCategoryStore.
        categorySectionAdapters[index].datalist = dataList as ArrayList<StoreItemB>
    }

    //定位结果回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(amapLocation: AMapLocation) {
        // A nonzero error code counts as a failed location: the library's error text is shown as a
        // toast and the failure placeholder is set.
        if (amapLocation.errorCode != 0) {
            Logger.e("获取定位失败")
            amapLocation.let {
                toast(it.errorInfo)
            }
            city = LocatedCity("定位失败", null, null)
            try {
                // Any exception thrown by the picker here is caught and ignored, so the handler
                // still finishes.
                CityPicker.getInstance().locateComplete(city, LocateState.FAILURE)
            } catch (e: Exception) {
            }
        } else {
            // The trailing "市" is cut from the name, so "厦门市" becomes "厦门". A name without that
            // character is kept whole.
            if (amapLocation.city.isNotBlank()) {
                city = LocatedCity(amapLocation.city.substringBefore("市"),
                        amapLocation.province, amapLocation.cityCode)
                try {
                    CityPicker.getInstance().locateComplete(city, LocateState.SUCCESS)
                } catch (e: Exception) {
                }
                //缓存定位的城市
                AppData.setCity(city)
                // A successful fix reloads the same three city-dependent sections as a manual
                // pick.
                mPresenter.getGoodStores()
                mPresenter.getNearByStores()
                mPresenter.getTypePrimary()
            } else {
                // A result with no error code but a blank city name is treated as a failure.
                city = LocatedCity("定位失败", null, null)
                try {
                    CityPicker.getInstance().locateComplete(city, LocateState.FAILURE)
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering on resume and unregistering on pause means location events reach this
        // fragment only while it is resumed.
        EventBusPro.register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBusPro.unregister(this)
    }

    override fun onDestroy() {
        // Stops the good stores' page timer with the screen.
        goodStoresAdapter.disposable?.dispose()
        super.onDestroy()
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_home
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }

        fun newInstance(activity: FragmentActivity): HomeFragment {
            // Reuses the fragment already added under this class name as its tag. If none is
            // found, or the one found is another type, a new instance is returned.
            return (activity.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as? HomeFragment
                    ?: HomeFragment())
        }
    }

    override fun onTabReSelected() {
        (recyclerview.layoutManager as VirtualLayoutManager).let {
            it.scrollToPositionWithOffset(0, 0)
        }
        requestPullData()
    }

    /* ----------------------------------------------------------------
                                区域： 适配模块
       ---------------------------------------------------------------- */
    //今日推荐
    private val toDaySectionAdapter by lazy { ToDaySectionAdapter(context) }
    //为您挑选
    private val selections4YouAdapter by lazy { CategorySectionAdapter(context, "为您挑选", arrayListOf(
            StoreCategoryB(id = 18, name = "海鲜", desc = "龙虾盛宴", iconResId = R.drawable.ic_homepage_food),
            StoreCategoryB(id = 85, name = "酒庄", desc = "挑好酒", iconResId = R.drawable.ic_homepage_wine),
            StoreCategoryB(id = 47, name = "夜宵", desc = "深夜觅食", iconResId = R.drawable.ic_homepage_night),
            StoreCategoryB(id = 13, name = "厦门小吃", desc = "厦门小吃", iconResId = R.drawable.ic_homepage_sanck)
            )) }
    //话题
    private val hotTopicAdapter by lazy { HotsSectionAdapter(context) }
    //好店主推
    private val goodStoresAdapter by lazy { GoodStoreSectionAdapter(context, childFragmentManager) }
    //猜您喜欢
    private val favorite4YouAdapter by lazy { CategorySectionAdapter(context, "猜您喜欢", arrayListOf(
            StoreCategoryB(id = 76, name = "服装", desc = "时尚穿搭", iconResId = R.drawable.ic_homepage_look),
            StoreCategoryB(id = 21, name = "奶茶果汁", desc = "品质下午茶", iconResId = R.drawable.ic_homepage_cake),
            StoreCategoryB(id = 23, name = "火锅", desc = "无辣不欢", iconResId = R.drawable.ic_homepage_chili),
            StoreCategoryB(id = 84, name = "茶行", desc = "古风茶馆", iconResId = R.drawable.ic_homepage_tea)
    )) }
    //附近好店
    private val nearbyStoresAdapter by lazy { object : StoreItemAdapter(context, "附近好店") {
        override fun getItemViewType(position: Int): Int {
            // The nearby section uses the fixed type 4, which has its pool cap set in initViews
            // and stays below the category types that start at 6.
            return 4
        }
    } }

}
