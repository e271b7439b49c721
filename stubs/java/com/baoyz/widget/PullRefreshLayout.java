// Stand-in for baoyz PullRefreshLayout: the framework's SwipeRefreshLayout under its API.
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One look only: SwipeRefreshLayout's material spinner. */
    public void setRefreshStyle(int type) {
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : listener::onRefresh);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
