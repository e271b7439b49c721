/*
 * Adapts a nullable PullRefreshLayout to RefreshLayout; when null is passed, all widget calls are
 * skipped, otherwise the widget's gesture is forwarded to onHeaderRefreshListener and the spinner
 * is toggled through posted runnables.
 */
package com.dorsatix.client.base.view.list.refresh.impl

import android.support.v4.content.ContextCompat

import com.baoyz.widget.PullRefreshLayout
import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.refresh.RefreshLayout

/**
 * PullRefreshLayout 刷新控件
 */
class PullRefreshLayoutImpl( refreshLayout: PullRefreshLayout?) : RefreshLayout {

    private var refreshLayout : PullRefreshLayout?
    init {
        this.refreshLayout = refreshLayout

        refreshLayout?.setRefreshStyle(0)
        // The argument is evaluated only when the receiver is non-null, so the layout's own
        // context can be read without another check.
        refreshLayout?.setColorSchemeColors(ContextCompat.getColor(refreshLayout.context, R.color.colorAccent))
        refreshLayout?.setOnRefreshListener (object : PullRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                onHeaderRefreshListener?.invoke()
            }
        })
    }

    override var onHeaderRefreshListener: (()->Unit)? = null

    override fun beginRefreshAnimation() {
        refreshLayout?.postDelayed({ refreshLayout?.setRefreshing(true) } , 0)
    }


    override fun endRefreshAnimation() {
        refreshLayout?.postDelayed(
                {   refreshLayout?.setRefreshing(false) }
                , 300
        )

    }
}
