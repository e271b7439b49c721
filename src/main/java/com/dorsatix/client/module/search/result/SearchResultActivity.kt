/*
 * Shows paged store search results for a keyword. beforeViewAttach reads the keyword from the
 * intent and creates the presenter. afterViewAttach builds the views and then either opens the
 * keyboard for a blank keyword or loads the first page. A RecyclerDelegate turns pull-to-refresh
 * and load-more into requestFirstPage and requestNextPage, which ask the presenter for a page
 * using the delegate's page counters and the current keyword. The presenter receives the same
 * delegate as its list action.
 */
package com.dorsatix.client.module.search.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.SmartReFreshLayoutImpl
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.dorsatix.client.module.store.list.adapter.StoreAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.ktx.getContent
import com.pelvovel.universalib.ktx.hideKeyBoard
import com.pelvovel.universalib.ktx.showKeyBoard
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.MultiplyStateView

class SearchResultActivity : BaseViewActivity(), StoreResultContract.View {

    private var keyWord: String = ""
    override fun getLayoutResID(): Int {
        return R.layout.activity_search_result
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // newIntent always puts this extra, with an empty string by default, so a blank value
        // means the screen opens without a search.
        keyWord = intent.getStringExtra("keyWord")

        val presenter = StoreResultPresenterImpl(this)
        // Registering the presenter routes this activity's lifecycle events to it. mPresenter must
        // be assigned here because initViews calls setListAction on it.
        lifecycle.addObserver(presenter)
        this.mPresenter = presenter
    }


    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        // isBlank also treats whitespace-only input as empty: a keyword of "  " shows the keyboard
        // and sends no request.
        if (keyWord.isBlank()) {
            findViewById<EditText>(R.id.et_search).showKeyBoard()
        } else {
            requestFirstPage()
        }
    }

    private fun initViews() {
        StatusBarManager.setColorPro(this, R.color.white)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListenerPro { onBackPressed() }

        findViewById<EditText>(R.id.et_search).setText(keyWord)
        findViewById<EditText>(R.id.et_search).imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The listener returns true for every editor action, so all of them are consumed. Only the
        // search action updates the keyword and reloads.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyword is updated before the request, so this first page and any later next
                // pages all use the new text.
                keyWord = findViewById<EditText>(R.id.et_search).getContent()
                findViewById<EditText>(R.id.et_search).hideKeyBoard()
                requestFirstPage()
            }
            return@setOnEditorActionListener true
        }

        // listDelegate is lateinit, so both request methods depend on this assignment having run.
        // Calling either one earlier throws UninitializedPropertyAccessException.
        listDelegate = RecyclerDelegate(
            context = getContext(),
            multiStateView = findViewById<MultiplyStateView>(R.id.mMultiStateView),
            refreshLayout = SmartReFreshLayoutImpl(findViewById<SmartRefreshLayout>(R.id.refreshlayout)),
            recyclerView = findViewById<RecyclerView>(R.id.recyclerview),
            adapter = mAdapter
        )

        listDelegate.onRecyclerDelegateActionListener = object :
            RecyclerDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() {
                requestFirstPage()
            }

            override fun beginLoadNextPage() {
                requestNextPage()
            }

        }

        mPresenter.setListAction(listDelegate)

        // A tapped store opens its home page, identified by the item's id.
        mAdapter.onItemClick = { item: StoreItemB, _: Int ->
            startActivity(StoreHomePageActivity.newIntent(getContext(),item.id))
        }
    }

    override fun requestFirstPage() {
        // A refresh always starts from the delegate's defaultPage, whereas requestNextPage uses
        // mPage, the page counter the delegate keeps.
        mPresenter.getList(listDelegate.defaultPage, listDelegate.mPageSize, keyWord)
    }

    override fun requestNextPage() {
        mPresenter.getList(listDelegate.mPage, listDelegate.mPageSize, keyWord)
    }

    private lateinit var mPresenter: StoreResultContract.Presenter

    /**
     * The adapter is created on first access, which happens while initViews builds the delegate.
     */
    private val mAdapter: StoreAdapter by lazy { StoreAdapter(getContext()) }

    private lateinit var listDelegate: RecyclerDelegate<BaseB, StoreItemB>


    companion object {
        /**
         * Intent valid parameters
         *
         * @param keyWord 搜索关键词
         */
        fun newIntent(context: Context, keyWord: String = ""): Intent {
            // The extra key must match the one read in beforeViewAttach.
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("keyWord", keyWord)
            return intent
        }
    }
}
