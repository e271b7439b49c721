/*
 * Shows one paged list of stores on the home screen, picked by an integer type passed in the
 * fragment arguments. Pull-to-refresh, load-more, and city changes from a ViewModel shared through
 * the parent fragment all become getList calls on the presenter, which returns results through
 * loadList and refreshItem. Row actions from the adapter go to the presenter, a comment dialog or
 * the share SDK. The type must be read before the lazy adapter is first used, because the adapter
 * captures it once.
 */
package com.dorsatix.client.module.main.homev3.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.dorsatix.client.R
import com.dorsatix.client.backend.event.RefreshFocusListEvent
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.RefreshLayout
import com.dorsatix.client.base.view.list.refresh.impl.SwipeRefreshLayoutImpl
import com.dorsatix.client.module.main.homev3.HomeV3ViewModel
import com.dorsatix.client.module.main.homev3.fragment.adapter.StoreInHomeV2Adapter
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.dorsatix.client.views.dialog.CommentStoreDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.sharesdk.UmengCenter
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.decoration.GridItemDecoration
import com.pelvovel.universalview.widget.MultiplyStateView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreInHomeV2Fragment : BaseViewFragment(), StoreInHomeV2Contract.View {
    companion object {
        /**
         * Stores type under the "type" key, which beforeViewAttach reads back.
         */
        fun newInstance(type: Int): StoreInHomeV2Fragment {
            val fragment = StoreInHomeV2Fragment()
            val bundle = Bundle().apply { putInt("type", type) }
            fragment.arguments = bundle
            return fragment
        }
    }

    //创建listDelegate
    private lateinit var listDelegate: RecyclerDelegate<BaseB, StoreItemB>
    //传递进来的参数，储存type
    private var type = 0
    /**
     * Built lazily on first access in initView, after beforeViewAttach has set type; touching it
     * earlier would capture the default 0 for good.
     */
    private val mAdapter: StoreInHomeV2Adapter by lazy { StoreInHomeV2Adapter(context, type) }
    /**
     * Scoped to the parent fragment, so sibling fragments share the same city; the non-null
     * assertion throws if this fragment is not nested in another fragment.
     */
    private val vm: HomeV3ViewModel by lazy {
        ViewModelProviders.of(parentFragment!!).get(HomeV3ViewModel::class.java).apply {
            lifecycle.addObserver(this)
        }
    }
    private val mPresenter: StoreInHomeV2Contract.Presenter by lazy {
        StoreInHomeV2PresenterImpl(this).apply {
            lifecycle.addObserver(this)
        }
    }


    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        EventBusPro.register(this)
        // Bundle.getInt gives 0 for a missing key and the elvis covers null arguments, so type
        // falls back to 0 either way.
        type = arguments?.getInt("type") ?: 0
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initView()
        initObserver()
    }

    private fun initObserver() {
        // Every non-null city emission reloads the first page, including a value already set when
        // observation begins.
        vm.city.observe(this, Observer { if (it != null) requestFirstPage() })
    }

    private fun initView() {
        //multiplystateview和refreshlayout
        val multiStateView: MultiplyStateView = view!!.findViewById(R.id.mMultiStateView)
        val refreshLayout: RefreshLayout =
            SwipeRefreshLayoutImpl(view!!.findViewById(R.id.mRefreshlayout))
        val rvList: RecyclerView = view!!.findViewById(R.id.mRecyclerview)
        //装配delegate
        listDelegate = RecyclerDelegate(
            context, multiStateView, refreshLayout, rvList, mAdapter
        )
        // This is the same RecyclerView as rvList; a span count of 1 lays the grid out as a single
        // column.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerview)
            .layoutManager = GridLayoutManager(context, 1)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerview).addItemDecoration(
            GridItemDecoration(
                1,
                0,
                context.dip2px(20f)
            )
        )
        //delegate监听
        listDelegate.setOnRecyclerDelegateActionListener(object :
            RecyclerDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() {
                requestFirstPage()
            }

            override fun beginLoadNextPage() {
                requestNextPage()
            }
        })
        mPresenter.setListAction(listDelegate)
        //item点击，去个店铺详情页
        mAdapter.setOnItemClick { item, _ ->
            if (item.id != -1) {
                startActivity(StoreHomePageActivity.newIntent(context, item.id))
            }
        }


        mAdapter.onMultiplyActions = (object : StoreInHomeV2Adapter.OnMultiplyActions {
            override fun focus(item: StoreItemB, position: Int) {
                mPresenter.focusStore(item, position)
            }

            override fun unFocus(item: StoreItemB, position: Int) {
                mPresenter.unFocusStore(item, position)
            }

            override fun unLike(item: StoreItemB, position: Int) {
                mPresenter.unLikeStore(item, position)
            }

            override fun like(item: StoreItemB, position: Int) {
                mPresenter.likeStore(item, position)
            }

            override fun comment(item: StoreItemB, position: Int) {
                showCommentDialog(item.id)
            }

            override fun share(item: StoreItemB, position: Int) {
                // The share path carries the store id and the invite code from local app storage;
                // a missing logo is sent as an empty string.
                UmengCenter.shareMiniProgram(
                    currentActivity,
                    "YOUR_MINI_PROGRAM_ID",
                    "pages/shop/shop?isShare=true&id=${item.id}&inviteCode=${RepositoryFactory.local().appRepository().getAppShare().inviteCode}",
                    item.logoUrl ?: "",
                    item.name,
                    item.district.toString(),
                    SHARE_MEDIA.WEIXIN
                )
            }
        })
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_store_in_home_v2
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshList(event: RefreshFocusListEvent) {
        // Only an instance created with type 2 reloads on this event; the other instances ignore
        // it.
        if (type == 2) requestFirstPage()
    }

    override fun onDestroyView() {
        // Pairs with the registration in beforeViewAttach, so events stop reaching this fragment
        // once its view is gone.
        EventBusPro.unregister(this)
        super.onDestroyView()
    }

    override fun loadList(dataList: List<StoreItemB>) {
        // Passes the data to the adapter 50 ms later through a Handler on the calling thread's
        // Looper, not immediately.
        Handler().postDelayed({ mAdapter.setDataToAdapter(dataList) }, 50)
    }

    override fun refreshItem(itemB: StoreItemB, position: Int) {
        mAdapter.refreshItem(itemB, position)
    }

    override fun showCommentDialog(id: Int) {
        CommentStoreDialog(context, id).show()
    }

    override fun requestFirstPage() {
        // A refresh always restarts from the delegate's defaultPage, while requestNextPage uses
        // mPage, so the delegate's paging state decides which page is fetched.
        mPresenter.getList(listDelegate.defaultPage, listDelegate.mPageSize, type)
    }

    override fun requestNextPage() {
        mPresenter.getList(listDelegate.mPage, listDelegate.mPageSize, type)
    }

}
