/*
 * Shows a store's environment photos in a two-column grid and opens a full-screen preview when one
 * is tapped. The store id comes in as an intent extra that newIntent builds. beforeViewAttach
 * reads it, and afterViewAttach sets up the list and then requests the images. A non-empty result
 * fills the adapter, a null or empty result switches mMultiStateView to its empty state, and a
 * failure switches it to the error state.
 */
package com.dorsatix.client.module.store.environment

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.core.recyclerview.decoration.GridItemDecoration
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentGridLayoutManager
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.widget.MultiplyStateView

import kotlinx.android.synthetic.main.activity_store_environment.*
import kotlinx.android.synthetic.main.list_item_environment_image.view.*

class StoreEnvironmentActivity : BaseViewActivity() {
    // -1 is the fallback when the extra is missing. Nothing checks for it before the request, so
    // getEnvironmentImages is then called with -1.
    private var storeId = -1
    // The adapter is built lazily, on first use in initViews, which runs after the activity has a
    // context.
    private val adapter: EnvironImageAdapter by lazy {
        EnvironImageAdapter(context)
    }

    companion object {
        fun newIntent(context: Context, storeId: Int): Intent {
            // The "storeId" key must match the one read in beforeViewAttach.
            return Intent(context, StoreEnvironmentActivity::class.java)
                .putExtra("storeId", storeId)
        }
    }

    override fun getLayoutResID() = R.layout.activity_store_environment

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        storeId = intent.getIntExtra("storeId", -1)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()

        getStoreEnvironment()
    }

    private fun initViews() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(currentActivity, contentView)
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("店铺环境")

        recyclerview.init()
        recyclerview.layoutManager = WrapContentGridLayoutManager(context, 2)
        // The span count of 2 matches the grid layout manager. The 15dp and 10dp gaps are
        // converted to pixels for the current screen density.
        recyclerview.addItemDecoration(GridItemDecoration(2, dip2px(15f), dip2px(10f)))
        recyclerview.adapter = adapter

        adapter.setOnItemClick { b, position ->
            ImagePreviewActivity.start(this, adapter.dataList.map {
                it.imgUrl
            } as ArrayList<String>, position)
        }
    }

    private fun getStoreEnvironment() {
        RepositoryFactory
            .remote()
            .storeRepository()
            .getEnvironmentImages(storeId)
            .subscribe(object : OnRequestObserver<List<ImageB>>() {
                override fun onSucceed(result: List<ImageB>?): Boolean {
                    // A null list and an empty list are treated alike, and both show the empty
                    // state instead of a blank grid.
                    if (result != null && result.isNotEmpty()) {
                        adapter.setDataToAdapter(result)
                    } else {
                        mMultiStateView.setViewState(MultiplyStateView.VIEW_STATE_EMPTY)
                    }
                    return super.onSucceed(result)
                }

                override fun onFailure(message: String?): Boolean {
                    // A failed request changes only the view state, and nothing here retries it.
                    mMultiStateView.setViewState(MultiplyStateView.VIEW_STATE_ERROR)
                    return super.onFailure(message)
                }
            })
    }

    private inner class EnvironImageAdapter(mContext: Context) :
        BaseRecyclerAdapter<BaseB, ImageB>(mContext) {
        override fun getItemLayoutRes() = R.layout.list_item_environment_image

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            val item = getItem(position)
            holder.itemView?.apply {
                // A null imgUrl is replaced with an empty string so that load4Round always gets a
                // non-null path.
                iv_image.load4Round(item.imgUrl ?: "")
            }
        }
    }

}
