/*
 * Shows a paged, refreshable list of goods for one store. beforeViewAttach creates the presenter,
 * registers it as a lifecycle observer and reads storeId from the intent. afterViewAttach builds a
 * RecyclerDelegate and loads the first page. Pull-to-refresh and load-more in the delegate call
 * requestFirstPage and requestNextPage, which send storeId and the delegate's paging values to the
 * presenter. The presenter gets the delegate through setListAction so it can pass results back.
 * Tapping a row opens that item's detail screen.
 */
package com.dorsatix.client.module.goods.list

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.SmartReFreshLayoutImpl
import com.dorsatix.client.module.goods.detail.GoodsDetailActivity
import com.dorsatix.client.module.goods.list.adapter.GoodsListAdapter
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

class GoodsListActivity :BaseViewActivity(),GoodsListContract.View{

    /**
     * mPresenter is lateinit, and initViews and both request methods read it, so it has to be set
     * here before they run.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        mPresenter = GoodsListPresenterImpl(this).also {
            lifecycle.addObserver(it)
        }

        // If the extra is missing, storeId is -1, and that value is sent to the presenter
        // unchanged.
        storeId = intent.getIntExtra("storeId",-1)
    }

    private lateinit var mPresenter: GoodsListContract.Presenter
    private var storeId:Int = -1

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        requestFirstPage()
    }

    private val mAdapter by lazy { GoodsListAdapter(context) }
    /**
     * This is assigned only in initViews. afterViewAttach calls initViews before requestFirstPage
     * because the request methods read the paging values from it.
     */
    private lateinit var listDelegate: RecyclerDelegate<BaseB, GoodsItemB>
    private fun initViews() {
        StatusBarManager.setColorPro(this, R.color.white)
        val toolbarManager = ToolBarManager.with(this, contentView)
        toolbarManager.setTitle("商品列表")
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
        listDelegate = RecyclerDelegate(
            context,
            multiStateView = findViewById(R.id.mMultiStateView),
            refreshLayout = SmartReFreshLayoutImpl(findViewById(R.id.refreshlayout)),
            recyclerView = findViewById(R.id.recyclerview),
            adapter = mAdapter
        )
        listDelegate.setOnRecyclerDelegateActionListener(object :RecyclerDelegate.OnRecyclerDelegateActionListener{
            override fun beginHeaderRefreshing() {
                requestFirstPage()
            }

            override fun beginLoadNextPage() {
                requestNextPage()
            }

        })
        // The delegate is passed to the presenter as its UniversalListAction<GoodsItemB>, so page
        // results go straight back into this list.
        mPresenter.setListAction(listDelegate)

        mAdapter.setOnItemClick { data, position ->
            startActivity(GoodsDetailActivity.newIntent(context,storeId,data.id))
        }
    }

    override fun requestFirstPage() {
        // A refresh always restarts from the delegate's default page. requestNextPage uses the
        // delegate's current page instead.
        mPresenter.getList(storeId,listDelegate.getDefaultPage(),listDelegate.getMPageSize())
    }

    override fun requestNextPage() {
        mPresenter.getList(storeId,listDelegate.getMPage(),listDelegate.getMPageSize())
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_goods_list
    }

    companion object{
        /**
         * The extra key has to match the "storeId" key that beforeViewAttach reads.
         */
        fun newIntent(context: Context,storeId: Int):Intent{
            return Intent(context, GoodsListActivity::class.java).apply {
                putExtra("storeId",storeId)
            }
        }
    }
}
