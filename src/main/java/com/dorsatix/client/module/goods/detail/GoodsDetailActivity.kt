/*
 * Shows one goods item's details with its paged comment list below, in a single RecyclerVDelegate
 * that combines an info section, a comment section, an empty section and a footer. Setup runs in
 * two steps: beforeViewAttach reads the ids from the launching intent and creates the presenter,
 * then afterViewAttach builds the views and requests the goods info. The presenter reports back
 * through the View callbacks, which write into the section adapters. Refresh and load-more
 * gestures come back in as requestFirstPage and requestNextPage, which both call the presenter's
 * comment query. Returning from the comment page with RESULT_OK reloads the first page.
 */
package com.dorsatix.client.module.goods.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.refresh.impl.SmartReFreshLayoutImpl
import com.dorsatix.client.base.view.vlayout.RecyclerVDelegate
import com.dorsatix.client.base.view.vlayout.delegator.EmptySectionAdapter
import com.dorsatix.client.base.view.vlayout.delegator.FooterViewAdapter
import com.dorsatix.client.module.comment.action.CommentPageActivity
import com.dorsatix.client.module.goods.detail.vadapter.GoodCommentSectionAdapter
import com.dorsatix.client.module.goods.detail.vadapter.GoodsInfoSectionAdapter
import com.dorsatix.client.views.dialog.MenuDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.bean.SHARE_MEDIA
import com.pelvovel.repository.bean.comment.GoodsCommentB
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.sharesdk.UmengCenter
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

class GoodsDetailActivity : BaseViewActivity(), GoodsDetailContract.View {

    /**
     * Assigned only in initViews, so requestFirstPage and requestNextPage must not run before
     * afterViewAttach has built the views.
     */
    private lateinit var listDelegate: RecyclerVDelegate<GoodsCommentB>
    private lateinit var mPresenter: GoodsDetailContract.Presenter
    /**
     * The share action and onCommentClick both read goodsInfo from this adapter, and it may still
     * be null until loadGoodsInfo sets it.
     */
    private val goodInfoSectionAdapter by lazy { GoodsInfoSectionAdapter(getContext()) }
    private val goodCommentItemAdapter by lazy { GoodCommentSectionAdapter(getContext()) }
    private val footItemAdapter by lazy { FooterViewAdapter(getContext()) }

    /**
     * -1 is the default given to getIntExtra, so it is what these hold when the intent lacks the
     * extra.
     */
    private var goodsId = -1
    private var storeId = -1
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        goodsId = this.intent.getIntExtra("goodsId", -1)
        storeId = this.intent.getIntExtra("storeId", -1)
        // The presenter is added as a lifecycle observer so it follows this activity's lifecycle,
        // and it must exist before afterViewAttach calls getGoodsInfo.
        mPresenter = GoodsDetailPresenterImpl(this).also { lifecycle.addObserver(it) }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        // Only the goods info is requested here, because comment pages go through requestFirstPage
        // and requestNextPage.
        mPresenter.getGoodsInfo(goodsId)
    }

    private fun initViews() {


        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(currentActivity, contentView)
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("商品详情")
                .setRightMenuIconRes(R.drawable.ic_share_black)
                .setRightMenuIconClickListener {
                    // goodsInfo is set only through loadGoodsInfo; until then there is nothing to share.
                    val goodsInfo = goodInfoSectionAdapter.goodsInfo ?: return@setRightMenuIconClickListener
                    // Share as a WeChat mini program page carrying the user's invite code
                    UmengCenter.shareMiniProgram(this,
                            "MINI_PROGRAM_ORIGINAL_ID",
                            "pages/goods/goods?isShare=true&id=" + goodsId + "&inviteCode=" + RepositoryFactory.local().appRepository().getAppShare().inviteCode,
                            goodsInfo.commodityImages?.firstOrNull()?.imgUrl
                                    ?: "",
                            goodsInfo.name ?: "",
                            goodsInfo.description ?: "",
                            SHARE_MEDIA.WEIXIN)
                }


        // The info adapter is passed as a list ahead of the comment adapter, followed by the empty
        // and footer adapters.
        listDelegate = RecyclerVDelegate(context,
                SmartReFreshLayoutImpl(findViewById<SmartRefreshLayout>(R.id.refreshlayout)),
                findViewById<RecyclerView>(R.id.recyclerview),
                arrayListOf(goodInfoSectionAdapter),
                goodCommentItemAdapter,
                EmptySectionAdapter(this),
                footItemAdapter)


        // Pull-to-refresh restarts at the delegate's defaultPage, while load-more uses its current
        // mPage, and both use mPageSize.
        listDelegate.setOnRecyclerDelegateActionListener(object : RecyclerVDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() {
                requestFirstPage()
            }

            override fun beginLoadNextPage() {
                requestNextPage()
            }

        })

        // Hands the delegate to the presenter as its UniversalListAction, so the presenter can
        // update the comment list through it.
        mPresenter.setListAction(listDelegate)

        // Each action opens a MenuDialog with a single entry, and only a tap on that entry calls
        // the presenter. The comment id and list position are passed on so that the later
        // deleteItem or reFreshItem callback can address the same row.
        goodCommentItemAdapter.onMoreClick = (object : GoodCommentSectionAdapter.OnMoreClick {
            override fun onDelete(item: GoodsCommentB, position: Int) {
                (MenuDialog().transmitMenu(arrayListOf("删除")).show(context) as MenuDialog)
                        .setOnMenuClick {
                            mPresenter.deleteComment(item.id, position)
                        }
            }

            override fun onReport(item: GoodsCommentB, position: Int) {
                (MenuDialog().transmitMenu(arrayListOf("举报")).show(context) as MenuDialog)
                        .setOnMenuClick {
                            mPresenter.reportComment(item.id, position)
                        }
            }
        })
    }


    override fun getLayoutResID(): Int {
        return R.layout.activity_goods_detail
    }

    override fun loadGoodsInfo(info: GoodsItemB) {
        goodInfoSectionAdapter.goodsInfo = info
    }

    override fun modifyTotalNum(totalNum: Int) {
        goodInfoSectionAdapter.commentNum = totalNum
    }

    override fun requestNextPage() {
        // Asks for whatever page the delegate currently holds in mPage.
        mPresenter.getGoodsComment(goodsId, listDelegate.mPage, listDelegate.mPageSize)
    }

    override fun requestFirstPage() {
        mPresenter.getGoodsComment(goodsId, listDelegate.defaultPage, listDelegate.mPageSize)
    }


    /**
     * Removes the row and lowers the header count by one without a reload, so 12 shown becomes 11.
     */
    override fun deleteItem(position: Int) {
        goodCommentItemAdapter.removeItem(position)
        goodInfoSectionAdapter.commentNum = goodInfoSectionAdapter.commentNum - 1
    }

    override fun reFreshItem(position: Int) {
        goodCommentItemAdapter.refreshItem(position)
    }


    companion object {
        /**
         * Uses the same extra keys that beforeViewAttach reads. The parameters take storeId before
         * goodsId, the reverse of the order in which they are stored.
         */
        fun newIntent(context: Context, storeId: Int, goodsId: Int): Intent {
            return Intent(context, GoodsDetailActivity::class.java).apply {
                putExtra("goodsId", goodsId)
                putExtra("storeId", storeId)
            }
        }
    }

    /**
     * Takes a View, the shape of a click handler bound from layout XML. Opens the comment page
     * with request code 1 and passes goodsInfo even if it has not loaded yet.
     */
    fun onCommentClick(v: View) {
        startActivityForResult(CommentPageActivity.newIntent(context,
                storeId,
                goodInfoSectionAdapter.goodsInfo,
                CommentPageActivity.COMMENT_TYPE.GOODS), 1)
    }

    /**
     * Only resultCode is checked, not requestCode, so any child activity that returns RESULT_OK
     * reloads the first comment page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                requestFirstPage()
            }
            else -> {
            }
        }
    }


}
