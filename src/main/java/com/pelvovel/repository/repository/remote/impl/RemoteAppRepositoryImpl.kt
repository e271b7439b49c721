/*
 * Handles image upload and update checks by delegating each call to a Retrofit proxy of
 * RemoteAppRepository built from RetrofitClient.default, with RxSchedulers.toMain() applied to the
 * result. A private constructor and a lazy companion instance make the shared instance the only
 * entry point.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.repository.bean.app.CheckVersionB
import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteAppRepository
import com.pelvovel.universalib.origin.rx.RxSchedulers
import io.reactivex.Observable
import okhttp3.MultipartBody

class RemoteAppRepositoryImpl private constructor() : RemoteAppRepository {
    companion object {
        val instance: RemoteAppRepository by lazy { RemoteAppRepositoryImpl() }
    }

    /**
     * The Int flag and both multipart parts are forwarded unchanged, so the caller must build the
     * parts.
     */
    override fun uploadImage(flag: Int, flagRequest: MultipartBody.Part, file: MultipartBody.Part): Observable<NormalResponseB<UploadImageResultB>> = RetrofitClient.default.create(RemoteAppRepository::class.java).uploadImage(flag, flagRequest, file).compose(RxSchedulers.toMain())
    override fun checkUpdate(): Observable<NormalResponseB<CheckVersionB>> = RetrofitClient.default.create(RemoteAppRepository::class.java).checkUpdate().compose(RxSchedulers.toMain())
}
