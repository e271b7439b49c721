/*
 * Loads the paged list of invited people and the user's invite code from the remote invite
 * repository, then drives the list UI through listAction and reports the total and the code to the
 * view. getInviteList chooses its path by whether page equals PAGE_FIRST_INDEX: the first page
 * drives the refresh animation, the content view and the footer, while later pages append rows and
 * set only the footer. Each request registers its Disposable under a string key in onStart and is
 * skipped up front when isDisposable returns false for that key. getInviteCode stores the code in
 * local share data before passing the result to the view.
 */
package com.dorsatix.client.module.invite

import com.dorsatix.client.base.view.list.PAGE_FIRST_INDEX
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.list.UniversalListAction
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.invite.InviteCodeInfoB
import com.pelvovel.repository.bean.invite.InvitePersonInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.getScreenContentHeight

import io.reactivex.disposables.Disposable

class InvitePresenterImpl (
        private var mView: InviteContract.View,
        listAction: UniversalListAction<InvitePersonInfoB>
) :
        BasePresenterImpl(),
        InviteContract.Presenter {

    private var isFirstRequest = true

    /**
     * Nullable, and every call on it goes through ?., so setting it to null silently stops all
     * list updates while requests still run.
     */
    var listAction: UniversalListAction<InvitePersonInfoB>? = listAction

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        // Each lifecycle callback names InviteContract.Presenter in its super call, so it forwards
        // to that interface's implementation rather than to BasePresenterImpl.
        super<InviteContract.Presenter>.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super<InviteContract.Presenter>.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super<InviteContract.Presenter>.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super<InviteContract.Presenter>.onStop(owner)
    }

    override fun getInviteList(page: Int, size: Int) {
        // Returns early when isDisposable is false for the same key that onStart below registers
        // through addDisposable.
        if(!isDisposable("getPublishList"))return

        // Computed once so that onStart, onSucceed and the UI state they set all agree on which
        // page this response belongs to.
        val isFirstPage = (page == PAGE_FIRST_INDEX)
        RepositoryFactory.remote().inviteRepository()
                .getInviteList(page, size)
                .subscribe(object : OnRequestObserver<PageB<InvitePersonInfoB>>(){
                    override fun onStart(d: Disposable) {
                        super.onStart(d)
                        addDisposable("getPublishList",d)

                        // The first page shows the pull-to-refresh animation, and a later page
                        // shows a loading footer under the existing rows.
                        if(isFirstPage){
                            listAction?.beginRefreshAnimation()
                        }
                        else{
                            listAction?.showLoadingFooter()
                        }
                    }

                    override fun onSucceed(results: PageB<InvitePersonInfoB>?): Boolean {
                        val resultArr = results?.content;
                        if(isFirstPage){
                            // The total count is reported only with the first page.
                            mView.getTotalPerson(results!!.totalElements)
                            if(resultArr == null || resultArr.isEmpty()){

                            }
                            else{
                                listAction?.showContentView()
                                listAction?.loadFirstPage(resultArr)

                                // A short page means nothing is left: with size 20, 12 records
                                // hide the footer, while exactly 20 show the default footer so the
                                // next page can be requested.
                                if (resultArr.size < size) {
                                    listAction?.showHideFooter()
                                } else {
                                    listAction?.showDefaultFooter()
                                }

                            }

                            // Ends the refresh animation on the first page whether or not any rows
                            // came back.
                            listAction?.endRefreshAnimation()
                        }
                        else{
                            // An empty later page marks the end of the list instead of appending
                            // rows.
                            if(resultArr == null || resultArr.isEmpty()){
                                listAction?.showNotMoreFooter()
                            }else{
                                listAction?.loadNextPage(resultArr)
                                listAction?.showDefaultFooter()
                            }
                        }

                        return super.onSucceed(results)
                    }

                    override fun onFailure(message: String?): Boolean {
                        if(page == PAGE_FIRST_INDEX){
                            // The error view's height is the screen content height minus 251dp
                            // converted to pixels.
                            listAction?.showErrorView((mView.getContext().getScreenContentHeight() - mView.getContext().dip2px(251f)))
                            listAction?.showHideFooter()
                            listAction?.endRefreshAnimation()
                        }
                        else{
                            // A failed later page keeps the rows already loaded and shows only an
                            // error footer.
                            listAction?.showErrorFooter()
                        }

                        return true
                    }
                })

    }

    override fun getInviteCode() {
        // Uses the same key-based guard and registration as getInviteList, under its own key.
        if(!isDisposable("getInviteCode"))return
        RepositoryFactory.remote().inviteRepository()
                .getInviteCode()
                .subscribe(object : OnRequestObserver<InviteCodeInfoB>(){
                    override fun onStart(d: Disposable) {
                        super.onStart(d)
                        addDisposable("getInviteCode",d)
                    }

                    override fun onSucceed(result: InviteCodeInfoB?): Boolean {

                        RepositoryFactory.local().appRepository().saveShareStuff {
                            // Stores an empty string when the result or its inviteCode is null.
                            it.inviteCode = result?.inviteCode ?: ""
                        }

                        mView.getInviteCodeSuccess(result!!)

                        return super.onSucceed(result)
                    }
                })
    }
}
