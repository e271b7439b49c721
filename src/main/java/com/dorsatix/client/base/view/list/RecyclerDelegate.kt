/*
 * Ties a RecyclerView, its footer adapter, a RefreshLayout and a MultiplyStateView together for
 * paged lists. Pull-to-refresh and scrolling to the footer are forwarded to the registered
 * listener, which fetches data and reports back through loadFirstPage or loadNextPage. Those two
 * methods advance mPage, the shared page cursor. The footer state set through the show…Footer
 * methods changes the footer's look and also decides whether reaching the bottom asks for another
 * page.
 */
package com.dorsatix.client.base.view.list

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.dorsatix.client.base.view.list.refresh.RefreshLayout
import com.pelvovel.universalview.widget.MultiplyStateView

/**
 * Page numbering starts at zero; mPage returns here on an empty first page and whenever
 * defaultPage is read.
 */
const val PAGE_FIRST_INDEX = 0

/**
 * 管理普通RecyclerView列表的View联动，如：刷新、分页、空页面切换（vlayout版本见RecyclerVDelegate）
 * 页脚状态由adapter的mState表示，空/错误/内容页面由MultiplyStateView切换
 */
class RecyclerDelegate<H, B>(
        private val context: Context,
        private val multiStateView: MultiplyStateView,
        private val refreshLayout: RefreshLayout,
        private val recyclerView: RecyclerView,
        private val adapter: BaseRecyclerWithFooterAdapter<H, B>
) : UniversalListAction<B> {

    //当前页码
    @get:JvmName("page")
    var mPage: Int = PAGE_FIRST_INDEX
    //请求分页大小
    @get:JvmName("pageSize")
    val mPageSize = 20
    //最后一个可见item的位置，用于判断是否拉到底部
    private var lastVisibleItemPosition: Int = 0

    //我们的每次分页数据使用起始页为零，读取时重置mPage
    @get:JvmName("firstPage")
    val defaultPage: Int
        get() {
            mPage = PAGE_FIRST_INDEX
            return mPage
        }

    @set:JvmName("listener")
    var onRecyclerDelegateActionListener: OnRecyclerDelegateActionListener? = null

    interface OnRecyclerDelegateActionListener {
        //下拉刷新
        fun beginHeaderRefreshing()

        //上拉加载
        fun beginLoadNextPage()
    }

    init {
        // The lambda reads the listener at refresh time, so one set later still receives the
        // gesture; with no listener set, nothing happens.
        refreshLayout.onHeaderRefreshListener = { onRecyclerDelegateActionListener?.beginHeaderRefreshing() }
        // Footer state changes call notifyItemChanged; with change animations off, that rebind
        // runs without a crossfade on the footer.
        recyclerView.itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
        // Keeps a layout manager already set on the view, otherwise installs a vertical
        // LinearLayoutManager; the casts in onScrolled and moveToTop expect a LinearLayoutManager.
        recyclerView.layoutManager = recyclerView.layoutManager ?: LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // With 20 data rows plus the footer, itemCount is 21, so lastVisibleItemPosition must
            // be 20 when scrolling settles. Idle, Loading and ERROR footers all pass the state
            // check.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 停止滚动且处于最后一个item，页脚不是没有更多/隐藏时，开始加载下一页
                if (recyclerView.layoutManager!!.childCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition == adapter.itemCount - 1
                        && adapter.mState != BaseRecyclerWithFooterAdapter.State.TheEnd
                        && adapter.mState != BaseRecyclerWithFooterAdapter.State.Hide) {
                    onRecyclerDelegateActionListener?.beginLoadNextPage()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Recorded on every scroll step so onScrollStateChanged can compare it once
                // scrolling stops.
                lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }
        })
    }

    fun setOnRecyclerDelegateActionListener(listener: OnRecyclerDelegateActionListener?) {
        onRecyclerDelegateActionListener = listener
    }

    fun getMPage() = mPage

    fun getMPageSize() = mPageSize

    fun getDefaultPage() = defaultPage

    /**
     * mPage is incremented from its current value, so after reading defaultPage (0) a non-empty
     * first page leaves it at 1, the index of the next request. A null or empty list instead
     * resets mPage to 0 and clears the rows and footer without touching the multi-state view.
     */
    override fun loadFirstPage(data: List<B>?, needScrollToHeader: Boolean) {
        if (data == null || data.isEmpty()) {
            mPage = PAGE_FIRST_INDEX
            clearContent()
        } else {
            //页码加1-准备下一页
            mPage += 1
            adapter.setDataToAdapter(data)
            if (needScrollToHeader) moveToTop(false)
        }
    }

    override fun loadNextPage(data: List<B>?) {
        // Advances the page whatever data holds; the list, possibly null, is passed straight to
        // addData.
        mPage += 1
        adapter.addData(data)
    }

    override fun beginRefreshAnimation() = refreshLayout.beginRefreshAnimation()

    override fun endRefreshAnimation() = refreshLayout.endRefreshAnimation()

    override fun hideHeader() {
    }

    override fun showDefaultFooter() {
        adapter.mState = BaseRecyclerWithFooterAdapter.State.Idle
    }

    override fun showLoadingFooter() {
        adapter.mState = BaseRecyclerWithFooterAdapter.State.Loading
    }

    override fun showNotMoreFooter() {
        adapter.mState = BaseRecyclerWithFooterAdapter.State.TheEnd
    }

    override fun showHideFooter() {
        adapter.mState = BaseRecyclerWithFooterAdapter.State.Hide
    }

    override fun showErrorFooter() {
        adapter.mState = BaseRecyclerWithFooterAdapter.State.ERROR
    }

    /**
     * Clears the adapter's rows as well as switching to the empty layout.
     */
    override fun showEmptyView(height: Int) {
        adapter.clearDataList()
        multiStateView.setViewState(MultiplyStateView.VIEW_STATE_EMPTY)
    }

    override fun showErrorView(height: Int) {
        multiStateView.setViewState(MultiplyStateView.VIEW_STATE_ERROR)
    }

    override fun showContentView() {
        multiStateView.setViewState(MultiplyStateView.VIEW_STATE_CONTENT)
    }

    /**
     * Unlike showEmptyView, this leaves the multi-state view as it is.
     */
    override fun clearContent() {
        adapter.clearDataList()
        // 页脚恢复默认，清空后可再次加载更多
        showDefaultFooter()
    }

    /**
     * The animated path scrolls smoothly to position 0; the instant path pins item 0's top to the
     * list's top with zero offset.
     */
    override fun moveToTop(needAnim: Boolean) {
        if (needAnim) {
            recyclerView.smoothScrollToPosition(0)
        } else {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
    }

    override fun removeItem(position: Int) {
        adapter.removeItem(position)
        // Removing the last data row switches to the empty layout, which also clears the adapter.
        if (adapter.dataList.isEmpty()) showEmptyView()
    }
}
