/*
 * Declares what a paged list view offers its presenter: first or next pages of nullable data,
 * refresh animation, five footer states, hiding the header, empty, error and content switching,
 * clearing, scrolling to top and removing one item.
 */
package com.dorsatix.client.base.view.list

/**
 * 列表View的统一操作：分页数据、刷新状态、页脚状态、空页面/错误页面切换，由presenter驱动
 */
interface UniversalListAction<B> {

    fun loadFirstPage(data: List<B>?, needScrollToHeader: Boolean = true)

    fun loadNextPage(data: List<B>?)

    fun beginRefreshAnimation()

    fun endRefreshAnimation()

    fun hideHeader()

    fun showDefaultFooter()

    fun showLoadingFooter()

    fun showNotMoreFooter()

    fun showHideFooter()

    fun showErrorFooter()

    fun showEmptyView(height: Int = 0)

    fun showErrorView(height: Int = 0)

    fun showContentView()

    fun clearContent()

    fun moveToTop(needAnim: Boolean)

    fun removeItem(position: Int)
}
