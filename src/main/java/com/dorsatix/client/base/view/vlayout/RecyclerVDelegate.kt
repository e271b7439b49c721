/*
 * Turns a refresh layout and a RecyclerView into one composite vlayout list, stacking the header,
 * body, optional empty and footer adapters in that order inside a single DelegateAdapter. A
 * pull-down refresh or a scroll that stops on the last item becomes a call on the listener set
 * from outside. That listener loads the data and reports back through loadFirstPage, loadNextPage
 * and the footer and empty-view methods. mPage is the shared paging counter. The footer's mState
 * also decides whether a scroll to the bottom may request another page.
 */
package com.dorsatix.client.base.view.vlayout

import android.content.Context
import android.os.Handler
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.dorsatix.client.base.view.list.UniversalListAction
import com.dorsatix.client.base.view.list.refresh.RefreshLayout
import com.dorsatix.client.base.view.vlayout.delegator.FooterViewAdapter

import java.util.LinkedList

/**
 * 管理复合recycleView列表的View联动，如：刷新、分页、空页面切换
 * 暴露一些方法供请求结果使用：适配数据、展示分页数据、刷新状态、空页面配置
 * 请求逻辑不归本类管理，需要使用什么数据加载框架外部定制
 * 多功能RecyclerView的Adapter通过适配器模式统一，减少各种繁杂定义
 */
class RecyclerVDelegate<B>(
        private val context: Context,
        private val refreshLayout: RefreshLayout,
        private val recyclerView: RecyclerView,
        headerAdapters: List<SingleViewVAdapter>,
        bodyAdapter: BaseBodyViewVAdapter<B>,
        private var emptyAdapter: BaseEmptyViewVAdapter?,
        footerAdapter: FooterViewAdapter
) : UniversalListAction<B> {

    /**
     * Copy of the constructor's headers, kept in order, because initRecyclerView reads it for both
     * the pool sizes and the adapter order.
     */
    private val headerAdapterList = arrayListOf<SingleViewVAdapter>()

    private val bodyAdapter: BaseBodyViewVAdapter<B>? = bodyAdapter
    //内容底部加载更多的adapter
    private var footerAdapter: FooterViewAdapter? = footerAdapter

    /**
     * The headers must be copied before initRecyclerView runs, or no header would be registered or
     * shown.
     */
    init {
        for (headerAdapter in headerAdapters) {
            headerAdapterList.add(headerAdapter)
        }
        initRefreshLayout()
        initRecyclerView()
    }

    //当前页码
    var mPage: Int = PAGE_FIRST_INDEX
    //请求分页大小
    var mPageSize = 20
    //最后一个子标签的编号索引，可用于分页请求偏移
    private var lastVisibleItemPosition: Int = 0

    /**
     * Non-null asserted because initRecyclerView always installs a VirtualLayoutManager during
     * construction.
     */
    val layoutManager: RecyclerView.LayoutManager
        get() = recyclerView.layoutManager!!

    //我们的每次分页数据使用起始页为零
    val defaultPage: Int
        get() {
            // Reading this property has a side effect: it resets mPage to the first page, so it
            // also restarts paging.
            mPage = PAGE_FIRST_INDEX
            return mPage
        }

    /**
     * 供使用者定制实现的接口
     */
    @set:JvmName("listener")
    var onRecyclerDelegateActionListener: OnRecyclerDelegateActionListener? = null
    fun setOnRecyclerDelegateActionListener(listener: OnRecyclerDelegateActionListener?) { onRecyclerDelegateActionListener = listener }

    /**
     * 需要外部实现的接口
     */
    interface OnRecyclerDelegateActionListener {
        /**
         * 下拉加载
         */
        fun beginHeaderRefreshing()

        /**
         * 上拉加载
         */
        fun beginLoadNextPage()
    }

    /**
     * 刷新控件的响应绑定
     */
    private fun initRefreshLayout() {
        // With no listener set, a pull gesture triggers nothing.
        refreshLayout.onHeaderRefreshListener = {
            onRecyclerDelegateActionListener?.beginHeaderRefreshing()
        }
    }

    /**
     * 初始化列表View和内部数据结构绑定
     */
    private fun initRecyclerView() {
        //默认使用默认的item动画就可以了
        recyclerView.itemAnimator = DefaultItemAnimator()

        /**
         * 避免在切换页面的时候因为局部刷新的原因，view会闪一下
         */
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (recyclerView.itemAnimator as SimpleItemAnimator).changeDuration = 0
        //列表使用流式布局
        val layoutManager = VirtualLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        val adapter = DelegateAdapter(layoutManager, true)
        recyclerView.adapter = adapter


        /**
         * 设置缓存池大小，各种viewType都纳入注册数量中
         */
        val recyclerViewPool = RecyclerView.RecycledViewPool()
        recyclerView.setRecycledViewPool(recyclerViewPool)
        for (adapter in headerAdapterList) {
            // Each header's view type is taken from position 0, since a header holds exactly one
            // item, and up to 2 spare views are kept per type.
            recyclerViewPool.setMaxRecycledViews(adapter.getItemViewType(0), 2)
        }
        // Body rows are the only repeated type, so they get the largest cache.
        recyclerViewPool.setMaxRecycledViews(VIEW_TYPE_ITEM, 10)
        recyclerViewPool.setMaxRecycledViews(VIEW_TYPE_EMPTY, 2)
        recyclerViewPool.setMaxRecycledViews(VIEW_TYPE_ERROR, 2)
        recyclerViewPool.setMaxRecycledViews(VIEW_TYPE_FOOTER, 2)

        //添加SADapter
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        for (adapter in headerAdapterList) {
            adapters.add(adapter)
        }
        // The order they are added here is the on-screen order from top to bottom: headers, body,
        // empty view, footer.
        bodyAdapter?.let { adapters.add(bodyAdapter!!) }
        emptyAdapter?.let { adapters.add(emptyAdapter!!) }
        footerAdapter?.let { adapters.add(footerAdapter!!) }

        adapter.setAdapters(adapters)

        //上一个Item位置监听，用于达到拉到底部时候的监听
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager!!
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                //如果可见的item数大于0并且当前状态为停止滚动并处于最后一个item，且当前页不是本列表的总页数的时候，开启下一页加载
                if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1
                        && footerAdapter?.mState != FooterViewAdapter.State.TheEnd && FooterViewAdapter.State.Hide != footerAdapter?.mState) {
                    //开始加载更多-即上拉加载
                    onRecyclerDelegateActionListener?.beginLoadNextPage()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                layoutManager
                //最后一个item位置提醒是否接近上拉加载
                lastVisibleItemPosition = (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }
        })
    }


    /**
     * 首页信息请求完成
     */
    override fun loadFirstPage(data: List<B>?, needScrollToHeader: Boolean) {
        // Null or empty data resets paging to PAGE_FIRST_INDEX. Otherwise the page advances, so a
        // first page read while mPage is 0 leaves mPage at 1 for the next request.
        if (data == null || data.isEmpty()) {
            mPage = PAGE_FIRST_INDEX
            bodyAdapter?.clearDataList()
        } else {
            //数据总加1-准备下一页
            mPage += 1
            bodyAdapter?.setDataToAdapter(data)
            if (needScrollToHeader) {
                moveToTop(false)
            } else {
                // The target index counts body items only, so headers placed above the body shift
                // where this actually lands.
                recyclerView.smoothScrollToPosition(bodyAdapter!!.itemCount - 1)
            }
        }
    }

    /**
     * 下一页信息请求完成
     */
    override fun loadNextPage(data: List<B>?) {
        //数据总加1-准备下一页
        mPage += 1
        // mPage has already advanced here even when data is null or empty; for example, 1 becomes
        // 2.
        bodyAdapter?.addData(data)
    }

    /**
     * 刷新导航条动画开始
     */
    override fun beginRefreshAnimation() {
        refreshLayout.beginRefreshAnimation()
    }

    /**
     * 刷新导航条动画结束
     */
    override fun endRefreshAnimation() {
        refreshLayout.endRefreshAnimation()
    }

    override fun hideHeader() {
    }

    /**
     * 展示页脚-默认状态
     */
    override fun showDefaultFooter() {
        // Footer states double as the paging gate that the scroll listener checks.
        footerAdapter?.mState = FooterViewAdapter.State.Idle
    }

    /**
     * 展示页脚-加载中
     */
    override fun showLoadingFooter() {
        footerAdapter?.mState = FooterViewAdapter.State.Loading
    }

    /**
     * 展示页脚-没有更多页-没有数据情况
     */
    override fun showNotMoreFooter() {
        // TheEnd stops the scroll listener from requesting further pages until the footer state
        // changes.
        footerAdapter?.mState = FooterViewAdapter.State.TheEnd
    }

    /**
     * 展示页脚-隐藏
     */
    override fun showHideFooter() {
        // Hide blocks loading more pages in the same way TheEnd does.
        footerAdapter?.mState = FooterViewAdapter.State.Hide
    }

    /**
     * 展示页脚-加载出错-点击页脚重新加载
     */
    override fun showErrorFooter() {
        footerAdapter?.mState = FooterViewAdapter.State.ERROR
    }

    /**
     * 展示空页面
     */
    override fun showEmptyView(height: Int) {
        // The body is cleared first, and the empty view is shown 300 ms later through a Handler on
        // the calling thread's Looper.
        bodyAdapter?.clearDataList()
        Handler().postDelayed({
            emptyAdapter?.showView()
        }, 300)
    }

    /**
     * 展示错误页面
     */
    override fun showErrorView(height: Int) {
        bodyAdapter?.clearDataList()
        Handler().postDelayed({
        }, 300)
    }

    override fun showContentView() {
        // Only the empty view is hidden; the body data stays as it is.
        emptyAdapter?.hideView()
    }

    /**
     * 清空页面内容
     */
    override fun clearContent() {
        bodyAdapter?.clearDataList()
        // Resetting the footer to Idle lets bottom-of-list paging resume after clearing.
        showDefaultFooter()
    }

    /**
     * 列表移动到第一个项目
     */
    override fun moveToTop(needAnim: Boolean) {
        // The smooth scroll animates; the other branch jumps straight to position 0 with no
        // offset.
        if (needAnim) {
            recyclerView.smoothScrollToPosition(0)
        } else {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * 移除条目
     */
    override fun removeItem(position: Int) {
        // Once the last body row is removed, the empty view follows after 200 ms.
        bodyAdapter?.let {
            bodyAdapter.removeItem(position)
            if (bodyAdapter.dataList.isEmpty()) {
                Handler().postDelayed({
                    showEmptyView()
                }, 200)
            }
        }
    }
}
