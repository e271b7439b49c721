/*
 * Provides a static header block with its own layout and a fixed view type of 4.
 */
package com.dorsatix.client.module.store.homepage.vadapter

import android.content.Context
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder

class StoreFavoriteHeaderAdapter(mContext: Context) : SingleViewVAdapter(mContext) {
    /**
     * The header layout shows no data, so this binding does nothing.
     */
    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {

    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_header_home_page_store
    }

    override fun getItemViewType(position: Int): Int {
        return 4
    }
}
