/*
 * Shows one store's home page as a sectioned list and sends the user on to goods, environment,
 * comment, checkout and payment screens. The store id comes from the intent, and a presenter is
 * created in beforeViewAttach. afterViewAttach then builds the list and asks for the home page
 * info. The presenter answers through the View callbacks. Each callback passes data to one section
 * adapter, and loadStoreBasicInfo also keeps storeInfo. The click handlers and the page requests
 * read storeInfo, so they need loadStoreBasicInfo to have run first.
 */
package com.dorsatix.client.module.store.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.list.refresh.impl.SwipeRefreshLayoutImpl
import com.dorsatix.client.base.view.vlayout.RecyclerVDelegate
import com.dorsatix.client.base.view.vlayout.delegator.EmptySectionAdapter
import com.dorsatix.client.base.view.vlayout.delegator.FooterViewAdapter
import com.dorsatix.client.module.comment.action.CommentPageActivity
import com.dorsatix.client.module.comment.list.StoreCommentListActivity
import com.dorsatix.client.module.comment.list.vadapter.OnMoreClick
import com.dorsatix.client.module.goods.detail.GoodsDetailActivity
import com.dorsatix.client.module.goods.list.GoodsListActivity
import com.dorsatix.client.module.order.bill.Scan2PayActivity
import com.dorsatix.client.module.store.checkoutcounter.StoreCheckoutCounterActivity
import com.dorsatix.client.module.store.environment.StoreEnvironmentActivity
import com.dorsatix.client.module.store.homepage.vadapter.HomePageInfoSectionAdapter
import com.dorsatix.client.module.store.homepage.vadapter.RecommendGoodsSectionAdapter
import com.dorsatix.client.module.store.homepage.vadapter.StoreCommentSectionAdapter
import com.dorsatix.client.module.store.homepage.vadapter.StoreEnvironmentSectionAdapter
import com.dorsatix.client.module.store.homepage.vadapter.StoreFavoriteHeaderAdapter
import com.dorsatix.client.module.store.homepage.vadapter.StoreFavoriteSectionAdapter
import com.dorsatix.client.views.dialog.MenuDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.repository.bean.goods.GoodRecommendB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.sharesdk.UmengCenter
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.activity_store_home_page.*

/**
 * 门店主页
 */
class StoreHomePageActivity : BaseViewActivity() , StoreHomePageContract.View {

    // Stays -1 when the intent has no "storeId" extra, and that value is passed to the presenter
    // unchanged.
    private var storeId = -1
    override fun getLayoutResID(): Int = R.layout.activity_store_home_page

    // Set in initViews and then handed to the presenter, which drives paging through it.
    private lateinit var listDelegate: RecyclerVDelegate<StoreItemB>
    // Assigned only by loadStoreBasicInfo; reading it earlier throws because it is lateinit.
    private lateinit var storeInfo : StoreHomePageInfoB
    lateinit var mPresenter: StoreHomePageContract.Presenter

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // A one-shot location fix is started early so that a position may exist by the time list
        // pages are requested.
        LocationCenter.startLocation(LocationCenter.LocationType.ONCE)
        mPresenter = StoreHomePagePresenterImpl(this)
        // The presenter receives this activity's lifecycle events.
        this@StoreHomePageActivity.lifecycle.addObserver(mPresenter)
        // The key must match the one written by newIntent in the companion object.
        storeId = intent.getIntExtra("storeId" ,-1)
    }

    // initViews has to run before the info request, so that the delegate and the adapters exist
    // when the presenter calls back.
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        mPresenter.getHomePageInfo(storeId)
    }

    private fun initViews() {
        //toolbar
        StatusBarManager.setColorPro(this , R.color.white)
        ToolBarManager.with(currentActivity , contentView)
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("")
                .setRightMenuIconRes(R.drawable.ic_share_black)
                .setRightMenuIconClickListener {
                    // Nothing to share until the store's info has loaded.
                    if (!::storeInfo.isInitialized) return@setRightMenuIconClickListener
                    // The share path carries isShare, the store id and the invite code held in the
                    // local app repository.
                    val shareDesc = "pages/shop/shop?isShare=true&id=$storeId&inviteCode=${RepositoryFactory.local().appRepository().getAppShare().inviteCode}"
                    // Shares to WeChat as a mini program card, using the logo (empty if null), the
                    // store name, and the city and address joined by a space.
                    UmengCenter.shareMiniProgram(this@StoreHomePageActivity ,"YOUR_MINI_PROGRAM_ID" ,
                            shareDesc ,
                            storeInfo.logoUrl.orEmpty(),
                            storeInfo.name,
                            "${storeInfo.city} ${storeInfo.address}",
                            SHARE_MEDIA.WEIXIN)
                }


        val refreshLayout: SwipeRefreshLayout = findViewById(R.id.refreshlayout)
        // The header sections are passed in this order: basic info, recommended goods,
        // environment, comments, then the favorites header. The StoreItemB body, the empty view
        // and the footer come after them.
        listDelegate = RecyclerVDelegate(context ,
                refreshLayout = SwipeRefreshLayoutImpl(refreshLayout) ,
                recyclerView = recyclerview,
                headerAdapters = arrayListOf(homePageInfoSectionAdapter,
                        recommendGoodsSectionAdapter,
                        storeEnvironmentSectionAdapter,
                        storeCommentSectionAdapter,
                        headerItemAdapter),
                bodyAdapter =bodyItemAdapter ,
                emptyAdapter = EmptySectionAdapter(this) ,
                footerAdapter = footItemAdapter)
        listDelegate.setOnRecyclerDelegateActionListener(object : RecyclerVDelegate.OnRecyclerDelegateActionListener{
            // Pulling to refresh reloads the whole home page info through the presenter, not only
            // the list of items.
            override fun beginHeaderRefreshing() {
                mPresenter.getHomePageInfo(storeId)
            }

            override fun beginLoadNextPage() {
                requestNextPage()
            }
        })
        mPresenter.setListAction(listDelegate)


        //推荐商品
        recommendGoodsSectionAdapter.onItemClick = { goodsInfo : GoodRecommendB, _: Int ->
            startActivity(GoodsDetailActivity.newIntent(context , storeInfo.id , goodsInfo.id ))
        }

        // 查看全部商品
        recommendGoodsSectionAdapter.onCheckAllGoodsListener = { startActivity(GoodsListActivity.newIntent(context , storeInfo.id )) }

        //门店环境
        storeEnvironmentSectionAdapter.onCheckAllListener = { startActivity(StoreEnvironmentActivity.newIntent(context ,  storeInfo.id)) }

        //门店评价
        storeCommentSectionAdapter.onCheckAllListener = {
            startActivity(StoreCommentListActivity.newIntent(context , storeInfo))
        }
        // Both actions show a menu with one entry, and choosing it sends the comment id and its
        // list position to the presenter. The position comes back later through deleteComment or
        // reFreshComment.
        storeCommentSectionAdapter.onMoreClick = (object : OnMoreClick{
            override fun onDelete(item: StoreCommentB, position: Int) {
                val menuDialog = MenuDialog().transmitMenu(arrayListOf("删除"))
                        .show(this@StoreHomePageActivity.context) as MenuDialog
                menuDialog.setOnMenuClick {
                    mPresenter.deleteComment(item.id, position)
                }
            }

            override fun onReport(item: StoreCommentB, position: Int) {
                val menuDialog = MenuDialog().transmitMenu(arrayListOf("举报"))
                        .show(this@StoreHomePageActivity.context) as MenuDialog
                menuDialog.setOnMenuClick {
                    mPresenter.reportComment(item.id, position)
                }
            }
        })

        //猜你喜欢
        bodyItemAdapter.onItemClick = { data: StoreItemB, position: Int ->
            startActivity(newIntent(context , data.id))
        }

    }
    // Uses the delegate's current page. A missing position falls back to latitude and longitude
    // 0.0, and a null shop type name becomes an empty string.
    override fun requestNextPage() {
        val currentPosition = LocationCenter.getCurrentPosition()
        mPresenter.getList(listDelegate.mPage ,listDelegate.mPageSize ,
                storeId,
                currentPosition?.latitude ?: 0.0 ,
                currentPosition?.longitude ?:0.0 ,
                storeInfo.shopTypeName.orEmpty())
    }

    // Same request as requestNextPage, but it starts from the delegate's defaultPage instead of
    // mPage.
    override fun requestFirstPage() {
        val currentPosition = LocationCenter.getCurrentPosition()
        mPresenter.getList(listDelegate.defaultPage ,listDelegate.mPageSize ,
                storeId,
                currentPosition?.latitude ?: 0.0 ,
                currentPosition?.longitude ?:0.0 ,
                storeInfo.shopTypeName.orEmpty())
    }

    fun onClick(v: View) {
        // Ids other than the three below are ignored.
        when (v.id){
            R.id.btn_buy -> {
                // Uses the id from the intent, as btn_comment does, so both work before the info loads.
                startActivity(StoreCheckoutCounterActivity.newIntent(context  , storeId))
            }
            R.id.btn_comment -> {
                startActivity(CommentPageActivity.newIntent(context , storeId , CommentPageActivity.COMMENT_TYPE.STORE))
            }
            R.id.btn_scan -> {
                startActivity(Scan2PayActivity.newIntent(context))
            }
        }
    }

    /** 门店基础信息的adapter **/
    private val homePageInfoSectionAdapter : HomePageInfoSectionAdapter by lazy {
        // Like the other section adapters, this is created on first access, which happens when
        // initViews builds the delegate.
        val adapter = HomePageInfoSectionAdapter(context)
        // A true flag follows the store through focusStore, and a false flag unfollows it through
        // unFocusStore, each with the info the adapter holds.
        adapter.onFocusActions = { like: Boolean, shopInfo: StoreHomePageInfoB ->
            if (like){
                mPresenter.focusStore(shopInfo)
            }else{
                mPresenter.unFocusStore(shopInfo)
            }
        }
        adapter
    }
    /** 推荐商品 **/
    private val recommendGoodsSectionAdapter : RecommendGoodsSectionAdapter by lazy { RecommendGoodsSectionAdapter(context) }
    /** 门店环境 **/
    private val storeEnvironmentSectionAdapter  : StoreEnvironmentSectionAdapter by lazy { StoreEnvironmentSectionAdapter(context) }
    /** 门店评论 **/
    private val storeCommentSectionAdapter : StoreCommentSectionAdapter by lazy { StoreCommentSectionAdapter(context) }
    /** header **/
    private val headerItemAdapter : StoreFavoriteHeaderAdapter by lazy { StoreFavoriteHeaderAdapter(context) }
    /** body **/
    private val bodyItemAdapter :  StoreFavoriteSectionAdapter by lazy {  StoreFavoriteSectionAdapter(context)}

    /** footer **/
    private val footItemAdapter : FooterViewAdapter by lazy {  FooterViewAdapter(context)}

    // The presenter calls this with the store's basic info, so storeInfo becomes usable from here
    // on.
    override fun loadStoreBasicInfo(info: StoreHomePageInfoB) {
        storeInfo = info
        homePageInfoSectionAdapter.setDataToAdapter(info)
        btn_like.isActivated = info.like
        // For example, a likeNumber of 12 shows "点赞(12)".
        btn_like.text = "点赞(${info.likeNumber})"
        // The listener is replaced on every call and captures this info. Its like flag therefore
        // decides between like and unlike, until a newer info arrives.
        btn_like.setOnClickListenerPro {
            if (info.like){
                mPresenter.unLikeStore(info)
            }else{
                mPresenter.likeStore(info)
            }
        }
    }

    override fun loadGoodsRecommend(result: List<GoodRecommendB>) {
        recommendGoodsSectionAdapter.setDataToAdapter(result)
    }

    override fun loadStoreEnvironment(list: List<ImageB>) {
        storeEnvironmentSectionAdapter.setDataToAdapter(list)
    }

    // The comment section receives the whole page object, not only its items.
    override fun loadStoreComment(result: PageB<StoreCommentB>) {
        storeCommentSectionAdapter.setDataToAdapter(result)
    }

    override fun deleteComment(position: Int) {
        // The position is the one given to mPresenter.deleteComment from the menu dialog.
        storeCommentSectionAdapter.deleteComment(position)
    }

    override fun reFreshComment(position: Int) {
        // Redraws the comment at the position sent with reportComment.
        storeCommentSectionAdapter.refreshComment(position)
    }

    companion object {
        /**
         * Builds the launch intent. storeId is stored under the "storeId" key that
         * beforeViewAttach reads back.
         */
        fun newIntent(context: Context , storeId: Int) : Intent{
            val intent = Intent(context , StoreHomePageActivity::class.java)
            intent.putExtra("storeId" ,storeId)
            return intent
        }
    }
}
