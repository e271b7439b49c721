/*
 * Widget-independent contract for starting, stopping and listening to pull-to-refresh.
 */
package com.dorsatix.client.base.view.list.refresh

/**
 * 刷新控件的统一接口
 */
interface RefreshLayout {

    fun beginRefreshAnimation()
    fun endRefreshAnimation()

    var onHeaderRefreshListener: (() -> Unit)?
}
