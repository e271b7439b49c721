/*
 * Uploads a store certification image and then resubmits it as either a licence or a permit.
 * uploadImage compresses the chosen file with Luban off the main thread, posts it as multipart
 * form data, and stores the server result in uploadEntity. reUpload reads that stored result,
 * checks that a URL is present, and passes its key with id to the store repository call that type
 * selects. uploadImage must therefore succeed before reUpload, and the caller sets type and id
 * first.
 */
package com.dorsatix.client.module.store.certification

import android.arch.lifecycle.MutableLiveData
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvvm.BaseViewModelImpl
import com.dorsatix.client.ktx.checkIsNullAndToast
import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.repository.bean.store.StoreCertificationB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.Calendar
import top.zibin.luban.Luban

class CertificationUploadViewModel: BaseViewModelImpl() {

    /**
     * Holds the last successful upload result; reUpload reads both its url and its key from here.
     */
    val uploadEntity by lazy { MutableLiveData<UploadImageResultB>() }
    /**
     * Selects the resubmission target in reUpload: 0 for licence, 1 for permit; any other value
     * sends nothing.
     */
    var type = 0

    /**
     * Passed unchanged as the first argument to both re-upload calls.
     */
    var id = -1

    fun uploadImage(mView: CertificationUploadContract.View, filePath: String) {
        // Uses the same key that onStart later registers with addDisposable.
        if (!isDisposable("uploadImage"))
            return

        val customFlag = "1"
        Flowable.just(filePath)
            .observeOn(Schedulers.io())
            .map {
                // Luban's get() compresses synchronously and returns a list of files, so this step
                // runs on the io scheduler.
                Luban.with(mView.context).load(it).get()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                var file: File? = null
                try {
                    // An empty result list throws here, and the catch falls back to uploading the
                    // uncompressed file.
                    file = it[0]
                } catch (e: Exception) {
                    // no compressed result, upload the original file
                    file = File(filePath)
                }
                val customFlagRequest = MultipartBody.Part.createFormData("flagRequest", customFlag)
                // The part is named with the current epoch milliseconds plus ".jpg", whatever the
                // source file's format.
                val part = MultipartBody.Part.createFormData("file",
                    Calendar.getInstance().time.time.toString() + ".jpg",
                    RequestBody.create(MultipartBody.FORM, file))
                RepositoryFactory.remote().appRepository()
                    .uploadImage(
                        1,
                        customFlagRequest,
                        part
                    )
                    .subscribe(object : OnRequestObserver<UploadImageResultB>(mView, "上传中...") {
                        override fun onStart(disposable: Disposable) {
                            addDisposable("uploadImage", disposable)
                        }

                        override fun onSucceed(result: UploadImageResultB?): Boolean {
                            // Publishing here is what later lets reUpload find a URL and key.
                            uploadEntity.value = result!!
                            return true
                        }
                    })
            }, { mView.hideProgressBar(); mView.toastFail(it.message) })
    }

    fun reUpload(mView: CertificationUploadContract.View) {
        val url = uploadEntity.value?.url?:""
        // Stops when no upload has stored a URL yet; a null url is treated as the empty string.
        if (url.checkIsNullAndToast("请上传图片"))
            return
        when (type) {
            0 -> reUploadStoreLicence(mView)
            1 -> reUploadStorePermit(mView)
        }
    }

    private fun reUploadStoreLicence(mView: CertificationUploadContract.View) {
        if (!isDisposable("reUploadStoreLicence"))
            return

        // The server is given only the stored key, not the file or URL.
        RequestBodyHelper().addRaw("key", uploadEntity.value?.key.toString()).build().let {
            RepositoryFactory.remote().storeRepository().reUploadStoreLicence(id, it)
                .subscribe(object : OnRequestObserver<StoreCertificationB>(mView) {
                    override fun onStart(d: Disposable) {
                        addDisposable("reUploadStoreLicence", d)
                    }

                    override fun onSucceed(result: StoreCertificationB?): Boolean {
                        mView.uploadSuccess()
                        return true
                    }
                })
        }
    }

    private fun reUploadStorePermit(mView: CertificationUploadContract.View) {
        if (!isDisposable("reUploadStoreLicence"))
            return

        RequestBodyHelper().addRaw("key", uploadEntity.value?.key.toString()).build().let {
            RepositoryFactory.remote().storeRepository().reUploadStorePermit(id, it)
                .subscribe(object : OnRequestObserver<StoreCertificationB>(mView) {
                    override fun onStart(d: Disposable) {
                        addDisposable("reUploadStoreLicence", d)
                    }

                    override fun onSucceed(result: StoreCertificationB?): Boolean {
                        mView.uploadSuccess()
                        return true
                    }
                })
        }
    }


}
