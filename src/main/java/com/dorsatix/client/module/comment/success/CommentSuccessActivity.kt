/*
 * Shows the screen after a comment is posted: a header with share and back buttons, a list of
 * stores below it, and a footer. beforeViewAttach reads the launch extras, creates the presenter
 * and registers it with the lifecycle, and starts a one-time location fix. afterViewAttach builds
 * the list and asks the presenter for the store's home page info. When that info comes back
 * through loadStoreBasicInfo, it is cached and the first page is requested. Both page requests do
 * nothing until the info exists, because they need its shopTypeName.
 */
package com.dorsatix.client.module.comment.success

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.refresh.impl.SmartReFreshLayoutImpl
import com.dorsatix.client.base.view.vlayout.RecyclerVDelegate
import com.dorsatix.client.base.view.vlayout.delegator.EmptySectionAdapter
import com.dorsatix.client.base.view.vlayout.delegator.FooterViewAdapter
import com.dorsatix.client.module.comment.action.CommentPageActivity.COMMENT_TYPE
import com.dorsatix.client.module.comment.action.CommentPageActivity.COMMENT_TYPE.GOODS
import com.dorsatix.client.module.comment.action.CommentPageActivity.COMMENT_TYPE.ORDER
import com.dorsatix.client.module.comment.action.CommentPageActivity.COMMENT_TYPE.STORE
import com.dorsatix.client.module.comment.success.vadapter.CommentSuccessAdapter
import com.dorsatix.client.module.comment.success.vadapter.StoreFavoriteSectionV2Adapter
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.sharesdk.UmengCenter
import com.pelvovel.universalview.core.activity.BaseActivity
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import kotlinx.android.synthetic.main.activity_comment_success.*

class CommentSuccessActivity : BaseActivity(), CommentSuccessContract.View {

    // Assigned in beforeViewAttach, so every later callback can use it.
    private lateinit var mPresenter: CommentSuccessContract.Presenter

    // Stays -1 when the extra is absent, and is passed unchanged to getHomePageInfo and getList.
    private var storeId: Int = -1

    // Built in initViews; its mPage, defaultPage and mPageSize drive both page requests.
    private lateinit var listDelegate: RecyclerVDelegate<StoreItemB>

    // Read only by the GOODS share branch, and null when the caller passed no goods.
    private var goodsInfo: GoodsItemB? = null

    // Null until loadStoreBasicInfo runs; while null, page requests and the STORE/ORDER share
    // silently do nothing.
    private var storeInfo: StoreHomePageInfoB? = null

    // Callers must launch through newIntent so the extra is present; if it is missing, the
    // non-null cast throws.
    private lateinit var commentType: COMMENT_TYPE

    // Lazy, so it is created on first use in initViews.
    private val headerItemAdapter: CommentSuccessAdapter by lazy {
        CommentSuccessAdapter(context)
    }

    private val bodyItemAdapter: StoreFavoriteSectionV2Adapter by lazy {
        StoreFavoriteSectionV2Adapter(context)
    }

    private val footItemAdapter: FooterViewAdapter by lazy {
        FooterViewAdapter(context)
    }

    // Runs before afterViewAttach, which relies on mPresenter already existing.
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        storeId = intent.getIntExtra("storeId", -1)
        goodsInfo = intent.getSerializableExtra("goodsInfo") as GoodsItemB?
        commentType = intent.getSerializableExtra("commentType") as COMMENT_TYPE
        mPresenter = CommentSuccessPresenterImpl(this@CommentSuccessActivity)
        lifecycle.addObserver(mPresenter)
        // ONCE asks for a single fix, and requests made before it arrives send 0.0 coordinates.
        LocationCenter.startLocation(LocationCenter.LocationType.ONCE)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        // Called after initViews so listDelegate exists before loadStoreBasicInfo triggers the
        // first page.
        mPresenter.getHomePageInfo(storeId)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_comment_success
    }

    private fun initViews() {
        StatusBarManager.setColorPro(this@CommentSuccessActivity, R.color.white)
        ToolBarManager.with(currentActivity, contentView).setNavigationIcon(R.drawable.universal_toolbar_nav_back_black).setTitle("")


        // Section order is header adapters, body, empty placeholder, then footer.
        listDelegate =
            RecyclerVDelegate(context,
                SmartReFreshLayoutImpl(refreshlayout), recyclerview,
                arrayListOf(headerItemAdapter),bodyItemAdapter, EmptySectionAdapter(this), footItemAdapter)
        // Pull-to-refresh restarts from the first page, and scrolling to the end loads the next
        // page.
        listDelegate.setOnRecyclerDelegateActionListener(object :
            RecyclerVDelegate.OnRecyclerDelegateActionListener {
            override fun beginLoadNextPage() {
                requestNextPage()
            }

            override fun beginHeaderRefreshing() {
                requestFirstPage()
            }
        })

        // Hands the delegate to the presenter as its UniversalListAction<StoreItemB>.
        mPresenter.setListAction(listDelegate)
        headerItemAdapter.onBtnClickListener = (object : CommentSuccessAdapter.OnBtnClickListener {
            override fun onShare() {
                // STORE and ORDER both share the store page, while GOODS shares the goods page;
                // each link carries the item id plus the invite code from the local app
                // repository.
                when (commentType) {
                    STORE, ORDER -> {
                        storeInfo?.let {
                            UmengCenter.shareMiniProgram(
                                this@CommentSuccessActivity,
                                "YOUR_MINI_PROGRAM_ID",
                                "pages/shop/shop?isShare=true&id=${it.id}&inviteCode=${RepositoryFactory.local()
                                    .appRepository().getAppShare().inviteCode}",
                                it.logoUrl?:"",
                                it.name,
                                "${it.city} ${it.address}",
                                SHARE_MEDIA.WEIXIN
                            )
                        }
                    }
                    // Uses the first commodity image as the thumbnail, and blank strings when the
                    // name or description is null.
                    GOODS ->{
                        goodsInfo?.let {
                            UmengCenter.shareMiniProgram(
                                this@CommentSuccessActivity,
                                "YOUR_MINI_PROGRAM_ID",
                                "pages/goods/goods?isShare=true&id=${it.id}&inviteCode=${RepositoryFactory.local()
                                    .appRepository().getAppShare().inviteCode}",
                                it.commodityImages?.firstOrNull()?.imgUrl?:"",
                                it.name?:"",
                                it.description?:"",
                                SHARE_MEDIA.WEIXIN
                            )
                        }
                    }
                }
            }

            override fun onBack() {
                onBackPressed()

            }
        })
        // Tapping a store opens its home page by the store's id.
        bodyItemAdapter.onItemClick = { item, position->
            startActivity(StoreHomePageActivity.newIntent(context, item.id))
        }

    }

    // The first page is requested here, not in afterViewAttach, because the list query needs
    // info.shopTypeName.
    override fun loadStoreBasicInfo(info: StoreHomePageInfoB) {
        storeInfo = info
        requestFirstPage()
    }

    // Continues from the delegate's current mPage, with the same store, location and shop type as
    // the first page.
    override fun requestNextPage() {
        storeInfo?.let {
            mPresenter.getList(
                listDelegate.mPage,
                listDelegate.mPageSize,
                storeId,
                LocationCenter.currentPosition?.latitude ?: 0.0,
                LocationCenter.currentPosition?.longitude ?: 0.0,
                it.shopTypeName
            )
        }
    }

    // defaultPage restarts paging; this runs both on first load and on pull-to-refresh.
    override fun requestFirstPage() {
        storeInfo?.let {
            mPresenter.getList(
                listDelegate.defaultPage,
                listDelegate.mPageSize,
                storeId,
                LocationCenter.currentPosition?.latitude ?: 0.0,
                LocationCenter.currentPosition?.longitude ?: 0.0,
                it.shopTypeName
            )
        }
    }


    companion object {
        /**
         * The keys must match those read in beforeViewAttach; goodsInfo may be null, but
         * commentType is required.
         */
        fun newIntent(context: Context, storeId: Int,goodsInfo: GoodsItemB?,commentType: COMMENT_TYPE): Intent {
            val intent = Intent(context, CommentSuccessActivity::class.java)
            intent.putExtra("storeId", storeId)
            intent.putExtra("goodsInfo", goodsInfo)
            intent.putExtra("commentType", commentType)
            return intent
        }
    }
}
