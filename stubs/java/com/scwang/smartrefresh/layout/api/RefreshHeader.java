// Stand-in for SmartRefreshLayout 1.x's api.RefreshHeader (marker interface here).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
