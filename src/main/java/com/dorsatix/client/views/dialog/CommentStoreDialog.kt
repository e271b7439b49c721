/*
 * Shows a store's comments in a bottom sheet, loading the store's home-page info and its first few
 * comments as soon as the dialog is built. The list runs on a vlayout VirtualLayoutManager with a
 * single StoreCommentSectionAdapter. Each comment's more-menu opens a one-item MenuDialog whose
 * choice sends a delete or report request, and on success the matching row is removed or refreshed
 * by position. The store info kept from the first request is what the check-all action passes on
 * to StoreCommentListActivity.
 */
package com.dorsatix.client.views.dialog

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.widget.FrameLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.module.comment.list.StoreCommentListActivity
import com.dorsatix.client.module.comment.list.vadapter.OnMoreClick
import com.dorsatix.client.module.store.homepage.vadapter.StoreCommentSectionAdapter
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.ktx.inflate
import java.util.LinkedList

/**
 * The id is used as the store id for both requests started in init.
 */
class CommentStoreDialog(context: Context, var id: Int) : BottomSheetDialog(context) {
    /**
     * Stays null until getHomePageInfo succeeds, so a check-all click before then does nothing.
     */
    private var storeInfo: StoreHomePageInfoB? = null
    private val storeCommentSectionAdapter: StoreCommentSectionAdapter by lazy {
        StoreCommentSectionAdapter(context)
    }

    init {
        val view = context.inflate(R.layout.dialog_comment_store)
        // With change animations off and zero change duration, refreshComment rebinds a row in
        // place with no crossfade.
        view.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = DefaultItemAnimator()
        (view.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator as (SimpleItemAnimator)).supportsChangeAnimations = false
        (view.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator as (SimpleItemAnimator)).changeDuration = 0
        val manager = VirtualLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        val adapter = DelegateAdapter(manager, true)
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        val pool = RecyclerView.RecycledViewPool()
        view.findViewById<RecyclerView>(R.id.recyclerview).setRecycledViewPool(pool)
        // Caps the shared pool at one recycled view of the view type the section adapter reports
        // for position 0.
        pool.setMaxRecycledViews(storeCommentSectionAdapter.getItemViewType(0), 1)

        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        adapters.add(storeCommentSectionAdapter)
        adapter.setAdapters(adapters)

        // Opens the full comment list for the loaded store.
        storeCommentSectionAdapter.onCheckAllListener = {
            storeInfo?.apply {
                context.startActivity(StoreCommentListActivity.newIntent(view.context, this))
            }
        }

        storeCommentSectionAdapter.onMoreClick = (object : OnMoreClick {
            override fun onDelete(item: StoreCommentB, position: Int) {
                // The menu offers a single option, and choosing it deletes the comment at the
                // adapter position the callback was given.
                val dialog = MenuDialog().transmitMenu(arrayListOf("删除"))
                    .show(view.context) as MenuDialog
                dialog.setOnMenuClick {
                    deleteComment(item.id,position)
                }
            }

            override fun onReport(item: StoreCommentB, position: Int) {
                (MenuDialog().transmitMenu(arrayListOf("举报"))
                    .show(view.context) as MenuDialog).setOnMenuClick {
                        reportComment(item.id,position)
                    }
            }
        }) //评论更多事件
        setContentView(view)
        window.setWindowAnimations(R.style.bottomMenuAnim)

        // Both requests are sent here at the same time, and either may finish first.
        getHomePageInfo(id)
        getStoreEvaluation(id)
    }

    override fun onStart() {
        // Forces the sheet open to full height instead of its collapsed peek height.
        val behavior = BottomSheetBehavior.from<FrameLayout>(findViewById(R.id.design_bottom_sheet)!!)
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Sends the delete request, and only on success drops the row at position from the list.
     */
    fun deleteComment(commentId: Int,position: Int) {
        RepositoryFactory.remote().commentRepository().deleteComment(commentId)
            .subscribe(object :OnRequestObserver<String>(){
                override fun onSucceed(result: String?): Boolean {
                    toast("删除成功")
                    // With one Int argument this resolves to the private overload below, not a
                    // recursive call.
                    deleteComment(position)
                    return true
                }
            })
    }

    fun reportComment(commentId: Int,position: Int) {
        RepositoryFactory.remote().commentRepository().reportComment(commentId)
            .subscribe(object :OnRequestObserver<String>(){
                override fun onSucceed(result: String?): Boolean {
                    toast("举报成功")
                    // The reported comment is kept in the list, and only its row is redrawn.
                    reFreshComment(position)

                    return true
                }
            })
    }

    /**
     * Passes the position straight through, so it must still match the adapter's row at the time
     * the request succeeds.
     */
    private fun deleteComment(position: Int){
        storeCommentSectionAdapter.deleteComment(position)
    }

    private fun reFreshComment(position: Int){
        storeCommentSectionAdapter.refreshComment(position)
    }

    private fun getHomePageInfo(id: Int) {
        RepositoryFactory.remote().storeRepository().getHomePage(id)
            .subscribe(object : OnRequestObserver<StoreHomePageInfoB>() {
                override fun onSucceed(result: StoreHomePageInfoB?): Boolean {
                    storeInfo = result
                    return true
                }
            })
    }

    private fun getStoreEvaluation(id: Int) {
        // Requests page 0 with size 3, so the dialog shows at most three comments.
        RepositoryFactory.remote().storeRepository().getStoreEvaluation(id, page = 0, type = 0, size = 3)
            .subscribe(object : OnRequestObserver<PageB<StoreCommentB>>() {
                override fun onSucceed(result: PageB<StoreCommentB>?): Boolean {
                    // A null result leaves the adapter's data unchanged.
                    result?.apply { storeCommentSectionAdapter.setDataToAdapter(this) }
                    // Unlike the other handlers, this one returns the base observer's value rather
                    // than true.
                    return super.onSucceed(result)
                }
            })
    }
}
