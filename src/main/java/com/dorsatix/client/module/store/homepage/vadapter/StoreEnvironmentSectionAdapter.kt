/*
 * Shows store environment photos as one block holding a horizontal nested list, or an empty state
 * when there are no photos. setDataToAdapter replaces the contents of the shared dataList and
 * refreshes the block. ItemViewChange then switches the MultiplyStateView and, if there are
 * photos, passes the list to the holder's EnvironmentImageAdapter. Tapping a photo opens
 * ImagePreviewActivity with every photo URL and the tapped index, and tapping the check-all view
 * calls onCheckAllListener.
 */
package com.dorsatix.client.module.store.homepage.vadapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.MultiplyStateView
import kotlinx.android.synthetic.main.list_item_homepage_store_environment.view.*
import kotlinx.android.synthetic.main.vlayout_item_store_homepage_environment.view.*

class StoreEnvironmentSectionAdapter(context: Context) : SingleViewVAdapter(context) {

    // Run from the check-all view's click; while it is null, that click does nothing.
    var onCheckAllListener:(() -> Unit)? = null

    // Changed in place by setDataToAdapter, so the photo click handler reads the current list when
    // tapped, not the list from when it was bound.
    var dataList: ArrayList<ImageB>

    init {
        dataList = arrayListOf()
    }

    override fun getViewHolder(itemView: View): BaseRecyclerViewHolder {
        return ViewHolder(itemView)
    }

    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        viewHolder as ViewHolder
        val itemView = viewHolder.itemView

        if (dataList.isEmpty()) {
            itemView.multi_state_view.setViewState(MultiplyStateView.VIEW_STATE_EMPTY)
        } else {
            itemView.multi_state_view.setViewState(MultiplyStateView.VIEW_STATE_CONTENT)
            // Only the non-empty branch passes data to the nested adapter, so showing the empty
            // state leaves its previous items untouched.
            viewHolder.adapter.setDataToAdapter(dataList)
        }
        // Tapping an image opens the preview of all environment images at that index
        viewHolder.adapter.setOnItemClick { bean, index ->
            val list = dataList.map { it.imgUrl }
            // The view's context is cast to Activity, so this block must be inflated with an
            // Activity context. Tapping the third photo passes index 2 with the full URL list,
            // because the nested list and dataList are in the same order.
            ImagePreviewActivity.start(itemView.context as Activity,
                    ArrayList(list),
                    index)
        }

        itemView.tv_check_all.setOnClickListenerPro {
            onCheckAllListener?.invoke()
        }
    }

    fun setDataToAdapter(dataList: List<ImageB>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        // The section has a single item, so refreshing position 0 rebinds the whole block.
        notifyItemChanged(0)
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.vlayout_item_store_homepage_environment
    }

    override fun getItemViewType(position: Int): Int {
        // A fixed view type of 2 keeps this block's holders apart from the header's type 4.
        return 2
    }

    inner class ViewHolder(item: View) : BaseRecyclerViewHolder(item) {
        /**
         * Lazy, so there is one nested adapter per holder, first created when init attaches it to
         * the RecyclerView.
         */
        val adapter:EnvironmentImageAdapter by lazy {
            EnvironmentImageAdapter(this@StoreEnvironmentSectionAdapter, mContext)
        }
        init {
            with(item.recyclerview) {
                init()
                layoutManager = WrapContentLinearLayoutManager(item.context,
                        LinearLayoutManager.HORIZONTAL,
                        false)
                adapter = this@ViewHolder.adapter
            }
        }
    }

    // Binds each ImageB to a rounded image; a null imgUrl is loaded as an empty string.
    class EnvironmentImageAdapter(private val adapter: StoreEnvironmentSectionAdapter,mContext: Context):BaseRecyclerAdapter<BaseB, ImageB>(mContext){
        override fun getItemLayoutRes(): Int {
            return R.layout.list_item_homepage_store_environment
        }

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            val item = getItem(position)
            holder.itemView?.let { it.iv_store_environment.load4Round(item.imgUrl?:"") }
        }
    }

}
