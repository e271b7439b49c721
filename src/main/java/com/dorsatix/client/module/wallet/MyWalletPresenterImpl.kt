/*
 * Loads the data shown on a wallet screen and passes it to the contract's View and to an optional
 * UniversalListAction. Each method subscribes to a repository request with an OnRequestObserver,
 * registers the subscription through addDisposable under a string key, and reacts in onSucceed or
 * onFailure. The three paged list methods share one flow: the first page drives the refresh
 * animation and the empty, content or error view, and later pages drive the list footer. User info
 * goes into UserCenter instead of the view, and authentication, award and WeChat-binding results
 * go to dedicated View callbacks.
 */
package com.dorsatix.client.module.wallet

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.user.AuthenticationInfoB
import com.pelvovel.repository.bean.wallet.AwardInfoB
import com.pelvovel.repository.bean.wallet.WalletInviteInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.repository.remote.RemoteWalletRepository
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight

import io.reactivex.disposables.Disposable

import unnamed.UserCenter

class MyWalletPresenterImpl(private var mView: MyWalletContract.View) : BasePresenterImpl(),MyWalletContract.Presenter{
    /**
     * Built once during construction and used only by the three paged list methods; getAwardData
     * and getIsBindWeChat ask RepositoryFactory for the wallet repository again on each call.
     */
    private  val walletRepository: RemoteWalletRepository = RepositoryFactory.remote().walletRepository()
    /**
     * The `= null` initializer of listAction runs as part of the primary constructor, before this
     * body, so the assignment here is the value that stays.
     */
    constructor(mView: MyWalletContract.View, listAction: UniversalListAction<WalletInviteInfoB>) : this(mView) {
        this.listAction = listAction
    }

    /**
     * Left null when only the primary constructor is used; every list call then goes through `?.`
     * and does nothing, while the mView callbacks still run.
     */
    var listAction: UniversalListAction<WalletInviteInfoB>? = null
    /**
     * Once this presenter is added as an observer of an owner's lifecycle, these annotated methods
     * run on the matching events; each one only forwards to BasePresenterImpl's implementation,
     * chosen by the qualified super.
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
    override fun getUserInfo() {
        // The request is sent only when isDisposable returns true for this key, the same key that
        // onStart passes to addDisposable.
        if(!isDisposable("getUserInfo")){
            return
        }
        RepositoryFactory.remote().accountRepository().getUserInfo().subscribe(object : OnRequestObserver<UserInfoB>(){
            override fun onStart(d: Disposable) {
                addDisposable("getUserInfo", d)
            }

            override fun onSucceed(result: UserInfoB?): Boolean {
                // A null result leaves the stored user info unchanged, and the view is not told
                // either way.
                if (result != null) {
                    UserCenter.setUserInfo(result)
                }
                return true
            }
        })
    }

    override fun getAuthenticationInfo() {
        // Unlike the other keyed requests, no isDisposable check comes first, so each call
        // subscribes again under the key "getAuthe".
        RepositoryFactory.remote().accountRepository().getAuthentication().subscribe(object : OnRequestObserver<AuthenticationInfoB>(){
            override fun onStart(d: Disposable) {
                addDisposable("getAuthe", d)
            }

            override fun onSucceed(result: AuthenticationInfoB?): Boolean {
                // The result is passed on even when it is null.
                mView.getAuthenticationSuccess(result)
                return true
            }

            override fun onFailure(message: String?): Boolean {
                // Only this exact failure text sends the view to noAuthentication. A null message
                // does not match, and any other text goes only to the default handling.
                if (message.equals("还未上传认证信息")){
                    mView.noAuthentication()
                }
                return super.onFailure(message)
            }
        })
    }

    override fun getreferrerList(page: Int, size: Int, order: Int) {
        if(!isDisposable("getPublishList")){
            return
        }
        // Captured when the call is made, so the callbacks below branch on the page that was
        // requested, not on any later state.
        val isFirstPage = page == PAGE_FIRST_INDEX
        walletRepository.getAwardList(page,size,order)
            .subscribe(object : OnRequestObserver<PageB<WalletInviteInfoB>>() {
                override fun onStart(d: Disposable) {
                    // Unlike getAwardData and getIsBindWeChat, this observer also runs the base
                    // onStart before registering under "getPublishList".
                    super.onStart(d)
                    addDisposable("getPublishList", d)
                    // A first page shows the pull-to-refresh animation, and any other page shows
                    // the loading footer instead.
                    if(isFirstPage){
                        listAction?.beginRefreshAnimation()
                    }else{
                        listAction?.showLoadingFooter()
                    }
                }

                override fun onSucceed(result: PageB<WalletInviteInfoB>?): Boolean {
                    if(isFirstPage){
                        // Both `!!` throw if the page or its content is null, so only a present,
                        // possibly empty, list reaches the branches below.
                        if(result!!.content!!.isNullOrEmpty()){
                            // The empty view is sized to the screen content height less 251 dp,
                            // which dip2px converts to pixels.
                            listAction?.showEmptyView((mView.context.getScreenContentHeight()- mView.context.dip2px(251f)))
                            listAction?.showHideFooter()
                        }else{
                            listAction?.showContentView()
                            listAction?.loadFirstPage(result.content)
                            // PageB's size field compared with the requested size decides the
                            // footer: with size 20, a result whose size is 7 shows the not-more
                            // footer, while one of 20 keeps the default footer so another page can
                            // be asked for.
                            if(result.size < size){
                                listAction?.showNotMoreFooter()
                            }else{
                                listAction?.showDefaultFooter()
                            }
                        }
                        // Ends the refresh animation started in onStart, on both the empty and the
                        // content path.
                        listAction?.endRefreshAnimation()
                    }else{
                        // On a later page an empty content list marks the end of the data, and the
                        // items already loaded stay in place.
                        if(result!!.content!!.isNullOrEmpty()){
                            listAction?.showNotMoreFooter()
                        }else{
                            listAction?.loadNextPage(result.content)
                            listAction?.showDefaultFooter()
                        }
                    }
                    // Sends the view the count of items in this page only, not a running total
                    // across pages.
                    mView.loadInviteNum(result?.content!!.size)
                    return super.onSucceed(result)
                }

                // Failure does not pass through super.onFailure; it returns true after showing the
                // error view (first page, also stopping the refresh animation) or the error footer
                // (later pages).
                override fun onFailure(message: String?): Boolean {
                    if(page == PAGE_FIRST_INDEX){
                        listAction?.showErrorView((mView.context.getScreenContentHeight()- mView.context.dip2px(251f)))
                        listAction?.showHideFooter()
                        listAction?.endRefreshAnimation()
                    }else{
                        listAction?.showErrorFooter()
                    }
                    return true
                }
            })
    }
    /**
     * Same flow as getreferrerList, but it loads getPayAwardList and uses the key "getPayList" for
     * both the isDisposable check and addDisposable.
     */
    override fun getPayAwardList(page: Int, size: Int, order: Int) {
        if(!isDisposable("getPayList")){
            return
        }
        val isFirstPage = page == PAGE_FIRST_INDEX
        walletRepository.getPayAwardList(page,size,order)
            .subscribe(object : OnRequestObserver<PageB<WalletInviteInfoB>>() {
                override fun onStart(d: Disposable) {
                    super.onStart(d)
                    addDisposable("getPayList", d)
                    if(isFirstPage){
                        listAction?.beginRefreshAnimation()
                    }else{
                        listAction?.showLoadingFooter()
                    }
                }

                override fun onSucceed(result: PageB<WalletInviteInfoB>?): Boolean {
                    if(isFirstPage){
                        // As in getreferrerList, both `!!` throw on a null page or content, so
                        // only a present list reaches the empty or content branch.
                        if(result!!.content!!.isNullOrEmpty()){
                            listAction?.showEmptyView((mView.context.getScreenContentHeight()- mView.context.dip2px(251f)))
                            listAction?.showHideFooter()
                        }else{
                            listAction?.showContentView()
                            listAction?.loadFirstPage(result.content)
                            // The footer choice compares PageB's size field with the requested
                            // size, as in getreferrerList.
                            if(result.size < size){
                                listAction?.showNotMoreFooter()
                            }else{
                                listAction?.showDefaultFooter()
                            }
                        }
                        listAction?.endRefreshAnimation()
                    }else{
                        if(result!!.content!!.isNullOrEmpty()){
                            listAction?.showNotMoreFooter()
                        }else{
                            listAction?.loadNextPage(result.content)
                            listAction?.showDefaultFooter()
                        }
                    }
                    // The view again gets only the count of items in this page.
                    mView.loadInviteNum(result?.content!!.size)
                    return super.onSucceed(result)
                }

                // The same first-page or later-page split as the other list methods, again without
                // super.onFailure.
                override fun onFailure(message: String?): Boolean {
                    if(page == PAGE_FIRST_INDEX){
                        listAction?.showErrorView((mView.context.getScreenContentHeight()- mView.context.dip2px(251f)))
                        listAction?.showHideFooter()
                        listAction?.endRefreshAnimation()
                    }else{
                        listAction?.showErrorFooter()
                    }
                    return true
                }
            })
    }
    /**
     * Same flow again, loading getInviteBusinessAwardList under the key "getInviteShoplishList".
     */
    override fun getInviteShopList(page: Int, size: Int, order: Int) {
        if(!isDisposable("getInviteShoplishList")){
            return
        }
        val isFirstPage = page == PAGE_FIRST_INDEX
        walletRepository.getInviteBusinessAwardList(page,size,order)
            .subscribe(object : OnRequestObserver<PageB<WalletInviteInfoB>>() {
                override fun onStart(d: Disposable) {
                    super.onStart(d)
                    addDisposable("getInviteShoplishList", d)
                    if(isFirstPage){
                        listAction?.beginRefreshAnimation()
                    }else{
                        listAction?.showLoadingFooter()
                    }
                }
                override fun onSucceed(result: PageB<WalletInviteInfoB>?): Boolean {
                    if(isFirstPage){
                        // A null page or content throws here, as in the other two list methods.
                        if(result!!.content!!.isNullOrEmpty()){
                            listAction?.showEmptyView((mView.context.getScreenContentHeight()- mView.context.dip2px(251f)))
                            listAction?.showHideFooter()
                        }else{
                            listAction?.showContentView()
                            listAction?.loadFirstPage(result.content)
                            if(result.size < size){
                                listAction?.showNotMoreFooter()
                            }else{
                                listAction?.showDefaultFooter()
                            }
                        }
                        listAction?.endRefreshAnimation()
                    }else{
                        if(result!!.content!!.isNullOrEmpty()){
                            listAction?.showNotMoreFooter()
                        }else{
                            listAction?.loadNextPage(result.content)
                            listAction?.showDefaultFooter()
                        }
                    }
                    // The count passed to the view is this page's content size.
                    mView.loadInviteNum(result?.content!!.size)
                    return super.onSucceed(result)
                }
                // Error view and end of refresh animation for the first page, and the error footer
                // for any other page.
                override fun onFailure(message: String?): Boolean {
                    if(page == PAGE_FIRST_INDEX){
                        listAction?.showErrorView((mView.context.getScreenContentHeight()- mView.context.dip2px(251f)))
                        listAction?.showHideFooter()
                        listAction?.endRefreshAnimation()
                    }else{
                        listAction?.showErrorFooter()
                    }
                    return true
                }
            })
    }

    /**
     * No isDisposable check comes first, so repeated calls each subscribe again; a null result
     * throws at the `!!` before the view is called.
     */
    override fun getAwardData() {
        RepositoryFactory.remote().walletRepository().getAwardInfo().subscribe(object : OnRequestObserver<AwardInfoB>(){
            override fun onSucceed(result: AwardInfoB?): Boolean {
                mView.loadAwardData(result!!)
                return true
            }
            // Registered so the screen's destroy cancels it; super.onStart is not called.
            override fun onStart(d: Disposable) {
                addDisposable("getAwardData", d)
            }
        })
    }
    /**
     * The string result goes to the view as it is; the `!!` throws on null, so the view never
     * receives a null value.
     */
    override fun getIsBindWeChat() {
        RepositoryFactory.remote().walletRepository().getIsBindWeChat().subscribe(object : OnRequestObserver<String>(){
            override fun onSucceed(result: String?): Boolean {
                mView.getIsBindWeChatSuccess(result!!)
                return true
            }
            // As in getAwardData, registered for cancelling at destroy; super.onStart is not called.
            override fun onStart(d: Disposable) {
                addDisposable("getIsBindWeChat", d)
            }
        })
    }
}
