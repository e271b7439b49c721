/*
 * Adapts a SwipeRefreshLayout to RefreshLayout: the accent-tinted widget forwards its refresh
 * gesture to onHeaderRefreshListener, and the begin and end calls toggle the spinner through
 * posted runnables.
 */
package com.dorsatix.client.base.view.list.refresh.impl

import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout

import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.refresh.RefreshLayout

/**
 * 原生（SwipeRefreshLayout）刷新控件
 */
class NativeRefreshLayoutImp(refreshLayout: SwipeRefreshLayout) : RefreshLayout {

    private var refreshLayout : SwipeRefreshLayout
    init {
        this.refreshLayout = refreshLayout

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(AppData.context, R.color.colorAccent))
        refreshLayout.setOnRefreshListener (object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // The listener is read when the gesture fires, so one assigned after construction
                // still receives it.
                onHeaderRefreshListener?.invoke()
            }
        })
    }

    override var onHeaderRefreshListener: (()->Unit)? = null

    override fun beginRefreshAnimation() {
        // A zero delay puts the change on the view's message queue rather than applying it
        // immediately.
        refreshLayout.postDelayed({
            refreshLayout.isRefreshing = true
        } , 0)
    }

    override fun endRefreshAnimation() {
        // The spinner stays visible for one second after the end is requested.
        refreshLayout?.postDelayed(
                {
                    if (refreshLayout != null)
                    {
                        refreshLayout?.isRefreshing = false
                    }
                }
                , 1000
        )
    }
}
