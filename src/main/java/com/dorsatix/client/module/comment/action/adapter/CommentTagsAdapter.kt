/*
 * Shows comment tags as tappable tabs and records which tag ids the user has picked. The selection
 * lives in selectedSets rather than in the views, so each bind re-applies the activated state and
 * each click updates the set and the view together.
 */
package com.dorsatix.client.module.comment.action.adapter

import android.content.Context
import com.dorsatix.client.R
import com.pelvovel.repository.bean.comment.CommentTagB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.SimpleView

class CommentTagsAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, CommentTagB>(mContext) {

    /**
     * Public so other code can read the picked tag ids; being a set, an id is stored at most once.
     */
    val selectedSets = HashSet<Int>()

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.also { itemView ->
            itemView.findViewById<SimpleView>(R.id.tv_tab).setText(item.name)
            // A row view can be bound to another item, so its state comes from the set, not from
            // what the view last showed.
            itemView.findViewById<SimpleView>(R.id.tv_tab).isActivated = selectedSets.contains(item.id)
            itemView.setOnClickListenerPro {
                if (itemView.findViewById<SimpleView>(R.id.tv_tab).isActivated) {
                    selectedSets.remove(item.id)
                    itemView.findViewById<SimpleView>(R.id.tv_tab).setActivated(false)
                } else {
                    selectedSets.add(item.id)
                    itemView.findViewById<SimpleView>(R.id.tv_tab).setActivated(true)
                }
            }
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_comment_tag
    }
}
