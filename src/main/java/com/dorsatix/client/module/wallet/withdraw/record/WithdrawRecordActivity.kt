/*
 * Shows a pull-to-refresh, paged list of withdrawal records. On attach it styles the toolbar,
 * wires a RecyclerDelegate over the layout's state view, refresh layout and recycler, and then
 * asks the presenter for the first page. The delegate reports header refreshes and load-more
 * gestures back here, and these become presenter calls with the delegate's page and page size. The
 * presenter then drives the delegate's views with the results.
 */
package com.dorsatix.client.module.wallet.withdraw.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.SmartReFreshLayoutImpl
import com.dorsatix.client.module.wallet.withdraw.record.adapter.WithdrawRecordAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelvovel.repository.bean.wallet.WithdrawRecordInfoB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.widget.MultiplyStateView

class WithdrawRecordActivity : BaseViewActivity(), WithdrawRecordContract.View {

    private lateinit var listDelegate: RecyclerDelegate<BaseB, WithdrawRecordInfoB>
    private lateinit var mAdapter: WithdrawRecordAdapter
    private lateinit var mPresenter: WithdrawRecordContract.Presenter


    companion object {
        /**
         * The intent carries no extras, so the screen loads all of its data itself.
         */
        fun newIntent(context: Context): Intent =
            Intent(context, WithdrawRecordActivity::class.java)
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        // The order matters: initList sets the lateinit fields listDelegate and mPresenter, so
        // calling requestFirstPage before it would throw UninitializedPropertyAccessException.
        initToolBar()
        initList()
        requestFirstPage()
    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)

        // The toolbar has a fixed title and a black back icon, drawn over the white status bar set
        // just above.
        ToolBarManager.with(this, contentView)
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("提现记录")
    }

    private fun initList() {
        mAdapter = WithdrawRecordAdapter(context)

        listDelegate = RecyclerDelegate<BaseB, WithdrawRecordInfoB>(
            context, findViewById<MultiplyStateView>(R.id.mMultiStateView),
            SmartReFreshLayoutImpl(findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)),
            findViewById<RecyclerView>(R.id.mRecyclerView), mAdapter
        )
        // A pull-down refresh restarts at the delegate's default page, while scrolling to the end
        // asks for the delegate's current mPage.
        listDelegate.setOnRecyclerDelegateActionListener(object :
            RecyclerDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() {
                requestFirstPage()
            }

            override fun beginLoadNextPage() {
                requestNextPage()
            }
        })

        // The delegate also serves as the presenter's UniversalListAction, so results render
        // straight into it. Registering the presenter as a lifecycle observer lets its annotated
        // handlers run, and events that have already passed are replayed when it is added.
        mPresenter = WithdrawRecordPresenterImpl(this, listDelegate)
        lifecycle.addObserver(mPresenter)
    }

    private fun requestNextPage() {
        mPresenter.getWithdrawRecordList(listDelegate.mPage, listDelegate.mPageSize)
    }

    private fun requestFirstPage() {
        mPresenter.getWithdrawRecordList(listDelegate.getDefaultPage(), listDelegate.mPageSize)
    }

    override fun getLayoutResID(): Int = R.layout.activity_withdraw_record
}
