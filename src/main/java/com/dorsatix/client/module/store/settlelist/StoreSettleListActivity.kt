/*
 * Shows a paged list of store settlement entries. Paging, pull-to-refresh and empty or error
 * states are handled by a RecyclerDelegate, which is also given to the presenter as its list
 * action so loaded pages flow into it. The presenter is created and added as a lifecycle observer
 * in beforeViewAttach, which must run before afterViewAttach builds the views and requests the
 * first page. Tapping an item routes by its audit type. The submit button opens a new settlement
 * for a result, and the list reloads from the first page when that returns OK.
 */
package com.dorsatix.client.module.store.settlelist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.SwipeRefreshLayoutImpl
import com.dorsatix.client.module.store.info.StoreInfoActivity
import com.dorsatix.client.module.store.settle.StoreSettleActivity
import com.dorsatix.client.module.store.settle.StoreSettleResultActivity
import com.dorsatix.client.module.store.settlelist.adapter.StoreSettleListAdapter
import com.pelvovel.repository.bean.store.StoreSettleB
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.addScrollToBottomAnimation
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.MultiplyStateView

class StoreSettleListActivity : BaseViewActivity(), StoreSettleListContract.View {

	/**
	 * Assigned in beforeViewAttach, so any use before that throws.
	 */
	private lateinit var mPresenter: StoreSettleListContract.Presenter
	private val mAdapter: StoreSettleListAdapter by lazy { StoreSettleListAdapter(context) }
	private lateinit var listDelegate: RecyclerDelegate<BaseB, StoreSettleB>

	companion object {
		fun newIntent(context: Context): Intent {
			return Intent(context, StoreSettleListActivity::class.java)
		}
	}

	override fun showStoreNum(number: Int) {}

	override fun getLayoutResID(): Int = R.layout.activity_store_settle_list

	override fun beforeViewAttach(savedInstanceState: Bundle?) {
		mPresenter = StoreSettleListPresenterImpl(this)
		lifecycle.addObserver(mPresenter)
	}

	override fun afterViewAttach(savedInstanceState: Bundle?) {
		initViews()
		requestFirstPage()
	}

	private fun initViews() {
		StatusBarManager.setColorPro(this,R.color.white)
		ToolBarManager.with(this,contentView)
				.setTitle("商家入驻")
				.setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)

		val multiStateView = findViewById<MultiplyStateView>(R.id.mMultiStateView)
		val refreshLayout = SwipeRefreshLayoutImpl(findViewById(R.id.refreshlayout))
		val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)

		// The delegate owns the page counters that requestFirstPage and requestNextPage read.
		listDelegate = RecyclerDelegate<BaseB, StoreSettleB>(context, multiStateView, refreshLayout, recyclerView, mAdapter)
		listDelegate.setOnRecyclerDelegateActionListener(object : RecyclerDelegate.OnRecyclerDelegateActionListener {
			override fun beginHeaderRefreshing() {
				requestFirstPage()
			}
			override fun beginLoadNextPage() {
				requestNextPage()
			}
		})

		mPresenter.setListAction(listDelegate)

		// Audit type 0 asks the presenter to check authorization, and the answer comes back
		// through authResult. Type 1 opens the result page. Type 2 reopens the settle form for the
		// item id in mode 2. Any other value does nothing.
		mAdapter.setOnItemClick { item, i ->
			when(item.auditType){
				0-> mPresenter.checkAuth(item)
				1->{startActivity(StoreSettleResultActivity.newIntent(context,item))}
				2->{
					startActivity(StoreSettleActivity.newIntent(context,item.id,2))
				}
			}
		}

		val submitView = findViewById<TextView>(R.id.btn_submit)
		submitView.setOnClickListenerPro {
			// Request code 1 is the one onActivityResult checks before reloading.
			startActivityForResult(StoreSettleActivity.newIntent(context),1)
		}
		val bottomMargin = dip2px(this, 10F)
		// The 10dp margin is converted to pixels before being passed to the scroll animation for
		// the submit button.
		recyclerView.addScrollToBottomAnimation(submitView,bottomMargin)
	}

	override fun requestFirstPage() {
		// Refresh starts from the delegate's default page. Load-more below uses its current page
		// instead. Both pass true for isDirect.
		mPresenter.getList(listDelegate.defaultPage,listDelegate.mPageSize, true)
	}

	override fun requestNextPage() {
		mPresenter.getList(listDelegate.mPage,listDelegate.mPageSize, true)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == 1 && resultCode == Activity.RESULT_OK){
			requestFirstPage()
		}
	}

	/**
	 * True opens the store info page. False reopens the settle form in mode 2, the same as a tap
	 * on an item with audit type 2.
	 */
	override fun authResult(id: Int, result: Boolean) {
		if (result) {
			startActivity(StoreInfoActivity.newIntent(context, id))
		} else {
			startActivity(StoreSettleActivity.newIntent(context, id,2))
		}
	}
}
