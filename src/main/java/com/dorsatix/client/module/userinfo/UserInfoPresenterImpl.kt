/*
 * Serves a user-info screen: it loads the account profile and authentication status, updates
 * nickname and avatar, and uploads a batch of images, reporting each result to the view. Network
 * calls go through repositories from RepositoryFactory, and OnRequestObserver subscriptions are
 * registered under string keys with addDisposable. Image uploads run one at a time: uploadImages
 * resets dataList, currentIndex and targetList, and each successful upload starts the next.
 * Because that state is shared, a second uploadImages call during a running batch would reset the
 * index the running chain is still using.
 */
package com.dorsatix.client.module.userinfo

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.util.Log

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.bean.user.AuthenticationInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Calendar

import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban

import unnamed.UserCenter

/**
 * Lifecycle hooks only delegate, with the super qualifier choosing UserInfoContract.Presenter's
 * implementation.
 */
class UserInfoPresenterImpl(var mView: UserInfoContract.View):BasePresenterImpl(),
        UserInfoContract.Presenter{
    private var listSize=-1
    var dataList: List<String>?=null
    var currentIndex=0
    /**
     * Collects the URL returned for each uploaded image, in upload order, across one uploadImages
     * batch.
     */
    var targetList:ArrayList<String>?=null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super<UserInfoContract.Presenter>.onCreate(owner)

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super<UserInfoContract.Presenter>.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super<UserInfoContract.Presenter>.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super<UserInfoContract.Presenter>.onStop(owner)
    }

    override fun uploadImages(filePaths: ArrayList<String>) {
        // An empty list returns before the progress bar is shown, so no hideProgressBar call is
        // ever needed for it.
        if(filePaths.isEmpty()){
            return
        }
        dataList=filePaths


        targetList= ArrayList();
        listSize=filePaths.size
        currentIndex=0
        mView?.showProgressBar()
        // Only the first upload starts here; uploadImage's success handler moves on to the
        // following paths.
        uploadImage(dataList!![currentIndex])
    }
    override fun getAuthenticationInfo(){
        RepositoryFactory.remote().accountRepository()
                .getAuthentication()
                .subscribe(object : OnRequestObserver<AuthenticationInfoB>(){
                    override fun onStart(disposable: Disposable) {
                        addDisposable("getAuthe",disposable)
                    }
                    override fun onSucceed(result: AuthenticationInfoB?): Boolean {
                        mView.getAuthenticationSuccess(result)
                        return true
                    }
                    // Either way, the failure still reaches the default handling through
                    // super.onFailure.
                    override fun onFailure(message: String?): Boolean {
                        // Only this exact server message routes to noAuthentication. The failure
                        // then still goes through the default handling.
                        if(message.equals("还未上传认证信息",false)){
                            mView.noAuthentication()
                        }
                        return super.onFailure(message)
                    }
                })
    }

    override fun setUserHead(name: String, avatarUrl: String) {
        val body= RequestBodyHelper()
                .addRaw("nickName",name)
                .addRaw("avatarUrl",avatarUrl).build()
        // When isDisposable reports false for this key, the method returns without sending the
        // request.
        if(!isDisposable("modifyHead")){
            return
        }
        RepositoryFactory.remote().accountRepository().modifyUserInfo(body)
                .subscribe(object : OnRequestObserver<String>(){
                    override fun onStart(disposable: Disposable) {
                        addDisposable("modifyHead",disposable)

                    }
                    override fun onSucceed(result: String?): Boolean {
                        mView.modifySuccess(avatarUrl, name)
                        return true
                    }
                    override fun onFailure(message: String?): Boolean {
                        // The message is force-unwrapped, so a null failure message would throw
                        // here instead of reaching the view.
                        mView.toastSuccess(message!!)
                        return true
                    }

                })
    }



    override fun getUserInfo() {
        if(!isDisposable("getUserInfo")){
            return
        }
        RepositoryFactory.remote().accountRepository()
                .getUserInfo()
                .subscribe(object : OnRequestObserver<UserInfoB>(){
                    override fun onStart(disposable: Disposable) {
                        addDisposable("getUserInfo",disposable)

                    }
                    // The profile is stored in UserCenter before the view is updated; a null
                    // result changes neither.
                    override fun onSucceed(result: UserInfoB?): Boolean {

                        result?.let {
                            UserCenter.setUserInfo(it)
                            mView.loadUserInfo(it)
                        }
                        return true
                    }
                })
    }

    /**
     * Compresses the file with Luban on the io scheduler, then builds and sends the multipart
     * request on the main thread. Errors raised while compressing go to the second lambda, which
     * hides the progress bar and shows the error.
     */
    fun uploadImage(filePath: String){
        Flowable.just(filePath)
                .observeOn(Schedulers.io())
                .map{ s :String->Luban.with(mView.getContext()).load(s).get()}
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list:List<File> ->
                    // fall back to the original file when compression yielded nothing
                    val file = try {
                        list[0]
                    }catch (ex: Exception){
                        File(filePath)
                    }
                    val type=MultipartBody.FORM
                    // The upload sends its leading argument as 0 and a "flagRequest" form field of
                    // "0".
                    val flagRequest = MultipartBody.Part.createFormData("flagRequest", "0")
                    val time=Calendar.getInstance().time

                    // The part's file name comes from the current time in milliseconds plus
                    // ".jpg", so it does not keep the local file name.
                    val filePart= MultipartBody.Part.createFormData("file", "${time.time}.jpg", RequestBody.create(type,file))
                    val repository=RepositoryFactory.remote().appRepository()
                    repository.uploadImage(0,flagRequest,filePart)
                            .subscribe(object : OnRequestObserver<UploadImageResultB>(){

                                override fun onSucceed(result: UploadImageResultB?): Boolean {
                                    Log.e("key","${result!!.key}---${result!!.url}")
                                    targetList?.add(result!!.url!!)
                                    // Checks for the last path. With 3 paths, indexes 0 and 1 fail
                                    // the 2 >= 2 test and go on to the next path; index 2 passes
                                    // it. Only that final image's URL is passed to upLoadSuccess;
                                    // the earlier URLs are kept only in targetList.
                                    if(currentIndex>=dataList?.size!!-1){
                                        mView.hideProgressBar()
                                        mView.upLoadSuccess(result.url!!)
                                        return true
                                    }
                                    currentIndex++
                                    uploadImage(dataList?.get(currentIndex)!!)
                                    return true
                                }
                                override fun onFailure(message: String?): Boolean {
                                    // A failed upload ends the batch, because the next index is
                                    // never requested.
                                    mView.hideProgressBar()
                                    return super.onFailure(message)
                                }
                            })

                }, { mView.hideProgressBar(); mView.toastFail(it.message) })
    }


}
