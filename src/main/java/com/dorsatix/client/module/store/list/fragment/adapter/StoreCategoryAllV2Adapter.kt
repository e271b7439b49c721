/*
 * Shows primary store categories as rows, each holding a three-column grid of its subcategories,
 * plus a header row for one parent category. One choice, selectedStoreCategory, is shared by the
 * header and every row's inner CategoryAdapter. Tapping the header or a grid cell stores the
 * choice and passes it to onCategorySelectedListener. It then rebinds the whole list so the
 * highlight moves wherever the new id appears. Each grid starts with an extra "全部" cell that
 * carries the primary category's own id, so choosing it selects the whole primary category.
 */
package com.dorsatix.client.module.store.list.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorsatix.client.R
import com.dorsatix.client.base.view.vml.BaseVmlViewHolder
import com.dorsatix.client.base.view.vml.GridItemVmlDecoration
import com.pelvovel.repository.bean.store.StoreCategoryAllB
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible

import org.luyinbros.widget.GridLayoutManager
import org.luyinbros.widget.ViewManageLayout

//全部分类
class StoreCategoryAllV2Adapter(mContext: Context) :
    BaseRecyclerAdapter<StoreCategoryPrimaryB, StoreCategoryAllB>(
        mContext
    ) {
    /**
     * Matched only by id; when null the comparisons fall back to -1, so nothing is highlighted
     * unless some category's id is -1.
     */
    var selectedStoreCategory: StoreCategoryB? = null
    var onCategorySelectedListener: ((StoreCategoryB) -> Unit)? = null

    override fun headerViewChange(holder: BaseRecyclerViewHolder) {
        // The header binds nothing until header data has been set.
        val headerData = headerData ?: return
        holder.itemView?.apply {
            findViewById<TextView>(R.id.tv_header_category).text = "全部${headerData.name}"
            //判断是否选中
            findViewById<TextView>(R.id.tv_header_category).isActivated = headerData.id == (selectedStoreCategory?.id ?: -1)
            if (headerData.id == (selectedStoreCategory?.id ?: -1)) {
                findViewById<ImageView>(R.id.iv_tick).visible()
            } else {
                findViewById<ImageView>(R.id.iv_tick).gone()
            }
            //选择父类
            setOnClickListenerPro {
                // Builds the same kind of "全部" entry that each row's grid puts first, so the
                // listener gets one shape whichever way a parent category is chosen.
                selectedStoreCategory = StoreCategoryB(headerData.id, "全部${headerData.name}")
                onCategorySelectedListener?.invoke(selectedStoreCategory!!)
                // A full rebind is needed because the old highlight may sit in the header or in
                // any row's grid.
                notifyDataSetChanged()
            }
        }
    }

    override fun getViewHolder(itemView: View?): BaseRecyclerViewHolder {
        return ViewHolder(itemView!!)
    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        holder as ViewHolder
        val item = getItem(position)
        holder.itemView?.apply {
            findViewById<TextView>(R.id.tv_category).text = item.name
            //加载数据
            val list = mutableListOf<StoreCategoryB>()
            // The extra first cell reuses the primary id; e.g. primary id 5 named "Food" gives
            // [(5, "全部Food"), then its children].
            list.add(StoreCategoryB(item.id, "全部${item.name}"))
            // When childShopType is null the grid holds only the extra cell.
            list.addAll(item.childShopType ?: mutableListOf())
            holder.categoryVmlAdapter.setDataToAdapter(list)
            // Set again on every bind because holders are recycled; the lambda reads no row data,
            // only the shared selection.
            holder.categoryVmlAdapter.onItemClickListener = {
                selectedStoreCategory = it
                onCategorySelectedListener?.invoke(selectedStoreCategory!!)
                notifyDataSetChanged()
            }
        }
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.list_header_store_category_all
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_store_category_all_v2
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        /**
         * Built once per holder and attached to the grid in init; each bind only refills its data.
         */
        val categoryVmlAdapter by lazy { CategoryAdapter() }

        init {
            itemView.findViewById<ViewManageLayout>(R.id.vml_category).apply {
                // The column count here and the span count 3 given to the decoration must agree,
                // or the spacing will not line up with the columns.
                layoutManager = GridLayoutManager(3)
                itemDecoration = GridItemVmlDecoration(
                    3,
                    itemView.context.dip2px(8f),
                    itemView.context.dip2px(10f)
                )
                itemView.findViewById<ViewManageLayout>(R.id.vml_category).adapter =
                    categoryVmlAdapter
            }
        }
    }


    /**
     * Inner so that each cell reads the outer selectedStoreCategory when it binds.
     */
    inner class CategoryAdapter : ViewManageLayout.Adapter<BaseVmlViewHolder>() {

        private val list = ArrayList<StoreCategoryB>()
        var onItemClickListener: ((StoreCategoryB) -> Unit)? = null

        /**
         * Copies into its own list, so later changes to the caller's list do not reach the cells
         * until the next call.
         */
        fun setDataToAdapter(list: List<StoreCategoryB>) {
            this.list.clear()
            this.list.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateHolder(container: ViewGroup?, viewType: Int): BaseVmlViewHolder {
            val view = LayoutInflater.from(container?.context)
                .inflate(R.layout.vml_item_store_category_v2, container, false)
            return BaseVmlViewHolder(view)
        }

        override fun onBindViewHolder(holder: BaseVmlViewHolder?, position: Int) {
            val category = list[position]
            holder?.itemView?.apply {
                findViewById<TextView>(R.id.sv_store_category).text = category.name
                // The activated state drives the selected look, using the same id comparison as
                // the header.
                findViewById<TextView>(R.id.sv_store_category).isActivated =
                    category.id == (selectedStoreCategory?.id ?: -1)
                // A cell only reports the tap; the outer adapter's listener stores the choice and
                // rebinds everything.
                findViewById<TextView>(R.id.sv_store_category).setOnClickListenerPro {
                    onItemClickListener?.invoke(category)
                }
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

    }
}
