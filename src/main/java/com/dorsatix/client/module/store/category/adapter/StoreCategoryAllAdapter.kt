/*
 * Renders a two-level store category list in which each outer row shows a parent category name
 * above a two-column grid of its child categories. itemViewChange binds each row: it sets the
 * name, hands the child list to the holder's nested CategoryAdapter, and shows or hides the grid.
 * CategoryAdapter then writes each child's name into its grid cell. A click on a childless parent
 * or on any child ends in onCategorySelectedListener, so a selection is only delivered once that
 * listener is set.
 */
package com.dorsatix.client.module.store.category.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vml.BaseVmlAdapter
import com.dorsatix.client.base.view.vml.BaseVmlViewHolder
import com.dorsatix.client.base.view.vml.GridItemVmlDecoration
import com.pelvovel.repository.bean.store.StoreCategoryAllB
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import com.pelvovel.universalview.widget.SimpleView
import org.luyinbros.widget.GridLayoutManager
import org.luyinbros.widget.ViewManageLayout

class StoreCategoryAllAdapter(mContext: Context) :
    BaseRecyclerAdapter<BaseB, StoreCategoryAllB>(mContext) {

    /**
     * Receives the chosen category; while it is null, clicks on parents and children do nothing.
     */
    var onCategorySelectedListener: ((StoreCategoryB) -> Unit)? = null

    override fun getItemLayoutRes() = R.layout.list_item_store_category_all

    /**
     * The non-null assertion throws if the base class ever passes a null view.
     */
    override fun getViewHolder(itemView: View?): BaseRecyclerViewHolder = ViewHolder(itemView!!)

    class CategoryAdapter(mContext: Context) :
        BaseVmlAdapter<StoreCategoryB>(mContext) {

        override fun getItemLayoutRes() = R.layout.vml_item_store_category

        // Binds one grid cell by writing the child's name into sv_store_category.
        override fun ItemViewChange(viewHolder: BaseVmlViewHolder, position: Int) {
            val itemB = getItem(position)
            viewHolder.itemView?.apply {
                val tv_store_category =
                    findViewById<SimpleView>(R.id.sv_store_category)
                tv_store_category.setText(itemB.name)
            }
        }

    }

    inner class ViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

        /**
         * Built once per holder and kept as the holder is rebound to other rows.
         */
        val categoryVmlAdapter by lazy {
            CategoryAdapter(mContext)
        }

        /**
         * Grid setup runs once per holder: 2 columns with 10dp gaps converted to pixels for this
         * context.
         */
        init {
            itemView.apply {
                findViewById<ViewManageLayout>(R.id.vml_category).layoutManager =
                    GridLayoutManager(2)
                findViewById<ViewManageLayout>(R.id.vml_category).itemDecoration =
                    GridItemVmlDecoration(2, itemView.context.dip2px(10f), itemView.context.dip2px(10f))
                findViewById<ViewManageLayout>(R.id.vml_category).adapter = categoryVmlAdapter
            }
        }

    }

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        holder as ViewHolder
        val itemB = getItem(position)
        holder.itemView?.apply {
            val tv_category = findViewById<TextView>(R.id.tv_category)
            tv_category.text = itemB.name

            // A null child list is passed as an empty list.
            holder.categoryVmlAdapter.setDataToAdapter(itemB.childShopType ?: ArrayList())

            val vml_category = findViewById<ViewManageLayout>(R.id.vml_category)
            // With 3 children the grid is shown; with a null or empty list it is hidden.
            if (itemB.childShopType?.size ?: 0 > 0) {
                vml_category.visible()
            } else {
                vml_category.gone()
            }

            // A category with sub-categories cannot be picked itself
            if (itemB.childShopType?.isNullOrEmpty() == false) {
                // Both branches assign a new listener on every bind, so a recycled holder never
                // keeps the previous parent's click action.
                tv_category.setOnClickListenerPro {
                    toast("请选择子种类")
                }
            } else {
                // A childless parent is passed on as a new StoreCategoryB holding only its id and
                // name, with a null name becoming an empty string.
                tv_category.setOnClickListenerPro {
                    onCategorySelectedListener?.invoke(
                        StoreCategoryB(
                            itemB.id,
                            itemB.name ?: ""
                        )
                    )
                }
            }
            // Child clicks pass the child object through unchanged, and the position argument is
            // not used.
            holder.categoryVmlAdapter.setOnItemClick { child, position ->
                onCategorySelectedListener?.invoke(child)
            }
        }

    }

}
