/*
 * Adapts a nullable SwipeRefreshLayout to RefreshLayout: when non-null, the widget is tinted with
 * the accent color from the application context and its gesture is forwarded to
 * onHeaderRefreshListener; when null, all widget calls are skipped.
 */
package com.dorsatix.client.base.view.list.refresh.impl

import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout

import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.refresh.RefreshLayout

/**
 * SwipeRefreshLayout 刷新控件
 */
class SwipeRefreshLayoutImpl(refreshLayout: SwipeRefreshLayout?) : RefreshLayout {

    private var refreshLayout : SwipeRefreshLayout?
    init {
        this.refreshLayout = refreshLayout

        refreshLayout?.setColorSchemeColors(ContextCompat.getColor(AppData.context, R.color.colorAccent))
        refreshLayout?.setOnRefreshListener (object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                onHeaderRefreshListener?.invoke()
            }
        })
    }

    override var onHeaderRefreshListener: (()->Unit)? = null

    override fun beginRefreshAnimation() {
        // Posting with zero delay queues the change rather than applying it immediately.
        refreshLayout?.postDelayed({ refreshLayout?.isRefreshing = true } , 0)
    }

    override fun endRefreshAnimation() {
        // Hides the spinner 300 ms after the request, a shorter delay than NativeRefreshLayoutImp
        // uses.
        refreshLayout?.postDelayed(
                {   refreshLayout?.isRefreshing = false }
                , 300
        )

    }
}
