/*
 * Runs the comment page's network work: it compresses and uploads photos one at a time, sends a
 * comment to a store, goods or order endpoint, and fetches comment tags. The upload batch keeps
 * its path list and index in fields, so each uploadImages call resets them and starts again from
 * the first path. Every request registers its Disposable through addDisposable under a fixed key,
 * and the post and tag calls first check isDisposable on that key. Results reach the page through
 * the view's callbacks, progress bar and toasts.
 */
package com.dorsatix.client.module.comment.action

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.repository.bean.comment.CommentTagB
import com.pelvovel.repository.bean.requestbean.CommentReq
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban
import java.io.File
import java.util.ArrayList
import java.util.Calendar

class CommentPagePresenterImpl(mView: CommentPageContract.View) : BasePresenterImpl(),
    CommentPageContract.Presenter {

    var mView: CommentPageContract.View = mView
    /**
     * These fields hold the state of the current upload batch, and currentIndex points at the path
     * being uploaded. It moves forward only after that path's upload succeeds.
     */
    private var dataList: List<String>? = null
    private var targetList: ArrayList<String>? = null
    private var listSize = -1
    private var currentIndex = 0

    override fun uploadImages(filePaths: List<String>) {
        // An empty list returns before the progress bar is shown, so no hide call is needed for
        // it.
        if (filePaths.isEmpty()) return
        dataList = filePaths
        targetList = ArrayList<String>()
        listSize = filePaths.size
        currentIndex = 0
        mView.showProgressBar()
        // Only the first path is started here, and each later path is started from the upload
        // success callback.
        uploadImage(dataList!![currentIndex])
    }

    // Compresses and uploads one image, then continues with the next path until the list is done
    private fun uploadImage(filePath: String) {
        // Compression runs on the IO scheduler, and the multipart build and upload subscription
        // run back on the main thread. A compression error hides the progress bar and shows the
        // error message as a toast.
        addDisposable("compressImage", Flowable.just(filePath).observeOn(Schedulers.io())
            .map {
                Luban.with(mView.context).load(it).get()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Takes the first compressed file and falls back to the original path if reading
                // it throws, for example when the result list is empty.
                val file = try {
                    it[0]
                } catch (e: Exception) {
                    File(filePath)
                }
                val flagRequest = MultipartBody.Part.createFormData("flagRequest", "0")
                val fileBody = RequestBody.create(MultipartBody.FORM, file)
                // The file name is the current time in milliseconds plus .jpg, so the uploaded
                // name does not depend on the local file name.
                val body = MultipartBody.Part.createFormData(
                    "file",
                    Calendar.getInstance().time.time.toString() + ".jpg",
                    fileBody
                )
                RepositoryFactory.remote().appRepository()
                    .uploadImage(0, flagRequest, body)
                    .subscribe(object : OnRequestObserver<UploadImageResultB>() {
                        override fun onStart(d: Disposable) {
                            addDisposable("uploadImage", d)
                        }

                        override fun onSucceed(result: UploadImageResultB?): Boolean {
                            targetList?.add(result?.url!!)
                            mView.loadUploadImage(result?.url!!, filePath)

                            // With three paths, index 0 succeeds and 0 >= 2 is false, so index 1
                            // uploads next. Once index 2 succeeds, 2 >= 2 is true, so the progress
                            // bar is hidden and the chain ends.
                            if (currentIndex >= dataList?.size!! - 1) {
                                mView.hideProgressBar()
                                return true
                            } else {
                                ++currentIndex
                            }
                            uploadImage(dataList!![currentIndex])
                            return true
                        }

                        // A failed upload hides the progress bar and stops the chain, so later
                        // paths in the batch are never uploaded.
                        override fun onFailure(message: String?): Boolean {
                            mView.hideProgressBar()
                            return super.onFailure(message)
                        }
                    })
            }, { mView.hideProgressBar(); mView.toastFail(it.message) }))
    }

    override fun postComment(type: CommentPageActivity.COMMENT_TYPE, id: Int, request: CommentReq) {
        when (type) {
            CommentPageActivity.COMMENT_TYPE.STORE ->
                postComment4Store(id, request)
            CommentPageActivity.COMMENT_TYPE.GOODS -> {
                // Goods comments are sent without tags, and this clears the field on the caller's
                // own request object.
                request.tagIds = null
                postComment4Goods(id, request)
            }
            CommentPageActivity.COMMENT_TYPE.ORDER ->
                postComment4Order(id, request)
        }
    }

    private fun postComment4Goods(id: Int, request: CommentReq) {
        // The request goes ahead only when isDisposable returns true for the same key under which
        // onStart then registers its Disposable.
        if (!isDisposable("postComment4Goods")) return
        RepositoryFactory.remote().commentRepository()
            .postComment4Goods(id, RequestBodyHelper().build(request.toJson()))
            .subscribe(object : OnRequestObserver<String>(
                mView = mView
            ) {
                override fun onStart(disposable: Disposable) {
                    addDisposable("postComment4Goods", disposable)
                }

                // Unlike the store and order posts, a goods post returns to the previous page
                // without a success toast.
                override fun onSucceed(result: String?): Boolean {
                    mView.backPreviewPage()
                    return true
                }
            })
    }

    private fun postComment4Store(id: Int, request: CommentReq) {
        if (!isDisposable("postComment4Store")) return
        RepositoryFactory.remote().commentRepository()
            .postComment4Store(id, RequestBodyHelper().build(request.toJson()))
            .subscribe(object : OnRequestObserver<String>(
                mView = mView
            ) {
                override fun onStart(disposable: Disposable) {
                    addDisposable("postComment4Store", disposable)
                }

                override fun onSucceed(result: String?): Boolean {
                    mView.toastSuccess("评价成功")
                    mView.backPreviewPage()
                    return true
                }
            })
    }

    private fun postComment4Order(id: Int, request: CommentReq) {
        if (!isDisposable("postComment4Order")) return
        RepositoryFactory.remote().commentRepository()
            .postComment4Order(id, RequestBodyHelper().build(request.toJson()))
            .subscribe(object : OnRequestObserver<String>(
                mView = mView
            ) {
                override fun onStart(disposable: Disposable) {
                    addDisposable("postComment4Order", disposable)
                }

                override fun onSucceed(result: String?): Boolean {
                    mView.toastSuccess("评价成功")
                    mView.backPreviewPage()
                    return true
                }
            })
    }

    override fun getCommentTags() {
        if (!isDisposable("getCommentTags")) return
        RepositoryFactory.remote().commentRepository()
            .getCommentTags()
            .subscribe(object : OnRequestObserver<List<CommentTagB>>() {
                override fun onStart(disposable: Disposable) {
                    addDisposable("getCommentTags", disposable)
                }

                override fun onSucceed(result: List<CommentTagB>?): Boolean {
                    // A null result leaves the view untouched.
                    result?.let {
                        mView.loadCommentTags(it)
                    }
                    return true
                }
            })
    }

}
