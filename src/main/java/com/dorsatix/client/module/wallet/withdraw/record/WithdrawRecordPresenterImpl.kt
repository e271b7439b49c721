/*
 * Fetches one page of withdrawal records from the remote wallet repository and renders the outcome
 * through a UniversalListAction. Each request is tracked under one tag, which is registered in
 * onStart. Whether the page equals PAGE_FIRST_INDEX decides every branch. The first page replaces
 * the whole list, toggles the refresh animation and may show an empty or error view, while later
 * pages append items and change only the footer. The lifecycle handlers only forward to the
 * contract's default implementations.
 */
package com.dorsatix.client.module.wallet.withdraw.record

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.wallet.WithdrawRecordInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight

import io.reactivex.disposables.Disposable

class WithdrawRecordPresenterImpl(
    private var mView: WithdrawRecordContract.View,
    listAction: UniversalListAction<WithdrawRecordInfoB>
) : BasePresenterImpl(), WithdrawRecordContract.Presenter {

    /**
     * This holds the list or delegate passed to the constructor, and every UI update goes through
     * it with a null-safe call.
     */
    var listAction: UniversalListAction<WithdrawRecordInfoB>? = null

    init {
        this.listAction = listAction
    }

    override fun getWithdrawRecordList(page: Int, size: Int) {
        val tag = "getPublishList"

        // First and later pages share this tag, so when isDisposable reports false for it, no
        // request is made.
        if (!isDisposable(tag)) return

        val isFirstPage = page == PAGE_FIRST_INDEX

        RepositoryFactory
            .remote()
            .walletRepository()
            .getWithdrawList(page, size)
            .subscribe(object : OnRequestObserver<PageB<WithdrawRecordInfoB>>() {
                override fun onStart(d: Disposable) {
                    super.onStart(d)
                    addDisposable(tag, d)

                    // The loading cue is chosen before any data arrives: the header animation for
                    // page one and the loading footer for any other page.
                    if (isFirstPage) {
                        listAction?.beginRefreshAnimation()
                    } else {
                        listAction?.showLoadingFooter()
                    }
                }

                override fun onSucceed(result: PageB<WithdrawRecordInfoB>?): Boolean {

                    if (isFirstPage) {
                        // A null page result throws here instead of being treated as an empty
                        // list.
                        if (result == null) throw NullPointerException()
                        if (result.content != null && !result.content!!.isEmpty()) {

                            listAction?.showContentView()

                            listAction?.loadFirstPage(result.content)

                            // A short page means there is nothing more to load. With size 10,
                            // seven items show the no-more footer, while ten items keep the
                            // default footer so loading can continue.
                            if (result.content!!.size < size) {
                                listAction?.showNotMoreFooter()
                            } else {
                                listAction?.showDefaultFooter()
                            }

                        } else {
                            // The empty view's height is the screen content height minus 251dp
                            // converted to pixels. The error view below uses the same height.
                            listAction?.showEmptyView(
                                mView.context.getScreenContentHeight().minus(mView.context.dip2px(251f)))
                            listAction?.showHideFooter()
                        }

                        listAction?.endRefreshAnimation()
                    } else {
                        if (result == null) throw NullPointerException()
                        // Later pages do not compare their size with the page size: any non-empty
                        // result keeps the default footer, and only an empty result shows the
                        // no-more footer.
                        if (result.content != null && !result.content!!.isEmpty()) {
                            listAction?.loadNextPage(result.content)
                            listAction?.showDefaultFooter()
                        } else {
                            listAction?.showNotMoreFooter()
                        }
                    }

                    return super.onSucceed(result)
                }

                override fun onFailure(message: String?): Boolean {

                    // On failure, page one shows an error view in place of the list and stops the
                    // refresh animation. Later pages keep the items already loaded and show an
                    // error footer.
                    if (page == PAGE_FIRST_INDEX) {
                        listAction?.showErrorView(
                            mView.context.getScreenContentHeight().minus(mView.context.dip2px(251f)))
                        listAction?.showHideFooter()
                        listAction?.endRefreshAnimation()
                    } else {
                        listAction?.showErrorFooter()
                    }

                    return true
                }

            })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        // The qualified super selects the WithdrawRecordContract.Presenter implementation of this
        // handler. The other three handlers below do the same.
        super<WithdrawRecordContract.Presenter>.onCreate(owner)

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super<WithdrawRecordContract.Presenter>.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super<WithdrawRecordContract.Presenter>.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super<WithdrawRecordContract.Presenter>.onStop(owner)
    }
}
