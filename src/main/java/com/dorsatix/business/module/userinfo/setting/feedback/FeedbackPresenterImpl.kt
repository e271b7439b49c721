/*
 * Drives the feedback screen: it posts a feedback request as JSON and uploads a batch of images
 * one by one. dataList, targetList and currentIndex hold the batch. uploadImages resets them and
 * starts at index 0, and uploadImage compresses each file with Luban. UploadImageObserver in this
 * package reads the same fields to append each returned key and request the next index. onDestroy
 * disposes combineDisposable, which holds the feedback request.
 */
package com.dorsatix.business.module.userinfo.setting.feedback

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.pelvovel.repository.bean.requestbean.FeedbackReq
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.CombineDisposable
import com.pelvovel.repository.net.core.RequestBodyHelper

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import top.zibin.luban.Luban

class FeedbackPresenterImpl(var mView: FeedbackContract.View) : FeedbackContract.Presenter {

    /**
     * Holds request subscriptions by string key; onDestroy disposes them all.
     */
    private val combineDisposable = CombineDisposable()
    var  targetList: ArrayList<String>?=null
    var  dataList: List<String>?=null
    private var listSize: Int = -1
    /**
     * Index of the image in flight; with three paths it runs 0, 1, 2 and the batch ends at 2.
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


    override fun uploadImages(filePaths: ArrayList<String>) {
        // An empty list returns before the progress bar is shown, so the view gets no callback at
        // all.
        if (filePaths.isEmpty()) return
        dataList = filePaths
        targetList = arrayListOf()
        listSize = filePaths.size
        currentIndex = 0
        mView.showProgressBar()
        uploadImage(dataList!![currentIndex])
    }


    override fun doFeedBack(feedbackRequestB: FeedbackReq) {
        // The subscription is stored under the same "feedback" key in onStart, so this check and
        // that registration refer to one entry.
        if (!combineDisposable.isDisposable("feedback")) return
        val body = RequestBodyHelper().build(feedbackRequestB.toJson())
        RepositoryFactory
                .remote()
                .accountRepository()
                .doFeedBack(body)
                .subscribe(object : OnRequestObserver<String>() {
                    override fun onStart(disposable: Disposable) {
                        combineDisposable.addDisposable("feedback", disposable)
                    }

                    override fun onSucceed(result: String?): Boolean {
                        mView.feedBackSuccess();
                        return super.onSucceed(result)
                    }

                })

    }


    fun uploadImage(filePath: String){
        //重新调整返回数据格式
        Flowable.just(filePath).
            //开启IO线程压缩图片
            observeOn(Schedulers.io()).
            map{
                 // Runs on the io scheduler because Luban's get() compresses synchronously. A
                 // failure here reaches the second subscribe consumer, which hides the progress
                 // bar and toasts the message.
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
