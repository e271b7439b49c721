/*
 * Drives the first settlement step by issuing remote repository requests and pushing their results
 * to the view passed to the constructor. Each request runs only when isDisposable passes for its
 * own string key, and its onStart registers the subscription under that same key via
 * addDisposable, so the two key strings in each method must stay identical. Hot cities are cached
 * in a field after the first non-null response and reused on later calls. The logo is compressed
 * on an IO thread before a multipart upload, and the store info is sent as a JSON body.
 */
package com.dorsatix.client.module.store.settle.step1

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.repository.bean.store.StoreBasicInfoB
import com.pelvovel.repository.bean.store.StoreCityB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import com.zaaach.citypicker.model.HotCity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Calendar

import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban

/**
 * Holds the view that receives every result, progress message and error message from the requests
 * below.
 */
class StoreSettleStep1PresenterImpl constructor(var mView: StoreSettleStep1Contract.View) :
    BasePresenterImpl(), StoreSettleStep1Contract.Presenter {
    /**
     * Holds picker entries converted from StoreCityB. It stays null until the first non-null
     * response, after which getHotCity answers from it without a network call.
     */
    private var hotCity: ArrayList<HotCity>? = null

    override fun getHotCity() {
        // A cached list skips the request entirely, so the picker reopens without waiting on the
        // network.
        if (null != hotCity) {
            mView.showCityPicker(hotCity!!)
        } else if (isDisposable("getHotCity")) {
            RepositoryFactory
                .remote()
                .storeRepository()
                .getHotCity()
                .subscribe(object : OnRequestObserver<List<StoreCityB>>() {
                    override fun onStart(disposable: Disposable) {
                        // Registered under the same key that the isDisposable check above uses.
                        addDisposable("getHotCity", disposable)
                    }

                    override fun onSucceed(result: List<StoreCityB>?): Boolean {
                        // A null response shows nothing and leaves any existing cache untouched.
                        if (null != result) {
                            if (hotCity == null) {
                                hotCity = ArrayList()
                            } else {
                                // Clearing before refilling keeps an earlier fill from leaving
                                // duplicate entries.
                                hotCity!!.clear()
                            }

                            result.forEach {
                                // Maps each city to a HotCity with its name, an empty second field
                                // and the numeric id as text; for example, id 12 becomes "12".
                                hotCity!!.add(
                                    HotCity(
                                        it.name,
                                        "",
                                        it.id.toString()
                                    )
                                )
                            }

                            mView.showCityPicker(hotCity!!)
                        }
                        return true
                    }

                })
        }


    }

    override fun uploadImage(logoPath: String) {
        if (!isDisposable("uploadImage")) {
            return
        }
        //splite the thread to handle the image,
        //a bit trick of using io thread here,
        //because Luban load the image synchronized
        Flowable.just(logoPath)
            .observeOn(Schedulers.io())
            .map(object : Function<String, List<File>> {
                // Uses the view's context. If compression throws here, the upload is skipped and
                // the error consumer at the end hides the progress bar and toasts the message.
                override fun apply(t: String): List<File> {
                    return Luban.with(mView.getContext()).load(t).get()
                }

            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<File>> {
                override fun accept(t: List<File>?) {
                    try {
                        // Takes the first compressed file. A null or empty list throws here, and
                        // the upload then falls back to the uncompressed original at logoPath.
                        t!![0]
                    } catch (e: Exception) {
                        File(logoPath)
                    }.let {
                        // The flagRequest form field is sent with the value "0" on every upload.
                        val part = MultipartBody.Part.createFormData(
                            "flagRequest", "0"
                        )

                        // The file part is named from the current epoch milliseconds; for example,
                        // 1700000000123 gives 1700000000123.jpg.
                        val now = Calendar.getInstance().time
                        val pic = MultipartBody.Part
                            .createFormData(
                                "file", "${now.time}.jpg",
                                RequestBody.create(MultipartBody.FORM, it)
                            )
                        // The inner upload registers under "uploadImage", the key checked at the
                        // top of this method, and its observer is built with the view and an
                        // "uploading" progress message.
                        RepositoryFactory.remote().appRepository()
                            .uploadImage(0, part, pic)
                            .subscribe(object :
                                OnRequestObserver<UploadImageResultB>(mView, "上传中...") {
                                override fun onStart(disposable: Disposable) {
                                    addDisposable("uploadImage", disposable)
                                }

                                override fun onSucceed(result: UploadImageResultB?): Boolean {
                                    // The view displays the URL returned by the server as the
                                    // logo.
                                    mView.showLogo(result!!.url!!)
                                    return true
                                }

                            })
                    }
                }

            }, Consumer { mView.hideProgressBar(); mView.toastFail(it.message) })
    }

    override fun uploadStoreInfo(info: StoreBasicInfoB) {
        if (!isDisposable("uploadStoreInfo")) {
            return
        }
        // The info object is serialized with toJson, and RequestBodyHelper wraps the result as the
        // request body.
        RepositoryFactory.remote().storeRepository()
            .uploadStoreInfo(RequestBodyHelper().build(info.toJson()))
            .subscribe(object : OnRequestObserver<StoreBasicInfoB>(mView) {
                override fun onStart(disposable: Disposable) {
                    addDisposable("uploadStoreInfo", disposable)
                }

                override fun onSucceed(result: StoreBasicInfoB?): Boolean {
                    // The next tab receives the StoreBasicInfoB returned by the server, not the
                    // object that was submitted.
                    mView.switch2NextTab(result!!)
                    return true
                }
            })
    }

    override fun getAgreement() {
        if (!isDisposable("getAgreement")) {
            return
        }
        // Requests the agreement by a fixed title string.
        RepositoryFactory.remote().storeRepository()
            .getStoreAgreement("大多数商家入驻协议")
            .subscribe(object : OnRequestObserver<StoreAgreementB>(mView) {
                override fun onStart(disposable: Disposable) {
                    addDisposable("getAgreement", disposable)
                }

                override fun onSucceed(result: StoreAgreementB?): Boolean {
                    // A null response is replaced with a default StoreAgreementB, so every success
                    // opens the web page.
                    mView.jump2WebPage(result ?: StoreAgreementB())
                    return true
                }

            })
    }
}
