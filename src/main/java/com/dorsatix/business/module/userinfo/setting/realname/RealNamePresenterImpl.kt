/*
 * Drives the real-name screen: it fetches a token and sends ID card image URLs, with a
 * caller-supplied token, for front and back OCR. It also uploads a batch of images one at a time
 * and submits the audit info as JSON. The image batch keeps dataList, targetList and currentIndex
 * here. The realname UploadImageObserver reads them to collect each returned URL and call
 * uploadImage for the next index. The certificate request is tracked in combineDisposable, which
 * onDestroy disposes.
 */
package com.dorsatix.business.module.userinfo.setting.realname

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.backend.observer.OnVoiceRequestObserver
import com.pelvovel.repository.bean.me.IdCardBackInfoB
import com.pelvovel.repository.bean.me.IdCardFrontInfoB
import com.pelvovel.repository.bean.requestbean.AuditInfoRequestBeanB
import com.pelvovel.repository.bean.search.VoiceResponseB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.CombineDisposable
import com.pelvovel.repository.net.core.ErrorHandler
import com.pelvovel.repository.net.core.RequestBodyHelper

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import top.zibin.luban.Luban

class RealNamePresenterImpl(var mView: RealNameContract.View) : RealNameContract.Presenter {

    /**
     * Holds request subscriptions by string key; only upLoadCertificate registers one, and
     * onDestroy disposes the set.
     */
    private val combineDisposable = CombineDisposable()
    var  targetList: ArrayList<String>?=null
    var  dataList: List<String>?=null
    private var listSize: Int = -1
    /**
     * Index into dataList of the image in flight, advanced by the observer after each successful
     * upload.
     */
    var currentIndex = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        combineDisposable.dispose()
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

    override fun getVoiceToken() {
        RepositoryFactory
            .remote()
            .accountRepository()
            .getVoiceToken()
            .subscribe(object : OnRequestObserver<String>(){
                override fun onSucceed(result: String?): Boolean {
                    mView.getVoiceTokenSuccess(result!!)
                    return true
                }

                // Overriding onStart with no super call and no addDisposable leaves this request
                // out of combineDisposable, so onDestroy does not cancel it.
                override fun onStart(disposable: Disposable) {
                }
            })
    }

    override fun ocrIdCardFront(token: String, image: String) {
        // The image argument is sent as the "url" field and the "image" field is left empty;
        // "side" selects the front of the card.
        val body = RequestBodyHelper().addRaw("image","")
            .addRaw("url",image)
            .addRaw("side","front")
            .build()
        RepositoryFactory
            .remote()
            .accountRepository()
            .ocrIdCardFront(token,body)
            .subscribe(object : OnVoiceRequestObserver<IdCardFrontInfoB>(){
                override fun onSucceedWithRep(result: VoiceResponseB<IdCardFrontInfoB>): Boolean {
                    // Only the result payload is passed on; the return value comes from the base
                    // observer.
                    mView.ocrIdCardFrontSuccess(result.result)
                    return super.onSucceedWithRep(result)
                }

                // Hides the progress bar after the base failure handling; the success path does
                // not hide it here.
                override fun onFail(response: ErrorHandler.ErrorResponse) {
                    super.onFail(response)
                    mView.hideProgressBar()
                }
            })

    }

    override fun ocrIdCardBack(token: String, image: String) {
        // Same body as the front request except that "side" is "back".
        val body = RequestBodyHelper().addRaw("image","")
            .addRaw("url",image)
            .addRaw("side","back")
            .build()
        RepositoryFactory
            .remote()
            .accountRepository()
            .ocrIdCardBack(token,body)
            .subscribe(object : OnVoiceRequestObserver<IdCardBackInfoB>(){
                override fun onSucceedWithRep(result: VoiceResponseB<IdCardBackInfoB>): Boolean {
                    mView.ocrIdCardBackSuccess(result.result)
                    return super.onSucceedWithRep(result)
                }

                override fun onFail(response: ErrorHandler.ErrorResponse) {
                    super.onFail(response)
                    mView.hideProgressBar()
                }


            })

    }

    override fun uploadImages(filePaths: ArrayList<String>) {
        // An empty list returns before the progress bar appears; otherwise the batch state is
        // reset and index 0 is uploaded.
        if (filePaths.isEmpty()) return
        dataList = filePaths
        targetList = arrayListOf()
        listSize = filePaths.size
        currentIndex = 0
        mView.showProgressBar()
        uploadImage(dataList!![currentIndex])
    }

    override fun upLoadCertificate(auditInfo: AuditInfoRequestBeanB) {
        // Guards with the "uploadShiMing" key, the same key under which onStart stores this
        // subscription.
        if (!combineDisposable.isDisposable("uploadShiMing")) return
        val body = RequestBodyHelper().build(auditInfo.toJson())
        RepositoryFactory
            .remote()
            .accountRepository()
            .upLoadCertificate(body)
            .subscribe(object : OnRequestObserver<String>() {
                override fun onStart(disposable: Disposable) {
                    combineDisposable.addDisposable("uploadShiMing", disposable)
                }

                override fun onSucceed(result: String?): Boolean {
                    mView.inputSuccess();
                    return super.onSucceed(result)
                }

            })
    }


    /**
     * Compresses one path with Luban on the io scheduler, since get() is synchronous, then hands
     * the result to UploadImageConsumer on the main thread. A compression error hides the progress
     * bar and toasts its message.
     */
    fun uploadImage(filePath: String){
        //重新调整返回数据格式
        Flowable.just(filePath).
            //开启IO线程压缩图片
            observeOn(Schedulers.io()).
            map{
                Luban.with(mView.context)
                    .load(it)
                    .get()
            }
            .
                //指定主线程，进行接下来的操作
                observeOn(AndroidSchedulers.mainThread()).
                //设置订阅
                subscribe(UploadImageConsumer(this, filePath), Consumer { mView.hideProgressBar(); mView.toastFail(it.message) })
    }
}
