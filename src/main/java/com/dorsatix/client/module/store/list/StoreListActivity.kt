/*
 * Shows a paged list of nearby stores that can be filtered by store category and sorted four ways.
 * beforeViewAttach starts a one-shot location request and creates the presenter, and
 * afterViewAttach wires the views and loads the first page. Each request sends the current
 * position, the sort type and the category id to the presenter, which receives the
 * RecyclerDelegate and drives the list with it. A category fragment slides in over a cover view;
 * isShowCategoryComponent tracks whether it is open, and Back closes it before leaving.
 */
package com.dorsatix.client.module.store.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.SmartReFreshLayoutImpl
import com.dorsatix.client.module.search.action.SearchActivity
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.dorsatix.client.module.store.list.adapter.StoreAdapter
import com.dorsatix.client.module.store.list.fragment.CategoryV2Fragment
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.ktx.setTextColorV2
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.activity_store_list.*
import kotlin.properties.Delegates

/***
 * 附近商家列表
 */

class StoreListActivity : BaseViewActivity(), StoreListContract.View {

    /**
     * Created lazily on first use in initViews, where it is handed to the RecyclerDelegate.
     */
    private val mAdapter by lazy { StoreAdapter(context) }
    /**
     * Assigned only in initViews; requestFirstPage and requestNextPage read it, so they must not
     * run before initViews.
     */
    private lateinit var listDelegate: RecyclerDelegate<BaseB, StoreItemB>
    /**
     * Set in beforeViewAttach, before the views exist, because initViews already passes the list
     * delegate to it.
     */
    private lateinit var mPresenter: StoreListContract.Presenter


    /*************************** 初始化流程 S ********************************/

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // 打开定位
        LocationCenter.startLocation(LocationCenter.LocationType.ONCE)
        // 创建 Presenter
        mPresenter = StoreListPresenterImpl(this).also {
            // Registered as a lifecycle observer so the presenter receives this activity's
            // lifecycle events.
            lifecycle.addObserver(it)
        }
    }

    /**
     * initViews must come first: requestFirstPage needs listDelegate to be assigned.
     */
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        requestFirstPage()
    }

    private fun initViews() {
        StatusBarManager.setColorPro(this, R.color.white)

        iv_back.setOnClickListenerPro { onBackPressed() }

        // 搜索框
        tv_search.setOnClickListenerPro { startActivity(SearchActivity.newIntent(context)) }

        // 商家分类筛选
        intent.getSerializableExtra("storeCategory")
                ?.let { storeCategory = it as StoreCategoryB }
        // This is the first access to the lazy filterComponent, so the fragment is built with the
        // category just read from the intent. Selecting a category while the panel is open closes
        // it and reloads from the first page.
        filterComponent.onCategorySelectedListener = {
            storeCategory = it
            switch2CategoryFilter()
            requestFirstPage()
        }
        // The label and the cover both toggle the panel. The cover is only visible while the panel
        // is open, so tapping it closes the panel.
        tv_filter_category.setOnClickListenerPro { switch2CategoryFilter() }
        view_cover.setOnClickListenerPro { switch2CategoryFilter() }

        // 排序类型筛选
        fun bindSortItem(textView: TextView, sortType: Int) {
            // The observable on orderType fires only on changes, so the starting highlight is set
            // here. With the default 0, only tv_filter_distance is accent-coloured.
            val colorRes = if (orderType == sortType) R.color.colorAccent else R.color.colorBlackHalf
            textView.setTextColor(ContextCompat.getColor(context, colorRes))
            // The assignment triggers the orderType observer, which recolours all four labels, and
            // then the list reloads from the first page.
            textView.setOnClickListenerPro { orderType = sortType; requestFirstPage() }
        }
        // Sort codes sent to the presenter are 3 for min charge, 2 for share rate, 1 for comment
        // and 0 for distance.
        bindSortItem(tv_filter_min_charge, 3)
        bindSortItem(tv_filter_share_rate, 2)
        bindSortItem(tv_filter_comment, 1)
        bindSortItem(tv_filter_distance, 0)

        // 商家列表
        listDelegate = RecyclerDelegate(
                context,
                mMultiStateView,
                SmartReFreshLayoutImpl(refreshlayout),
                recyclerview,
                mAdapter)
        // Pull-to-refresh restarts from the default page, and load-more asks for the delegate's
        // current page.
        listDelegate.setOnRecyclerDelegateActionListener(object : RecyclerDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() {
                requestFirstPage()
            }

            override fun beginLoadNextPage() {
                requestNextPage()
            }
        })
        mPresenter.setListAction(listDelegate)
        mAdapter.setOnItemClick { item, position ->
            startActivity(StoreHomePageActivity.newIntent(context, item.id))
        }
    }

    override fun requestFirstPage() {
        // If the one-shot location has not produced a position yet, 0.0/0.0 is sent.
        val lat = LocationCenter.currentPosition?.latitude ?: 0.0
        val lon = LocationCenter.currentPosition?.longitude ?: 0.0
        // Uses defaultPage, whereas requestNextPage uses mPage; everything else sent is the same.
        mPresenter.getList(listDelegate.defaultPage, listDelegate.mPageSize, orderType, lat, lon, storeCategory.id)
    }

    override fun requestNextPage() {
        val lat = LocationCenter.currentPosition?.latitude ?: 0.0
        val lon = LocationCenter.currentPosition?.longitude ?: 0.0
        mPresenter.getList(listDelegate.mPage, listDelegate.mPageSize, orderType, lat, lon, storeCategory.id)
    }

    /*************************** 初始化流程 E ********************************/

    /*************************** 其他方法 S ********************************/
    private val filterComponent by lazy {
        // Built once, using whatever storeCategory holds on first access.
        CategoryV2Fragment.newInstance(storeCategory)
    }
    private var isShowCategoryComponent = false

    /**
     * Toggles the category panel. Every call commits one fragment transaction, and both branches
     * flip isShowCategoryComponent and the label's colour and activated state.
     */
    private fun switch2CategoryFilter() {
        val ft = supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_from_top)
        if (isShowCategoryComponent) {
            if (filterComponent.isAdded)
                // The fragment is hidden only if it was added. The cover is kept visible for
                // another 300 ms after the hide.
                ft.hide(filterComponent).also {
                    Handler().postDelayed({ view_cover.gone() }, 300)
                }
            tv_filter_category.setTextColorV2(R.color.colorBlackHalf)
            tv_filter_category.isActivated = false
            isShowCategoryComponent = false
        } else {
            // The cover is shown before the fragment.
            view_cover.visible()

            if (filterComponent.isAdded) {
                ft.show(filterComponent)
            } else {
                // The first opening adds the fragment into fl_container, and later openings show
                // the same instance.
                ft.add(R.id.fl_container, filterComponent)
            }
            tv_filter_category.setTextColorV2(R.color.colorAccent)
            tv_filter_category.isActivated = true
            isShowCategoryComponent = true
        }
        // The transaction is allowed to commit even after the state has been saved, though it may
        // then be lost on restore.
        ft.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // Location is stopped on every Back press, including one that only closes the panel.
        LocationCenter.stopLocation()
        if (isShowCategoryComponent)
            switch2CategoryFilter()
        else
            super.onBackPressed()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_store_list
    }
    /*************************** 其他方法 E ********************************/

    /*************************** 属性 S ********************************/
    var orderType: Int by Delegates.observable(0) { _, _, newValue: Int ->
        fun colorize(textView: TextView, index: Int) {
            // Highlights only the label whose code equals the new sort type.
            val colorRes = if (newValue == index)
                R.color.colorAccent
            else
                R.color.colorBlackHalf
            textView.setTextColor(ContextCompat.getColor(context, colorRes))
        }
        colorize(tv_filter_min_charge, 3)
        colorize(tv_filter_share_rate, 2)
        colorize(tv_filter_comment, 1)
        colorize(tv_filter_distance, 0)
    }

    /**
     * The default category has id 0. The observer updates the label only on reassignment, so the
     * initial value does not set the text.
     */
    private var storeCategory: StoreCategoryB by Delegates.observable(StoreCategoryB(0, "全部")) { _, _, newValue ->
        tv_filter_category.text = newValue.name
    }
    /*************************** 属性 E ********************************/

    companion object {
        // 不加参数
        fun newIntent(context: Context) = Intent(context, StoreListActivity::class.java)

        // 增加店铺分类参数
        fun newIntent(context: Context, storeCategory: StoreCategoryB) =
                Intent(context, StoreListActivity::class.java)
                        .putExtra("storeCategory", storeCategory)
    }

}
