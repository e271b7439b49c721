/*
 * Supplies the default SmartRefreshLayout header: each layout gets white and accent primary
 * colours set on it, then a new MaterialHeader.
 */
package com.dorsatix.client

import android.content.Context
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout

internal object MaterialHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): MaterialHeader {
        layout.setPrimaryColorsId(R.color.white, R.color.colorAccent)
        return MaterialHeader(context)
    }
}
