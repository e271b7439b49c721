/*
 * Shows a store's comments as a paged, pull-to-refresh list under a header that holds the shop
 * info, a header comment and the store's tags. The activity reads the shop from the launching
 * intent and creates the presenter before the views are attached. It then builds the list delegate
 * and hands it to the presenter. Header type clicks, pull-to-refresh and load-more all go through
 * requestFirstPage or requestNextPage, which share the type field so later pages keep the chosen
 * filter. Delete and report open a one-item menu dialog, and results come back by position through
 * deleteItem or reFreshItem.
 */
package com.dorsatix.client.module.comment.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.refresh.impl.SmartReFreshLayoutImpl
import com.dorsatix.client.base.view.vlayout.RecyclerVDelegate
import com.dorsatix.client.base.view.vlayout.delegator.EmptySectionAdapter
import com.dorsatix.client.base.view.vlayout.delegator.FooterViewAdapter
import com.dorsatix.client.module.comment.list.vadapter.OnMoreClick
import com.dorsatix.client.module.comment.list.vadapter.StoreCommentHeaderAdapter
import com.dorsatix.client.module.comment.list.vadapter.StoreCommentListAdapter
import com.dorsatix.client.views.dialog.MenuDialog
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.repository.bean.store.StoreTagB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

class StoreCommentListActivity : BaseViewActivity(), StoreCommentListContract.View {
    override fun getLayoutResID(): Int = R.layout.activity_store_comment_list

    private lateinit var mPresenter: StoreCommentListContract.Presenter

    companion object {
        /**
         * The shop travels as a Serializable extra under the key "shopInfo", and beforeViewAttach
         * reads it back with the same key and type.
         */
        fun newIntent(context: Context, shopInfo: StoreHomePageInfoB): Intent {
            val intent = Intent(context, StoreCommentListActivity::class.java)
            intent.putExtra("shopInfo", shopInfo)
            return intent
        }
    }

    /*
    UI区域 和 逻辑布局实现
     */
    private lateinit var listDelegate: RecyclerVDelegate<StoreCommentB>
    private val headerAdapter by lazy {
        StoreCommentHeaderAdapter(context).apply {
            // Choosing a type in the header restarts from the first page, and requestFirstPage
            // stores that type for later refreshes and pages.
            typeClick = {
                requestFirstPage(it)
            }
        }
    }

    private val bodyItemAdapter: StoreCommentListAdapter by lazy { StoreCommentListAdapter(context) }
    private val footItemAdapter: FooterViewAdapter by lazy { FooterViewAdapter(context) }

    private lateinit var shopInfo: StoreHomePageInfoB

    /** The comment type chosen in the header; refreshes and next pages keep it. */
    private var type = 0

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // The cast throws if the extra is missing or of another type, so the activity has to be
        // started with the intent from newIntent.
        shopInfo = intent.getSerializableExtra("shopInfo") as StoreHomePageInfoB
        // The presenter must exist before afterViewAttach, because initViews and the first
        // requests call it.
        StoreCommentListPresenterImpl(this).apply {
            lifecycle.addObserver(this)
            this@StoreCommentListActivity.mPresenter = this
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        headerAdapter.shopInfo = shopInfo

        // The first load uses type 0, the same as the field's starting value.
        requestFirstPage(0)
        mPresenter.getStoreTags(shopInfo.id)
    }

    private fun initViews() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(currentActivity, contentView)
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("全部评价")
        listDelegate = RecyclerVDelegate<StoreCommentB>(
                context,
                SmartReFreshLayoutImpl(findViewById(R.id.refreshlayout)),
                findViewById(R.id.recyclerview),
                arrayListOf(headerAdapter),
                bodyItemAdapter,
                EmptySectionAdapter(this),
                footItemAdapter)
        listDelegate.setOnRecyclerDelegateActionListener(object : RecyclerVDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() {
                // Pull-to-refresh keeps the currently selected type.
                requestFirstPage(type)
            }

            // Load-more asks for the delegate's current page with the same type.
            override fun beginLoadNextPage() {
                requestNextPage(type)
            }
        })
        // This must run after listDelegate is assigned, since the presenter receives it as its
        // list action.
        mPresenter.setListAction(listDelegate)

        bodyItemAdapter.onMoreClick = (object : OnMoreClick {
            override fun onDelete(item: StoreCommentB, position: Int) {
                (MenuDialog().transmitMenu(arrayListOf("删除")).show(context) as MenuDialog).setOnMenuClick {
                    // The position is the one captured when the menu opened, and the presenter
                    // later passes it back to deleteItem.
                    mPresenter.deleteComment(item.id, position)
                }
            }

            override fun onReport(item: StoreCommentB, position: Int) {
                (MenuDialog().transmitMenu(arrayListOf("举报")).show(context) as MenuDialog).setOnMenuClick {
                    mPresenter.reportComment(item.id, position)
                }
            }

        })
    }

    override fun showHeaderComment(comment: StoreCommentB) {
        headerAdapter.commentItem = comment
    }

    override fun deleteItem(position: Int) {
        bodyItemAdapter.removeItem(position)
    }

    override fun reFreshItem(position: Int) {
        bodyItemAdapter.refreshItem(position)
    }

    override fun requestFirstPage(type: Int) {
        // Storing the type here lets refresh and load-more reuse it.
        this.type = type
        // The first page always restarts from the delegate's defaultPage, whatever page was loaded
        // before.
        mPresenter.getList(listDelegate.defaultPage, listDelegate.mPageSize, shopInfo.id, type)
    }

    override fun requestNextPage(type: Int) {
        // Unlike requestFirstPage, this does not store the type, so callers pass the current one.
        mPresenter.getList(listDelegate.mPage, listDelegate.mPageSize, shopInfo.id, type)

    }

    override fun loadTags(tags: List<StoreTagB>) {
        headerAdapter.tagsAdapter.setDataToAdapter(tags)
    }

}
