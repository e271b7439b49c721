/*
 * Shows a paged message list: afterViewAttach sets up the toolbar, builds a RecyclerDelegate over
 * the multi-state view, the swipe-refresh layout and the recycler, then asks the presenter for the
 * first page. Pull-to-refresh and load-more events from the delegate go back to the presenter,
 * which updates the delegate's views with the results.
 */
package com.dorsatix.client.module.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.NativeRefreshLayoutImp
import com.dorsatix.client.module.message.adapter.MessageAdapter
import com.pelvovel.repository.bean.message.MessageB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

/**
 * 消息中心
 *
 */
class MessageActivity : BaseViewActivity(), MessageContract.View {

    private lateinit var mAdapter: MessageAdapter
    private lateinit var mPresenter: MessageContract.Presenter
    /**
     * Serves as the list's UI controller and is also handed to the presenter as the
     * UniversalListAction it updates.
     */
    private lateinit var listDelegate: RecyclerDelegate<BaseB, MessageB>

    override fun getLayoutResID(): Int = R.layout.activity_message
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initToolBar()
        // initList must run before requestFirstPage, because it assigns both lateinit fields read
        // there, otherwise an UninitializedPropertyAccessException is thrown.
        initList()
        requestFirstPage()
    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("消息中心")
    }

    private fun initList() {
        mAdapter = MessageAdapter(context)

        listDelegate = RecyclerDelegate(
                context = context,
                multiStateView = findViewById(R.id.mMultiStateView),
                refreshLayout = NativeRefreshLayoutImp(findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)),
                recyclerView = findViewById(R.id.mRecyclerView),
                adapter = mAdapter
        )

        // Refresh restarts from the delegate's default page, while load-more asks for the page
        // number the delegate currently holds.
        listDelegate.setOnRecyclerDelegateActionListener(object : RecyclerDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() {
                requestFirstPage()
            }

            override fun beginLoadNextPage() {
                requestNextPage()
            }
        })

        //创建并绑定presenter
        mPresenter = MessagePresenterImpl(this, listDelegate)
        // Registers the presenter so its annotated lifecycle methods follow this activity's
        // lifecycle.
        lifecycle.addObserver(mPresenter)

    }

    private fun requestNextPage() {
        mPresenter.getMessageList(listDelegate.mPage, listDelegate.mPageSize)
    }

    private fun requestFirstPage() {
        mPresenter.getMessageList(listDelegate.getDefaultPage(), listDelegate.mPageSize)
    }


    companion object {
        /**
         * Builds an explicit intent, since the screen needs no extras.
         */
        fun newIntent(context: Context) = Intent(context, MessageActivity::class.java)
    }
}
