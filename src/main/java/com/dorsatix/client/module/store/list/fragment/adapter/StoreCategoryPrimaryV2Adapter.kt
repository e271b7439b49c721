/*
 * Binds a vertical list of primary categories and gives the row at selectPosition a white
 * background and every other row light grey. Tapping a row stores its position and rebinds all
 * rows to move the highlight. It then calls onItemClick with that item and its position. The
 * header shows the header data's name, or default text when there is none.
 */
package com.dorsatix.client.module.store.list.fragment.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.dorsatix.client.R
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.setOnClickListenerPro

class StoreCategoryPrimaryV2Adapter(mContext: Context) :
    BaseRecyclerAdapter<StoreCategoryB, StoreCategoryPrimaryB>(
        mContext
    ) {


    /**
     * Starts at 0, so the item bound at position 0 is highlighted before any tap; it is compared
     * with the position passed to itemViewChange.
     */
    var selectPosition = 0

    override fun headerViewChange(holder: BaseRecyclerViewHolder) {
        holder.itemView?.apply {
            val tvCategory = findViewById<TextView>(R.id.tv_category)
            // Falls back to "全部分类" when no header data is set.
            tvCategory.text = headerData?.name ?: "全部分类"
        }
    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.apply {
            findViewById<TextView>(R.id.tv_category).text = item.name
            if (selectPosition == position) {
                findViewById<TextView>(R.id.tv_category)
                    .setBackgroundColor(Color.argb(255, 255, 255, 255))
            } else {
                findViewById<TextView>(R.id.tv_category)
                    .setBackgroundColor(Color.argb(255, 235, 235, 235))
            }
            setOnClickListenerPro {
                // The position is the one captured at bind time, so the rebind that follows
                // reattaches listeners with fresh positions.
                selectPosition = position
                notifyDataSetChanged()
                //第一个参数为选中项，第二个参数为选中的位置
                onItemClick?.invoke(getItem(position), position)
            }
        }
    }

    override fun getHeaderLayoutRes(): Int {
        // The header reuses the item layout, so tv_category exists in both.
        return R.layout.list_item_store_category_primary_v2
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_store_category_primary_v2
    }


}
