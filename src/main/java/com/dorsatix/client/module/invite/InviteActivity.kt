/*
 * Invite-friends screen that shows the user's invite code and a total count as a list header above
 * a paged list of invite entries. initList builds the adapter, the RecyclerDelegate that wires
 * refresh and load-more, and the presenter. afterViewAttach then asks for the code and the first
 * page. The code and the count reach the header through two separate callbacks that both update
 * one shared InviteCodeInfoB.
 */
package com.dorsatix.client.module.invite

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.SwipeRefreshLayoutImpl
import com.pelvovel.repository.bean.invite.InviteCodeInfoB
import com.pelvovel.repository.bean.invite.InvitePersonInfoB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import kotlinx.android.synthetic.main.activity_invite.*

class InviteActivity : BaseViewActivity(), InviteContract.View {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, InviteActivity::class.java)
    }


    // listDelegate, mAdapter and mPresenter are all assigned only in initList, and reading any of
    // them earlier throws UninitializedPropertyAccessException.
    private lateinit var listDelegate: RecyclerDelegate<InviteCodeInfoB, InvitePersonInfoB>
    private lateinit var mAdapter: InviteListAdapter

    private lateinit var mPresenter: InviteContract.Presenter


    // Writes only the count into the shared header object, so an invite code stored earlier by
    // getInviteCodeSuccess stays visible. The whole adapter is then redrawn.
    override fun getTotalPerson(num: Int) {
        inviteCodeB.inviteTotalNum = num
        mAdapter.setHeaderDataToAdapter(inviteCodeB)
        mAdapter.notifyDataSetChanged()
    }

    override fun emptyView() {
        listDelegate.showHideFooter()
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // Order matters here: initList must run first because it creates mPresenter, which the
        // next two calls use.
        super.afterViewAttach(savedInstanceState)
        initToolBar()
        initView()
        initList()
        mPresenter.getInviteCode()
        requestFirstPage()
    }

    // Header state that collects results from two callbacks. The object is never replaced; only
    // its fields are set.
    private var inviteCodeB: InviteCodeInfoB = InviteCodeInfoB()
    private val mHandler = Handler()
    private var savePicString = ""

    // Copies just inviteCode from the result into the activity's own instance instead of keeping
    // the passed object. For example, if getTotalPerson(5) ran first, the header then holds both
    // the code and 5.
    override fun getInviteCodeSuccess(inviteCodeB: InviteCodeInfoB) {
        this.inviteCodeB.inviteCode = inviteCodeB.inviteCode
        mAdapter.setHeaderDataToAdapter(this.inviteCodeB)
        mAdapter.notifyDataSetChanged()
    }

    private fun initView() {

    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager
                .with(this, getContentView())
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("邀请好友")
    }

    private var list = ArrayList<InvitePersonInfoB>()

    // Fills the list with placeholder entries
    private fun getVirtualData() {
        list.add(InvitePersonInfoB())
        list.add(InvitePersonInfoB())
        list.add(InvitePersonInfoB())
        list.add(InvitePersonInfoB())
        list.add(InvitePersonInfoB())
        list.add(InvitePersonInfoB())
        list.add(InvitePersonInfoB())
        list.add(InvitePersonInfoB())
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun initList() {
        mAdapter = InviteListAdapter(getContext())
        val manager = LinearLayoutManager(this)

        mRecyclerview.adapter = mAdapter
        mRecyclerview.isFocusable = false
        mRecyclerview.layoutManager = manager

        listDelegate = RecyclerDelegate(
            getContext(),
            mMultiStateView,
            SwipeRefreshLayoutImpl(mRefreshlayout),
            mRecyclerview,
            mAdapter
        )



        // Pull-to-refresh restarts from the first page, and the delegate's load-more action
        // requests the next one.
        listDelegate.setOnRecyclerDelegateActionListener(object :
            RecyclerDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() {
                requestFirstPage()
            }

            override fun beginLoadNextPage() {
                requestNextPage()
            }
        })

        //数据绑定
        mAdapter.notifyDataSetChanged()

        // The presenter receives listDelegate as well as the view. It is added as a lifecycle
        // observer so that it receives this activity's lifecycle events.
        mPresenter = InvitePresenterImpl(this, listDelegate)
        lifecycle.addObserver(mPresenter)
    }

    private fun requestNextPage() {
        // Uses whatever page number listDelegate currently holds in mPage, since this activity
        // never changes it itself.
        mPresenter.getInviteList(listDelegate.mPage, listDelegate.mPageSize)
    }


    private fun requestFirstPage() {
        // The first page asks for the same page size as the later pages, starting at the delegate's defaultPage.
        mPresenter.getInviteList(listDelegate.defaultPage, listDelegate.mPageSize)
    }


    override fun contentView(list: MutableList<InvitePersonInfoB>?) {

    }

    override fun getLayoutResID(): Int = R.layout.activity_invite
}
