/*
 * Loads paged bonus records from the remote wallet repository and turns each response into
 * refresh, footer, empty, error and content states on a list view. Each fetch method returns early
 * unless a check on the key "getPublishList" passes. It then picks a repository call based on
 * whether a year was given, subscribes, and registers the subscription under that key. The
 * callbacks branch on whether the request was for the first page: a first page replaces the list
 * and uses the page size to choose a footer, while a later page appends items or marks the end.
 * Both methods check and register the same key.
 */
package com.dorsatix.client.module.wallet.bonus

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.wallet.BonusInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight

import io.reactivex.disposables.Disposable

class BonusListPresenterImpl(mView: BonusListContract.View, listAction: UniversalListAction<BonusInfoB>) : BasePresenterImpl(),
    BonusListContract.Presenter {

    private var mView: BonusListContract.View = mView

    /**
     * Every UI update below goes through a safe call on this nullable field, so setting it to null
     * makes the callbacks skip their view updates without throwing.
     */
    var listAction: UniversalListAction<BonusInfoB>? = listAction

    /**
     * Resolved once when the presenter is built and shared by both fetch methods.
     */
    private val walletRepository = RepositoryFactory.remote().walletRepository()

    /**
     * Fetches one page of shop bonus records; page equal to PAGE_FIRST_INDEX means a refresh, any
     * other value means loading more.
     */
    override fun getBonusShopList(id: Int, year: Int, month: Int, page: Int, size: Int) {
        // The key checked here is the same one that getBonusList checks and that both onStart
        // callbacks register.
        if (!isDisposable("getPublishList")) {
            return
        }

        // Captured before subscribing so that onStart and onSucceed see the page kind of this
        // request.
        val isFirstPage = page == PAGE_FIRST_INDEX
        // A year of 0 selects the overload without year and month, so month is not sent in that
        // case.
        val observable = if (year == 0) walletRepository.getBonusShopList(id, page, size)
        else walletRepository.getBonusShopList(id, year, month, page, size)
        observable.subscribe(object : OnRequestObserver<PageB<BonusInfoB>>() {
            override fun onStart(d: Disposable) {
                super.onStart(d)
                // Registering in onStart stores the subscription under the key that the
                // early-return check at the top of both fetch methods consults.
                this@BonusListPresenterImpl.addDisposable("getPublishList", d)

                if (isFirstPage) {
                    this@BonusListPresenterImpl.listAction?.beginRefreshAnimation()
                } else {
                    this@BonusListPresenterImpl.listAction?.showLoadingFooter()
                }
            }

            override fun onSucceed(result: PageB<BonusInfoB>?): Boolean {

                if (isFirstPage) {
                    if (result!!.content == null || result.content!!.isEmpty()) {
                        // The height passed to the empty view is the screen content height minus
                        // 70+60+45+36+40 = 251 dp converted with dip2px.
                        this@BonusListPresenterImpl.listAction?.showEmptyView(getScreenContentHeight(mView.context) - dip2px(mView.context, 70f + 60f + 45f + 36f + 40f))
                        this@BonusListPresenterImpl.listAction?.showHideFooter()
                    } else {

                        this@BonusListPresenterImpl.listAction?.showContentView()
                        this@BonusListPresenterImpl.listAction?.loadFirstPage(result.content!!)
                        // A short first page ends paging. With size 20, a page of 12 items shows
                        // the not-more footer. A page of exactly 20 items shows the default
                        // footer, and if no items remain, the next request gets an empty page and
                        // lands in the not-more branch below.
                        if (result.content!!.size < size) {
                            this@BonusListPresenterImpl.listAction?.showNotMoreFooter()
                        } else {
                            this@BonusListPresenterImpl.listAction?.showDefaultFooter()
                        }
                    }

                    // Runs after both the empty and the filled branch, so every successful
                    // first-page load stops the refresh animation.
                    this@BonusListPresenterImpl.listAction?.endRefreshAnimation()
                } else {

                    // Later pages are not compared with size; only an empty or null content list
                    // ends paging here.
                    if (result!!.content != null && result.content!!.isNotEmpty()) {
                        this@BonusListPresenterImpl.listAction?.loadNextPage(result.content!!)
                        this@BonusListPresenterImpl.listAction?.showDefaultFooter()
                    } else {
                        this@BonusListPresenterImpl.listAction?.showNotMoreFooter()
                    }
                }
                return super.onSucceed(result)
            }

            override fun onFailure(message: String?): Boolean {
                // Same test as isFirstPage. A failed first page replaces the list with an error
                // view of the same computed height, while a failed later page only changes the
                // footer so loaded items stay visible.
                if (page == PAGE_FIRST_INDEX) {
                    this@BonusListPresenterImpl.listAction?.showErrorView(getScreenContentHeight(mView.context) - dip2px(mView.context, 70f + 60f + 45f + 36f + 40f))
                    this@BonusListPresenterImpl.listAction?.showHideFooter()
                    this@BonusListPresenterImpl.listAction?.endRefreshAnimation()
                } else {
                    this@BonusListPresenterImpl.listAction?.showErrorFooter()
                }
                return true
            }
        })

    }

    /**
     * Same flow as getBonusShopList, but calls the repository's getBonusList overloads; it shares
     * the same disposable key.
     */
    override fun getBonusList(id: Int, year: Int, month: Int, page: Int, size: Int) {
        if (!isDisposable("getPublishList")) {
            return
        }

        val isFirstPage = page == PAGE_FIRST_INDEX
        // As above, a year of 0 drops both year and month from the request.
        val observable = if (year == 0) walletRepository.getBonusList(id, page, size)
        else walletRepository.getBonusList(id, year, month, page, size)
        observable.subscribe(object : OnRequestObserver<PageB<BonusInfoB>>() {
            override fun onStart(d: Disposable) {
                super.onStart(d)
                this@BonusListPresenterImpl.addDisposable("getPublishList", d)

                if (isFirstPage) {
                    this@BonusListPresenterImpl.listAction?.beginRefreshAnimation()
                } else {
                    this@BonusListPresenterImpl.listAction?.showLoadingFooter()
                }
            }

            override fun onSucceed(result: PageB<BonusInfoB>?): Boolean {

                if (isFirstPage) {
                    if (result!!.content == null || result.content!!.isEmpty()) {
                        this@BonusListPresenterImpl.listAction?.showEmptyView(getScreenContentHeight(mView.context) - dip2px(mView.context, 70f + 60f + 45f + 36f + 40f))
                        this@BonusListPresenterImpl.listAction?.showHideFooter()
                    } else {

                        this@BonusListPresenterImpl.listAction?.showContentView()
                        this@BonusListPresenterImpl.listAction?.loadFirstPage(result.content!!)
                        // Same short-page rule: fewer items than size means no further page is
                        // offered.
                        if (result.content!!.size < size) {
                            this@BonusListPresenterImpl.listAction?.showNotMoreFooter()
                        } else {
                            this@BonusListPresenterImpl.listAction?.showDefaultFooter()
                        }
                    }

                    this@BonusListPresenterImpl.listAction?.endRefreshAnimation()
                } else {

                    if (result!!.content != null && result.content!!.isNotEmpty()) {
                        this@BonusListPresenterImpl.listAction?.loadNextPage(result.content!!)
                        this@BonusListPresenterImpl.listAction?.showDefaultFooter()
                    } else {
                        this@BonusListPresenterImpl.listAction?.showNotMoreFooter()
                    }
                }
                return super.onSucceed(result)
            }

            override fun onFailure(message: String?): Boolean {
                if (page == PAGE_FIRST_INDEX) {
                    // The error view uses the same 251 dp offset as the empty view, so both states
                    // occupy the same height.
                    this@BonusListPresenterImpl.listAction?.showErrorView(getScreenContentHeight(mView.context) - dip2px(mView.context, 70f + 60f + 45f + 36f + 40f))
                    this@BonusListPresenterImpl.listAction?.showHideFooter()
                    this@BonusListPresenterImpl.listAction?.endRefreshAnimation()
                } else {
                    this@BonusListPresenterImpl.listAction?.showErrorFooter()
                }
                return true
            }
        })
    }

    /**
     * Each lifecycle override only forwards to BasePresenterImpl; the qualified super call names
     * that class as the implementation to run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onStop(owner)
    }
}
