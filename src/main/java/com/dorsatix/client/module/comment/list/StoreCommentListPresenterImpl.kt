/*
 * Presents a store's comment list: getList pages store evaluations from the remote store
 * repository and drives a UniversalListAction for the refresh animation, list content, footers and
 * empty or error views, and it also hands the first comment to the view as a header.
 * deleteComment, reportComment and getStoreTags send one-off requests and report back to mView by
 * position or with the loaded tags. Each request first checks isDisposable with its own key and
 * registers its Disposable under that same key in onStart. listAction stays null until
 * setListAction is called, so list updates are skipped before then while calls on mView still run.
 */
package com.dorsatix.client.module.comment.list

import com.dorsatix.client.base.view.vlayout.PAGE_FIRST_INDEX
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.repository.bean.store.StoreTagB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight
import com.pelvovel.universalib.ktx.toast
import io.reactivex.disposables.Disposable

class StoreCommentListPresenterImpl(mView: StoreCommentListContract.View)
    : BasePresenterImpl(), StoreCommentListContract.Presenter {

    /*** 交互的视图层 */
    var mView: StoreCommentListContract.View
    /*** View 层的行为接口模型 */
    private var listAction: UniversalListAction<StoreCommentB>? = null

    init {
        this.mView = mView
    }


    /**
     * An index equal to PAGE_FIRST_INDEX replaces the content and uses the refresh animation; any
     * other index appends and uses footer states. id and type go straight to getStoreEvaluation.
     */
    override fun getList(index: Int, pageSize: Int, id: Int, type: Int) {
        // Returns without a request when isDisposable reports false for "getList", the same key
        // addDisposable uses in onStart.
        if (!isDisposable("getList")) return

        val isFirstPage = index == PAGE_FIRST_INDEX
        RepositoryFactory.remote()
                .storeRepository()
                .getStoreEvaluation(id, type, index, pageSize)
                .subscribe(object : OnRequestObserver<PageB<StoreCommentB>>() {

                    override fun onStart(d: Disposable) {
                        addDisposable("getList", d)
                        if (isFirstPage) {
                            listAction?.beginRefreshAnimation()
                        } else {
                            listAction?.showLoadingFooter()
                        }
                    }

                    override fun onSucceed(result: PageB<StoreCommentB>?): Boolean {

                        if (isFirstPage) {
                            when {
                                // result!! throws if the call succeeds with a null page; null or
                                // empty content falls to the empty-view branch.
                                result!!.content != null && !result.content!!.isEmpty() -> {
                                    listAction?.showContentView()
                                    listAction?.loadFirstPage(result.content)
                                    // A short first page means no more data: with pageSize 10, 7
                                    // items show the not-more footer and 10 items show the default
                                    // footer.
                                    if (result.content!!.size < pageSize)
                                        listAction?.showNotMoreFooter()
                                    else listAction?.showDefaultFooter()
                                    // The first comment feeds the header, or an empty
                                    // StoreCommentB when there is none.
                                    mView.showHeaderComment(result.content?.get(0)
                                            ?: StoreCommentB())
                                }
                                else -> {
                                    // Empty view height is the screen content height minus 137 +
                                    // 114 dp converted to pixels.
                                    listAction?.showEmptyView(mView.context.getScreenContentHeight() - mView.context.dip2px(137f + 114))
                                    listAction?.showHideFooter()
                                    mView.showHeaderComment(StoreCommentB())
                                }
                            }
                            listAction?.endRefreshAnimation()
                        } else {
                            when {
                                // Later pages only append, and any non-empty page keeps the
                                // default footer even if it is shorter than pageSize, so the end
                                // is detected only when a page comes back empty.
                                result!!.content != null && !result.content!!.isEmpty() -> {
                                    listAction?.loadNextPage(result.content)
                                    listAction?.showDefaultFooter()
                                }
                                else -> listAction?.showNotMoreFooter()
                            }
                        }

                        return super.onSucceed(result)
                    }

                    override fun onFailure(message: String?): Boolean {
                        // Same first-page test as isFirstPage: a failed refresh shows an error
                        // view of the same height and stops the animation, while a failed later
                        // page only shows an error footer.
                        if (index == PAGE_FIRST_INDEX) {
                            listAction?.showErrorView(mView.context.getScreenContentHeight() - mView.context.dip2px(137f + 114))
                            listAction?.showHideFooter()
                            listAction?.endRefreshAnimation()
                        } else {
                            listAction?.showErrorFooter()
                        }
                        return super.onFailure(message)
                    }


                }
                )

    }


    override fun deleteComment(id: Int, position: Int) {
        if (!isDisposable("deleteComment")) return


        RepositoryFactory.remote()
                .commentRepository()
                .deleteComment(id)
                .subscribe(object : OnRequestObserver<String>(mView) {

                    // Returns true instead of delegating to super, after removing the row at
                    // position from the view.
                    override fun onSucceed(result: String?): Boolean {
                        toast("删除成功")
                        mView.deleteItem(position)
                        return true
                    }

                    override fun onStart(d: Disposable) {
                        addDisposable("deleteComment", d)
                    }

                })

    }


    override fun reportComment(id: Int, position: Int) {
        if (!isDisposable("reportComment")) return


        RepositoryFactory.remote()
                .commentRepository()
                .reportComment(id)
                .subscribe(object : OnRequestObserver<String>(mView) {

                    // Returns true instead of delegating to super, after refreshing the row at
                    // position.
                    override fun onSucceed(result: String?): Boolean {
                        toast("举报成功")
                        mView.reFreshItem(position)
                        return true
                    }

                    override fun onStart(d: Disposable) {
                        addDisposable("reportComment", d)
                    }

                })


    }


    override fun getStoreTags(id: Int) {
        // The guard and addDisposable both use the key "getCommentTags".
        if (!isDisposable("getCommentTags")) return

        RepositoryFactory.remote()
                .commentRepository()
                .getStoreTags(id)
                .subscribe(object : OnRequestObserver<List<StoreTagB>>() {

                    override fun onSucceed(result: List<StoreTagB>?): Boolean {
                        // A null tag list leaves the view untouched.
                        result?.also { mView.loadTags(it) }
                        return true
                    }

                    override fun onStart(d: Disposable) {
                        addDisposable("getCommentTags", d)
                    }

                })
    }

    override fun setListAction(listAction: UniversalListAction<StoreCommentB>) {
        this.listAction = listAction
    }

}
