/*
 * Loads a store home page through a chain of four remote requests, each started from the previous
 * one's success callback, so basic info, recommended goods, environment images and a comment page
 * reach the view in that order before the view is asked to request its first list page. Paged
 * store results go to a separately set UniversalListAction, whose loading and footer state depends
 * on whether the index equals PAGE_FIRST_INDEX. Each request starts only when isDisposable passes
 * for its string key, and onStart stores the Disposable under that same key. Store actions mutate
 * the passed info object and hand it back to the view.
 */
package com.dorsatix.client.module.store.homepage

import com.dorsatix.client.base.view.vlayout.PAGE_FIRST_INDEX
import com.dorsatix.client.AppData
import com.dorsatix.client.backend.event.RefreshFocusListEvent
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.repository.bean.goods.GoodRecommendB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight
import com.pelvovel.universalib.ktx.toast
import io.reactivex.disposables.Disposable
import com.dorsatix.client.ktx.*

class StoreHomePagePresenterImpl(var mView: StoreHomePageContract.View) : BasePresenterImpl(), StoreHomePageContract.Presenter {
    // First link of the chain; the same id is passed on to each later step.
    override fun getHomePageInfo(id: Int) {
        // The key given to isDisposable must match the one given to addDisposable in onStart,
        // otherwise the gate checks the wrong subscription; the other methods follow this pattern.
        if (isDisposable("getHomePageInfo")) {
            RepositoryFactory.remote().storeRepository()
                    .getHomePage(id)
                    .subscribe(object : OnRequestObserver<StoreHomePageInfoB>() {
                        override fun onStart(d: Disposable) {
                            addDisposable("getHomePageInfo", d)
                        }

                        override fun onSucceed(result: StoreHomePageInfoB?): Boolean {
                            // The chain only advances from onSucceed, so if this request fails,
                            // none of the later requests run.
                            mView.loadStoreBasicInfo(result!!)
                            getRecommendGoods(id)
                            return super.onSucceed(result)
                        }
                    })
        }
    }

    override fun getRecommendGoods(id: Int) {
        if (isDisposable("getRecommendGoods")) {
            RepositoryFactory.remote().storeRepository()
                    .getRecommendGoods(id)
                    .subscribe(object : OnRequestObserver<List<GoodRecommendB>>() {
                        override fun onStart(d: Disposable) {
                            addDisposable("getRecommendGoods", d)
                        }

                        override fun onSucceed(result: List<GoodRecommendB>?): Boolean {
                            mView.loadGoodsRecommend(result!!)
                            getStoreEnvironment(id)
                            return super.onSucceed(result)
                        }
                    })
        }
    }

    // Third link; it is not in the contract and is only reached from getRecommendGoods.
    fun getStoreEnvironment(id: Int) {
        if (isDisposable("getStoreEnvironment")) {
            RepositoryFactory.remote().storeRepository()
                    .getEnvironmentImages(id)
                    .subscribe(object : OnRequestObserver<List<ImageB>>() {
                        override fun onStart(d: Disposable) {
                            addDisposable("getStoreEnvironment", d)
                        }

                        override fun onSucceed(result: List<ImageB>?): Boolean {
                            mView.loadStoreEnvironment(result!!)
                            getStoreEvaluation(id)
                            return super.onSucceed(result)
                        }
                    })
        }
    }

    fun getStoreEvaluation(id: Int) {
        if (isDisposable("getStoreEvaluation")) {
            // The arguments 0, 0 and 2 are fixed here, and the returned page is passed to the view
            // unchanged.
            RepositoryFactory.remote().storeRepository()
                    .getStoreEvaluation(id, 0, 0, 2)
                    .subscribe(object : OnRequestObserver<PageB<StoreCommentB>>() {
                        override fun onStart(d: Disposable) {
                            addDisposable("getStoreEvaluation", d)
                        }

                        override fun onSucceed(result: PageB<StoreCommentB>?): Boolean {
                            mView.loadStoreComment(result!!)
                            // Reached only after all four chained requests have succeeded, so the
                            // paged list starts loading last.
                            mView.requestFirstPage()
                            return super.onSucceed(result)
                        }
                    })
        }
    }

    // Stays null until setListAction is called; every use goes through ?., so list UI updates are
    // skipped until it is set.
    private var listAction: UniversalListAction<StoreItemB>? = null

    override fun getList(index: Int, pageSize: Int, storeId: Int, latitude: Double, longitude: Double, shopTypeName: String) {
        if (isDisposable("getList")) {
            // The city is read from AppData when each page is requested, so a city change takes
            // effect on the next request.
            val city = AppData.city.name
            RepositoryFactory.remote().storeRepository()
                    .getStoreFavorite(index, pageSize, city, storeId, latitude, longitude, shopTypeName)
                    .subscribe(object : OnRequestObserver<PageB<StoreItemB>>() {
                        override fun onStart(d: Disposable) {
                            addDisposable("getList", d)
                            // A first-page request shows the pull-refresh animation, and any later
                            // page shows the loading footer instead.
                            if (index == PAGE_FIRST_INDEX)
                                listAction?.beginRefreshAnimation()
                            else listAction?.showLoadingFooter()
                        }

                        override fun onSucceed(result: PageB<StoreItemB>?): Boolean {
                            if (index == PAGE_FIRST_INDEX) {
                                // An empty first page shows the empty view sized to the screen
                                // content height minus 251dp, and it hides the footer because
                                // there is nothing to page.
                                if (result!!.content.isNullOrEmpty()) {
                                    listAction?.showEmptyView(getScreenContentHeight(mView.context) - mView.context.dip2px(251f))
                                    listAction?.showHideFooter()
                                } else {
                                    listAction?.showContentView()
                                    listAction?.loadFirstPage(result.content)
                                    // A short first page means no more data: with pageSize 10, 7
                                    // items show the not-more footer, while 10 items keep the
                                    // default footer so another page can be requested.
                                    if (result.content!!.size < pageSize) {
                                        listAction?.showNotMoreFooter()
                                    } else {
                                        listAction?.showDefaultFooter()
                                    }
                                }
                                // The refresh animation ends on both the empty and the filled
                                // branch of a first page.
                                listAction?.endRefreshAnimation()
                            } else {
                                // For later pages, only an empty result shows the not-more footer;
                                // a non-empty page is appended and keeps the default footer
                                // whatever its size.
                                if (!result!!.content.isNullOrEmpty()) {
                                    listAction?.loadNextPage(result.content)
                                    listAction?.showDefaultFooter()
                                } else listAction?.showNotMoreFooter()
                            }
                            return super.onSucceed(result)
                        }

                        override fun onFailure(message: String?): Boolean {
                            // A failed first page replaces the list with the error view and stops
                            // the refresh animation, while a failed later page keeps the loaded
                            // rows and shows only the error footer.
                            if (index == PAGE_FIRST_INDEX) {
                                listAction?.showErrorView(getScreenContentHeight(mView.context) - mView.context.dip2px(251f))
                                listAction?.showHideFooter()
                                listAction?.endRefreshAnimation()
                            } else listAction?.showErrorFooter()
                            return super.onFailure(message)
                        }
                    })
        }
    }

    // Must be called before getList for the list to show any loading, content or error state.
    override fun setListAction(listAction: UniversalListAction<StoreItemB>) {
        this.listAction = listAction
    }

    override fun deleteComment(id: Int, position: Int) {
        if (isDisposable("deleteComment")) {
            RepositoryFactory.remote().commentRepository()
                    .deleteComment(id)
                    .subscribe(object : OnRequestObserver<String>(mView) {
                        override fun onStart(d: Disposable) {
                            addDisposable("deleteComment", d)
                        }

                        // Unlike the chained loaders, this and the store actions below return true
                        // instead of delegating to super.onSucceed.
                        override fun onSucceed(result: String?): Boolean {
                            toast("删除成功")
                            // The view removes the row at the position the caller passed in, so
                            // that position must still point to the same comment when the response
                            // arrives.
                            mView.deleteComment(position)
                            return true
                        }
                    })
        }
    }

    override fun reportComment(id: Int, position: Int) {
        if (isDisposable("reportComment")) {
            RepositoryFactory.remote().commentRepository()
                    .reportComment(id)
                    .subscribe(object : OnRequestObserver<String>(mView) {
                        override fun onStart(d: Disposable) {
                            addDisposable("reportComment", d)
                        }

                        override fun onSucceed(result: String?): Boolean {
                            toast("举报成功")
                            // A reported comment is refreshed at its position, not removed.
                            mView.reFreshComment(position)
                            return true
                        }
                    })
        }
    }

    override fun likeStore(itemB: StoreHomePageInfoB) {
        if (isDisposable("likeStore")) {
            RepositoryFactory.remote().storeRepository()
                    .likeStore(itemB.id)
                    .subscribe(object : OnRequestObserver<String>() {
                        override fun onStart(d: Disposable) {
                            addDisposable("likeStore", d)
                        }

                        // The server response string is ignored; success alone drives the local
                        // update.
                        override fun onSucceed(result: String?): Boolean {
                            toast("点赞成功")
                            // The count and flag are changed locally on the same object instead of
                            // being fetched again, so 12 likes become 13 and the view redraws from
                            // this object.
                            itemB.likeNumber += 1
                            itemB.like = true
                            mView.loadStoreBasicInfo(itemB)
                            return true
                        }
                    })
        }
    }

    override fun unLikeStore(itemB: StoreHomePageInfoB) {
        if (isDisposable("unLikeStore")) {
            RepositoryFactory.remote().storeRepository()
                    .unLikeStore(itemB.id)
                    .subscribe(object : OnRequestObserver<String>() {
                        override fun onStart(d: Disposable) {
                            addDisposable("unLikeStore", d)
                        }

                        override fun onSucceed(result: String?): Boolean {
                            toast("取消点赞成功")
                            // Mirrors likeStore: 13 becomes 12, and like is cleared before the
                            // redraw.
                            itemB.likeNumber -= 1
                            itemB.like = false
                            mView.loadStoreBasicInfo(itemB)
                            return true
                        }
                    })
        }
    }

    override fun focusStore(itemB: StoreHomePageInfoB) {
        if (isDisposable("focusStore")) {
            RepositoryFactory.remote().storeRepository()
                    .focusStore(itemB.id)
                    .subscribe(object : OnRequestObserver<String>() {
                        override fun onStart(d: Disposable) {
                            addDisposable("focusStore", d)
                        }

                        override fun onSucceed(result: String?): Boolean {
                            toast("关注成功")
                            // Subscribers of RefreshFocusListEvent are notified on every
                            // successful follow or unfollow.
                            EventBusPro.post(RefreshFocusListEvent())
                            // Follow state is updated only on this local object, and the view is
                            // redrawn from it.
                            itemB.focus = true
                            mView.loadStoreBasicInfo(itemB)
                            return true
                        }
                    })
        }
    }

    override fun unFocusStore(itemB: StoreHomePageInfoB) {
        if (isDisposable("unFocusStore")) {
            RepositoryFactory.remote().storeRepository()
                    .unFocusStore(itemB.id)
                    .subscribe(object : OnRequestObserver<String>() {
                        override fun onStart(d: Disposable) {
                            addDisposable("unFocusStore", d)
                        }

                        override fun onSucceed(result: String?): Boolean {
                            toast("取消关注成功")
                            // The same refresh event as focusStore is posted, so listeners refresh
                            // after both following and unfollowing.
                            EventBusPro.post(RefreshFocusListEvent())
                            itemB.focus = false
                            mView.loadStoreBasicInfo(itemB)
                            return true
                        }
                    })
        }
    }
}
