/*
 * Shows a paged, refreshable list of store settle records, filtered by the isDirect flag taken
 * from the fragment arguments. beforeViewAttach creates the presenter and registers it as a
 * lifecycle observer before any view work. afterViewAttach then builds the RecyclerDelegate, hands
 * it to the presenter and loads the first page. Refresh and load-more callbacks call
 * presenter.getList with the isDirect flag. The presenter reports back through showStoreNum, which
 * posts an event, and through authResult, which opens another screen.
 */
package com.dorsatix.client.module.store.settlelistv2.fragment

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.view.View

import com.dorsatix.client.R
import com.dorsatix.client.backend.event.SettleListSizeEvent
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.SwipeRefreshLayoutImpl
import com.dorsatix.client.module.store.info.StoreInfoActivity
import com.dorsatix.client.module.store.settle.StoreSettleActivity
import com.dorsatix.client.module.store.settle.StoreSettleResultActivity
import com.dorsatix.client.module.store.settlelist.StoreSettleListContract
import com.dorsatix.client.module.store.settlelist.StoreSettleListPresenterImpl
import com.dorsatix.client.module.store.settlelist.adapter.StoreSettleListAdapter
import com.pelvovel.repository.bean.store.StoreSettleB
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.ktx.addScrollToBottomAnimation
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.activity_store_settle_list.*

class StoreSettleListFragment : BaseViewFragment(), StoreSettleListContract.View {


    // Set in initViews, so requestFirstPage and requestNextPage must not run before
    // afterViewAttach.
    private lateinit var listDelegate: RecyclerDelegate<BaseB, StoreSettleB>  //列表代理封装
    private val mAdapter by lazy { StoreSettleListAdapter(context) }  //列表适配器
    private lateinit var mPresenter: StoreSettleListContract.Presenter
    // Sent with every list request and with the count event, and it decides whether item taps are
    // handled.
    private var isDirect: Boolean = true

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        StoreSettleListPresenterImpl(this).apply {
            lifecycle.addObserver(this)
            mPresenter = this
        }
        // The no-argument newInstance sets no arguments, so isDirect then stays true.
        isDirect = arguments?.getBoolean("isDirect") ?: true
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        requestFirstPage()

    }

    private fun initViews() {

        //初始化列表代理
        listDelegate = RecyclerDelegate(
            context,
            mMultiStateView,
            SwipeRefreshLayoutImpl(refreshlayout),
            recyclerview,
            mAdapter
        ).apply {
            // Pull-to-refresh restarts from the default page, while reaching the end loads the
            // delegate's current page.
            setOnRecyclerDelegateActionListener(object :
                RecyclerDelegate.OnRecyclerDelegateActionListener {
                override fun beginHeaderRefreshing() {
                    requestFirstPage()
                }

                override fun beginLoadNextPage() {
                    requestNextPage()
                }
            })
        }

        // The presenter needs the delegate to fill the list, so this must happen before the first
        // request in afterViewAttach.
        mPresenter.setListAction(listDelegate)

        // Items get no click handler when isDirect is false.
        if (isDirect) {
            mAdapter.setOnItemClick { item, _ ->
                when (item.auditType) {
                    0 -> {
                        mPresenter.checkAuth(item)
                    }
                    1 -> {
                        startActivity(
                            StoreSettleResultActivity.newIntent(context, item)
                        )
                    }
                    2 -> {
                        startActivity(StoreSettleActivity.newIntent(context, item.id, 2))
                    }
                    else -> {
                    }
                }
            }
        }
        // Request code 1 is the value onActivityResult checks to reload the list.
        btn_submit.setOnClickListenerPro {
            startActivityForResult(
                StoreSettleActivity.newIntent(context), 1
            )
        }

        //滚动至底部 按钮上浮
        recyclerview.addScrollToBottomAnimation(arrayOf<View>(btn_submit), dip2px(context, 58F))

    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_store_settle_list
    }

    override fun requestFirstPage() {
        // Always restarts from defaultPage, whatever page the delegate has reached.
        listDelegate.defaultPage.let {
            mPresenter.getList(it, listDelegate.mPageSize, isDirect)
        }

    }

    override fun requestNextPage() {
        listDelegate.mPage.let {
            mPresenter.getList(it, listDelegate.mPageSize, isDirect)
        }

    }

    /**
     * 更新顶部入驻商数量
     */
    override fun showStoreNum(number: Int) {
        // The event carries isDirect so receivers can tell which list the count belongs to.
        EventBusPro.post(SettleListSizeEvent(isDirect, number))
    }

    companion object {

        fun newInstance(): StoreSettleListFragment {
            return StoreSettleListFragment()
        }
        fun newInstance(isDirect: Boolean): StoreSettleListFragment {
            // Stores the flag under the same "isDirect" key that beforeViewAttach reads.
            return StoreSettleListFragment().apply {  val args = Bundle()
                args.putBoolean("isDirect", isDirect)
                arguments = args }

        }
    }


    /**
     * 申请入住结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK return from the settle screen reloads from the first page; a cancel leaves
        // the list as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            requestFirstPage()
        }
    }

    // A true result opens the store info screen, and a false one opens the settle form with 2, the
    // same as tapping an auditType 2 item.
    override fun authResult(storeId: Int, result: Boolean) {
        if (result) {
            startActivity(StoreInfoActivity.newIntent(this.context, storeId));
        } else {
            startActivity(StoreSettleActivity.newIntent(context, storeId, 2))
        }
    }

}
