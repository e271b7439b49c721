/*
 * Shows store categories as a three-column grid in a bottom-sheet dialog, with a footer cell after
 * the items. Assigning dataList pushes the list into the lazily created adapter, which binds each
 * category's name, round cover image and shade overlay. Tapping an item or the footer starts
 * StoreListActivity with a StoreCategoryB built from that choice. The init block inflates and
 * wires the layout, sets it as content, then styles the window, and onStart expands the sheet
 * fully.
 */
package com.dorsatix.client.views.dialog

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.FrameLayout

import com.dorsatix.client.R
import com.dorsatix.client.module.store.list.StoreListActivity
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenHeight
import com.pelvovel.universalib.ktx.getStatusBarHeight
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.core.recyclerview.decoration.GridItemDecoration
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentGridLayoutManager
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.ktx.inflate
import com.pelvovel.universalview.ktx.load
import com.pelvovel.universalview.ktx.load4Circle
import com.pelvovel.universalview.ktx.setHeight
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.dialog_category_big.view.*
import kotlinx.android.synthetic.main.item_category_big.view.*

class CategoryBigDialog(context: Context) : BottomSheetDialog(context) {
    // Each assignment replaces the list and hands it straight to the adapter, so callers refresh
    // the grid without touching the adapter.
    var dataList = ArrayList<StoreCategoryPrimaryB>()
        set(value) {
            field = value
            adapter.setDataToAdapter(value)
        }

    // Lazy, so the init block and the dataList setter share the one adapter built on first access.
    val adapter by lazy { CategoryBigAdapter(context) }


    init {
        val contentView = inflate(context, R.layout.dialog_category_big)
        contentView.apply {
            // sheet fills the screen below the status bar, leaving a 48dp gap at the top
            post {
                // Runs via post, after the current UI pass; e.g. a 1920px screen with a 72px
                // status bar at density 3 gives 1920 - (72 + 144) = 1704px.
                setHeight(this, getScreenHeight(context) - (getStatusBarHeight(context) + dip2px(context, 48f)))
            }

            iv_back.setOnClickListenerPro { dismiss() }

            recy_type.init()
            recy_type.layoutManager = WrapContentGridLayoutManager(context, 3)
            // The span count of 3 here must match the layout manager's three columns.
            recy_type.addItemDecoration(GridItemDecoration(3, dip2px(context, 18f), dip2px(context, 20f)))
            recy_type.adapter = adapter

            adapter.apply {
                // Only the tapped category's id and name are carried into the new screen.
                setOnItemClick { item, position ->
                    context.startActivity(StoreListActivity.newIntent(context, StoreCategoryB(id = item.id, name = item.name)))
                }

                setOnFooterClick {
                    // The footer opens the list with id 0 and the same label the footer cell
                    // displays.
                    context.startActivity(StoreListActivity.newIntent(context, StoreCategoryB(id = 0, name = "全部分类")))
                }
            }
        }



        setContentView(contentView)

        // Clears the sheet container's background so only the inflated layout is drawn, over a
        // window dimmed to 0.6.
        window.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        window.setDimAmount(0.6f)
        window.setWindowAnimations(R.style.bottomMenuAnim)
    }

    class CategoryBigAdapter(mContext: Context) : BaseRecyclerAdapter<BaseB, StoreCategoryPrimaryB>(mContext) {

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            val category = getItem(position)
            holder.itemView?.apply {

                // Both branches set a background, so a recycled holder never keeps the previous
                // item's shade.
                if (category.id == 1) {
                    v_shade.setBackgroundResource(R.drawable.category_img_shade_food)
                } else {
                    v_shade.setBackgroundResource(R.drawable.category_img_shade_normal)
                }

                tv_name.text = "${category.name}"
                iv_cover.load4Circle(url = "${category.imgUrl}")
            }
        }

        override fun footerViewChange(holder: BaseRecyclerViewHolder) {
            holder.itemView?.apply {
                tv_name.text = "全部分类"
                v_shade.gone()
                iv_cover.load(R.drawable.img_category_cover)
            }
        }

        override fun getItemLayoutRes() = R.layout.item_category_big

        /**
         * The footer reuses the item layout, so it appears as one more grid cell.
         */
        override fun getFooterLayoutRes() = R.layout.item_category_big
    }

    // Expanded each time the dialog starts, so the tall sheet is not left at its collapsed peek
    // height.
    override fun onStart() {
        BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.design_bottom_sheet))?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
