/*
 * Loads one page of messages from the remote repository and pushes the outcome into a
 * UniversalListAction. A first-page request drives the refresh animation, the empty, error or
 * content view and the footer, while later pages append items or switch the footer. Each request's
 * Disposable is stored in combineDisposable under one key, which is checked before a new request
 * starts.
 */
package com.dorsatix.client.module.message

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.message.MessageB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.CombineDisposable
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight
import io.reactivex.disposables.Disposable

class MessagePresenterImpl(private var mView: MessageContract.View,
                           listAction: UniversalListAction<MessageB>) : MessageContract.Presenter {

    private val combineDisposable = CombineDisposable()

    var listAction: UniversalListAction<MessageB>? = listAction

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun getMessageList(page: Int, size: Int) {
        // The request proceeds only when combineDisposable.isDisposable reports true for the key
        // that onStart stores each subscription under.
        if (!combineDisposable.isDisposable("getPublishList")) return

        // First-page handling applies only when page equals PAGE_FIRST_INDEX, and any other number
        // is treated as a later page.
        val isFirstPage: Boolean = page == PAGE_FIRST_INDEX

        RepositoryFactory.remote()
                .messageRepository()
                .getMessageList(page, size)
                .subscribe(object : OnRequestObserver<PageB<MessageB>>() {

                    override fun onStart(d: Disposable) {
                        super.onStart(d)
                        combineDisposable.addDisposable("getPublishList", d)
                        if (isFirstPage)
                            listAction?.beginRefreshAnimation()
                        else
                            listAction?.showLoadingFooter()
                    }

                    override fun onSucceed(result: PageB<MessageB>?): Boolean {

                        if (isFirstPage) {
                            // True for a null or an empty content list, and result itself is
                            // asserted non-null. The empty view height is the screen content
                            // height minus 251dp in pixels.
                            if (result!!.content?.isEmpty() != false) {
                                //显示空布局
                                listAction?.showEmptyView(getScreenContentHeight(mView.context) - dip2px(mView.context, 251f))
                                listAction?.showHideFooter()
                            } else {
                                //加载第一页
                                listAction?.showContentView()
                                // With size 20, a first page of 12 items gets the not-more footer
                                // and one of 20 items gets the default footer, since only a short
                                // page ends the list.
                                listAction?.loadFirstPage(result.content)

                                //如果加载的数量少于约定的请求数量 显示没有更多了
                                if (result.content!!.size < size) listAction?.showNotMoreFooter()
                                else listAction?.showDefaultFooter()
                            }

                            // Runs on both first-page branches, so the refresh indicator stops
                            // whether or not content arrived.
                            listAction?.endRefreshAnimation()
                        } else {
                            // On later pages a null or empty list only marks the end, with the
                            // not-more footer.
                            if (result!!.content?.isEmpty() != false)
                                listAction?.showNotMoreFooter()
                            else {
                                listAction?.loadNextPage(result.content)
                                listAction?.showDefaultFooter()
                            }
                        }
                        return super.onSucceed(result)
                    }

                    override fun onFailure(message: String?): Boolean {
                        // A failed first page shows the error view and stops the refresh, while a
                        // failed later page keeps loaded items and shows the error footer.
                        if (page == PAGE_FIRST_INDEX) {
                            listAction?.showErrorView(getScreenContentHeight(mView.context) - dip2px(mView.context, 251f))
                            listAction?.showHideFooter()
                            listAction?.endRefreshAnimation()
                        } else {
                            listAction?.showErrorFooter()
                        }
                        return true
                    }

                })

    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Disposes every subscription registered in combineDisposable, including a request still
        // in flight.
        combineDisposable.dispose()
    }

}
