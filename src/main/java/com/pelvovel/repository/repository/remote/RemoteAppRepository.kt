/*
 * Retrofit service for image upload and the Android version check, both returning NormalResponseB
 * through an RxJava Observable. Upload is a multipart POST whose path segment is the integer flag,
 * carrying two caller-built parts: a flag part and the file part.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.repository.bean.app.CheckVersionB
import com.pelvovel.repository.bean.base.NormalResponseB
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface RemoteAppRepository{

    // 图片上传
    @Multipart
    @POST("/api/fileupload/{flag}")
    fun uploadImage(
        @Path("flag") flag: Int,
        @Part flagRequest: MultipartBody.Part,
        @Part file: MultipartBody.Part
    ): Observable<NormalResponseB<UploadImageResultB>>

    @GET("/api/version/android")
    fun checkUpdate(): Observable<NormalResponseB<CheckVersionB>>


}
