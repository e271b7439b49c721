/*
 * Shows a paged, year/month-filtered list of bonus records for one id passed in the launch intent.
 * Extras are read in beforeViewAttach, then afterViewAttach builds the RecyclerDelegate and
 * presenter and requests the first page. The type extra picks the presenter call: 0 uses
 * getBonusList, any other value uses getBonusShopList. Pull-to-refresh, load-more and a filter
 * pick all go back through requestFirstPage or requestNextPage, using the delegate's page fields
 * and the shared year and month.
 */
package com.dorsatix.client.module.wallet.bonus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.SmartReFreshLayoutImpl
import com.dorsatix.client.module.main.order.OrderCategoryFragment
import com.dorsatix.client.module.wallet.bonus.adapter.BonusListAdapter
import com.pelvovel.repository.bean.order.OrderCategoryInfoB
import com.pelvovel.repository.bean.wallet.BonusInfoB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.visible

class BonusListActivity : BaseViewActivity(), BonusListContract.View {

    override fun getLayoutResID() = R.layout.activity_bonus_list

    private var id = 0
    private var name = ""
    /**
     * Only 0 selects getBonusList; the -1 fallback and every other value select getBonusShopList.
     */
    private var type = 0

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        // When an extra is missing, id and type fall back to -1 and name to "".
        id = intent.getIntExtra("id",-1)
        name = intent.getStringExtra("name") ?: ""
        type = intent.getIntExtra("type",-1)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        // initList must run before requestFirstPage, because it assigns the lateinit mPresenter
        // and listDelegate that the request reads; the other order throws
        // UninitializedPropertyAccessException.
        initToolBar()
        initList()
        requestFirstPage()
        clickListener()
    }

    private fun initToolBar(){
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle(name.toString())
    }

    private lateinit var mAdapter: BonusListAdapter

    /**
     * Holds the paging state (mPage, mPageSize, defaultPage) that both request methods read.
     */
    private lateinit var listDelegate: RecyclerDelegate<BaseB, BonusInfoB>

    private lateinit var mPresenter: BonusListContract.Presenter

    private fun initList(){
        mAdapter = BonusListAdapter(context)
        listDelegate = RecyclerDelegate<BaseB, BonusInfoB>(context,findViewById(R.id.mMultiStateView),
                SmartReFreshLayoutImpl(findViewById(R.id.refreshlayout)),findViewById(R.id.recyclerview),mAdapter).apply {
            setOnRecyclerDelegateActionListener(object : RecyclerDelegate.OnRecyclerDelegateActionListener{
                override fun beginHeaderRefreshing() {
                    requestFirstPage()
                }

                override fun beginLoadNextPage() {
                    requestNextPage()
                }
            })
        }
        // The presenter gets the delegate itself and is registered as a lifecycle observer of this
        // activity.
        mPresenter = BonusListPresenterImpl(this,listDelegate)
        lifecycle.addObserver(mPresenter)
    }

    /**
     * Passes the delegate's current mPage with the active year and month filter.
     */
    private fun requestNextPage(){
        if (type==0){
            mPresenter.getBonusList(id ,year,month,listDelegate.mPage,listDelegate.mPageSize)
        }else{
            mPresenter.getBonusShopList(id ,year,month,listDelegate.mPage,listDelegate.mPageSize)
        }
    }

    /**
     * Always asks for defaultPage, so a refresh or a new filter restarts paging.
     */
    private fun requestFirstPage(){
        if (type==0){
            mPresenter.getBonusList(id ,year,month,listDelegate.defaultPage,listDelegate.mPageSize)
        }else{
            mPresenter.getBonusShopList(id ,year,month,listDelegate.defaultPage,listDelegate.mPageSize)
        }

    }

    companion object {
        /**
         * A null name is still stored; beforeViewAttach turns it into "" when reading it back.
         */
        fun  newIntent(context: Context,id : Int, name: String?,type :Int ): Intent {
            val intent = Intent(context,BonusListActivity::class.java)
            intent.putExtra("id",id)
            intent.putExtra("name",name)
            intent.putExtra("type",type)
            return intent
        }
    }

    /**
     * Lazy, but clickListener registers its item listener during afterViewAttach, so it is created
     * then.
     */
    private val filterComponent: OrderCategoryFragment by lazy { OrderCategoryFragment.newInstance(supportFragmentManager) }
    private var isShowCategoryComponent = false
    /**
     * Both stay 0 until a filter item is picked, so the first request carries 0 for year and
     * month.
     */
    private var year = 0
    private var month = 0

    private fun clickListener() {
        //点击年月选择过滤器
        findViewById<ConstraintLayout>(R.id.cl_category).setOnClickListener { switchCategoryFilter() }
        findViewById<View>(R.id.view_cover).setOnClickListener { switchCategoryFilter() }
        filterComponent.setOnItemClickListener(object : OrderCategoryFragment.OnItemClick {
            override fun onItemClickListener(
                item: OrderCategoryInfoB,
                position: Int) {
                //点击年月选择过滤器
                switchCategoryFilter()

                // A year of 0 stands for no filter and is labelled "全部"; otherwise the label is
                // the year followed by 年 and the month followed by 月.
                if (item.year==0) {
                    findViewById<TextView>(R.id.tv_category_type).text ="全部"
                }else{
                    findViewById<TextView>(R.id.tv_category_type).text ="${item.year}年${item.month}月"
                }
                year = item.year
                month = item.month
                // The filter values are set first, so this request uses the new year and month.
                requestFirstPage()
            }
        })
    }

    /**
     * 年月过滤器展开/收起
     */
    private fun switchCategoryFilter(){

        // One transaction with shared slide animations serves both branches and is committed once
        // at the end.
        val transaction = supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_from_top,
                        R.anim.slide_out_from_top)


        if (isShowCategoryComponent){
            if (filterComponent.isAdded){
                transaction.hide(filterComponent)

                // The cover view stays visible for 300 ms after the hide is queued before it is
                // gone.
                Handler().postDelayed({
                    findViewById<View>(R.id.view_cover).gone()
                }, 300)
            }
            // The flag is cleared even when the fragment was never added.
            isShowCategoryComponent =false

        }else{
            findViewById<View>(R.id.view_cover).visible()

            if (filterComponent.isAdded){
                transaction.show(filterComponent)
            }else{
                // The first open adds the fragment into fl_container, tagged with its class name;
                // later opens only show it.
                transaction.add(R.id.fl_container,filterComponent, OrderCategoryFragment::class.java.name)
            }
            isShowCategoryComponent =true

        }
        // Unlike commit, this does not throw if the activity state has already been saved; the
        // transaction can then be lost.
        transaction.commitAllowingStateLoss()
    }

}
