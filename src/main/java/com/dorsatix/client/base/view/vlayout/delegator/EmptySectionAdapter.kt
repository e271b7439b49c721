/*
 * Supplies the empty-state list layout to BaseEmptyViewVAdapter, with a fixed height of 400 passed
 * through dip2px; binding is left empty, so the layout is shown exactly as inflated.
 */
package com.dorsatix.client.base.view.vlayout.delegator

import android.content.Context

import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.BaseEmptyViewVAdapter
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder

class EmptySectionAdapter(context: Context) :
    BaseEmptyViewVAdapter(context) {
    override fun getItemLayoutRes(): Int {
        return R.layout.include_universal_list_state_empty
    }

    override fun getItemFixHeight(): Int {
        return dip2px(context, 400f)
    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {

    }
}
