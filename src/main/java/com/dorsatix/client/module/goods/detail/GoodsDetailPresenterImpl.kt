/*
 * Loads one goods item and its paged comments from the remote repository and passes the results to
 * the view and to a list helper; it also deletes and reports single comments. A successful
 * getGoodsInfo hands the item to the view and then asks the view to request the first comment
 * page, which arrives through getGoodsComment. Each request checks a string key with isDisposable
 * and returns early if it reports false; onStart then registers the Disposable under that same
 * key. List states go through listAction, which only setListAction assigns, and every call on it
 * is a safe call, so nothing happens until it is set.
 */
package com.dorsatix.client.module.goods.detail

import com.dorsatix.client.base.view.vlayout.PAGE_FIRST_INDEX
import android.arch.lifecycle.MutableLiveData

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.comment.GoodsCommentB
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight
import com.pelvovel.universalib.ktx.toast

import io.reactivex.disposables.Disposable

/**
 * 商品详情业务层
 */
class GoodsDetailPresenterImpl(var mView: GoodsDetailContract.View) : BasePresenterImpl(), GoodsDetailContract.Presenter {

    var id = -1
    /**
     * Owned by the view side; the presenter only drives its animation, footer, empty, error and
     * content states.
     */
    private var listAction: UniversalListAction<GoodsCommentB>? = null
    val goodsInfo by lazy { MutableLiveData<GoodsItemB>() }


    override fun getGoodsInfo(id: Int) {
        if (!isDisposable("getGoodsInfo")) return
        RepositoryFactory.remote()
            .goodsRepository()
            .getGoodsInfo(id)
            .subscribe(object : OnRequestObserver<GoodsItemB>() {

                override fun onStart(d: Disposable) {
                    addDisposable("getGoodsInfo", d)
                }

                override fun onSucceed(result: GoodsItemB?): Boolean {
                    // A null result throws here, and the comment request is never triggered.
                    mView.loadGoodsInfo(result!!)
                    mView.requestFirstPage()
                    return super.onSucceed(result)
                }
            })
    }

    override fun getGoodsComment(id: Int, index: Int, pageSize: Int) {
        if (!isDisposable("getGoodComment")) return
        // Decides whether the response replaces the list with a refresh or appends to it with the
        // loading footer.
        val isFirstPage = index == PAGE_FIRST_INDEX


        RepositoryFactory.remote()
            .commentRepository()
            .getCommentList4Goods(id, index, pageSize)
            .subscribe(object : OnRequestObserver<PageB<GoodsCommentB>>() {

                override fun onStart(d: Disposable) {
                    addDisposable("getGoodComment", d)
                    if (isFirstPage) {
                        listAction?.beginRefreshAnimation()
                    } else listAction?.showLoadingFooter()
                }

                override fun onSucceed(result: PageB<GoodsCommentB>?): Boolean {
                    //数据适配
                    if (isFirstPage) {
                        run {
                            // Empty-view height is the screen content height minus 251 dp passed
                            // through dip2px, e.g. 1920 px minus 753 px gives 1167 px.
                            if (result!!.content.isNullOrEmpty()) {
                                listAction?.showEmptyView(mView.context.getScreenContentHeight()
                                    - mView.context.dip2px(251f))
                                listAction?.showHideFooter()
                                // Leaving run early still falls through to endRefreshAnimation and
                                // modifyTotalNum below, so each first-page branch stops the
                                // refresh.
                                return@run
                            }
                            listAction?.showContentView()
                            listAction?.loadFirstPage(result.content)
                            // With pageSize 10, a first page of 7 items shows the no-more footer,
                            // and a full page of 10 keeps the default footer so another page can
                            // be loaded.
                            if (result.content!!.size < pageSize) {
                                listAction?.showNotMoreFooter()
                                return@run
                            }
                            listAction?.showDefaultFooter()
                        }
                        listAction?.endRefreshAnimation()
                    }
                    else {
                        // For later pages only an empty page ends paging; a short, non-empty page
                        // still gets the default footer.
                        if (result!!.content.isNullOrEmpty()) {
                            listAction?.showNotMoreFooter()
                            mView.modifyTotalNum(result.totalElements)
                            return super.onSucceed(result)
                        }
                        listAction?.loadNextPage(result.content)
                        listAction?.showDefaultFooter()
                        mView.modifyTotalNum(result.totalElements)
                        return super.onSucceed(result)
                    }
                    mView.modifyTotalNum(result!!.totalElements)
                    return super.onSucceed(result)
                }

                override fun onFailure(message: String?): Boolean {
                    // A failed first page replaces the list with an error view and stops the
                    // refresh; a failed later page only changes the footer so the loaded items
                    // stay visible.
                    if (index == PAGE_FIRST_INDEX) {
                        listAction?.showErrorView(mView.context.getScreenContentHeight()
                            - mView.context.dip2px(251f))
                        listAction?.showHideFooter()
                        listAction?.endRefreshAnimation()
                    } else {
                        listAction?.showErrorFooter()
                    }

                    return super.onFailure(message)
                }
            })

    }

    override fun setListAction(listAction: UniversalListAction<GoodsCommentB>) {
        this.listAction = listAction
    }

    override fun deleteComment(id: Int, position: Int) {
        if (!isDisposable("deleteComment")) return

        RepositoryFactory.remote()
            .commentRepository()
            .deleteComment(id)
            .subscribe(object : OnRequestObserver<String>(mView) {
                override fun onStart(d: Disposable) {
                    addDisposable("deleteComment", d)
                }

                // Returns true directly instead of calling super, then removes the row at the
                // position the caller passed.
                override fun onSucceed(result: String?): Boolean {
                    toast("删除成功")
                    mView.deleteItem(position)
                    return true
                }
            })
    }

    override fun reportComment(id: Int, position: Int) {
        if (!isDisposable("reportComment")) return

        RepositoryFactory.remote()
            .commentRepository()
            .reportComment(id)
            .subscribe(object : OnRequestObserver<String>(mView) {
                override fun onStart(d: Disposable) {
                    addDisposable("reportComment", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    toast("举报成功")
                    // The reported comment stays in the list and only its row at that position is
                    // refreshed.
                    mView.reFreshItem(position)
                    return true
                }
            })
    }

}
