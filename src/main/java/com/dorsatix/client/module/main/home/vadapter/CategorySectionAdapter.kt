/*
 * Home-feed section that shows a title and exactly four category tabs. Each bind writes the title,
 * then runs one shared lambda per tab slot. The lambda loads the icon, sets the nickname text and
 * wires a click that passes the category to onCategoryClickListener.
 */
package com.dorsatix.client.module.main.home.vadapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.load
import com.pelvovel.universalview.ktx.setOnClickListenerPro

class CategorySectionAdapter(context: Context, private val title: String, private val categoryList: List<StoreCategoryB>) : SingleViewVAdapter(context) {

    /**
     * Read when the tab is tapped, not when it is bound, so it may be set after binding; while it
     * is null, taps do nothing.
     */
    var onCategoryClickListener: ((StoreCategoryB) -> Unit)? = null

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        viewHolder.itemView?.run {
            findViewById<TextView>(R.id.tv_title).text = title

            // Takes one category plus the parent, image and text views of the tab slot it fills.
            val setCategoryViewFunc = { category: StoreCategoryB,
                                        tabParent: LinearLayout,
                                        tabImage: ImageView,
                                        tabText: TextView ->
                tabImage.load(category.icon)
                tabText.text = category.nickName

                tabParent.setOnClickListenerPro {
                    onCategoryClickListener?.invoke(category)
                }
            }


            // let exposes the item view as it, because inside each categoryList[n].run the
            // receiver this becomes the category.
            this.let {
                // Slots map by index: categoryList[0] fills tab 1, and so on up to categoryList[3]
                // for tab 4. The list must hold at least four entries, or this indexing throws
                // IndexOutOfBoundsException; entries past the fourth are never shown.
                categoryList[0].run {
                    setCategoryViewFunc.invoke(
                            this,
                            it.findViewById(R.id.lin_tab_1),
                            it.findViewById(R.id.iv_tab_1),
                            it.findViewById(R.id.tv_tab_1))
                }
                categoryList[1].run {
                    setCategoryViewFunc.invoke(
                            this,
                            it.findViewById(R.id.lin_tab_2),
                            it.findViewById(R.id.iv_tab_2),
                            it.findViewById(R.id.tv_tab_2))
                }

                categoryList[2].run {
                    setCategoryViewFunc.invoke(
                            this,
                            it.findViewById(R.id.lin_tab_3),
                            it.findViewById(R.id.iv_tab_3),
                            it.findViewById(R.id.tv_tab_3))
                }

                categoryList[3].run {
                    setCategoryViewFunc.invoke(
                            this,
                            it.findViewById(R.id.lin_tab_4),
                            it.findViewById(R.id.iv_tab_4),
                            it.findViewById(R.id.tv_tab_4))
                }
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Fixed type 1 identifies this section's layout.
        return 1
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_item_home_category
    }
}
