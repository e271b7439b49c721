/*
 * Adapts a SmartRefreshLayout to RefreshLayout by forwarding the widget's refresh callback to
 * onHeaderRefreshListener, ignoring the callback's layout argument.
 */
package com.dorsatix.client.base.view.list.refresh.impl

import com.dorsatix.client.base.view.list.refresh.RefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * SmartRefreshLayout 刷新控件
 */
class SmartReFreshLayoutImpl(refreshLayout: SmartRefreshLayout) : RefreshLayout {

    private var refreshLayout : SmartRefreshLayout?
    init {
        this.refreshLayout = refreshLayout

        refreshLayout.setOnRefreshListener (object : OnRefreshListener{
            override fun onRefresh(layout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // The listener is looked up at callback time, so it can be set after construction.
                onHeaderRefreshListener?.invoke()
            }
        })
    }

    override var onHeaderRefreshListener: (()->Unit)? = null

    override fun beginRefreshAnimation() {
    }

    override fun endRefreshAnimation() {
        // finishRefresh runs 300 ms after the request, so the indicator lingers briefly before
        // closing.
        refreshLayout?.postDelayed(
                {   refreshLayout?.finishRefresh() }
                , 300
        )

    }
}
