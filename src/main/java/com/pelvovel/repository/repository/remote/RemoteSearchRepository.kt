/*
 * Retrofit declarations for the search and voice features. The hot-search list and the voice token
 * come from the app's own API. The speech calls post a caller-built body to an absolute external
 * URL.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.search.HotSearchInfoB
import com.pelvovel.repository.bean.search.VoiceResponseB
import com.pelvovel.repository.bean.search.VoiceResultB

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface RemoteSearchRepository {



    @GET("/api/client/shop/hotSearch")
    fun getHotSearch(): Observable<NormalResponseB<List<HotSearchInfoB>>>

    @GET("/api/voice/token")
    fun getVoiceToken(): Observable<NormalResponseB<String>>


    /**
     * A full URL in the annotation replaces the Retrofit base URL for this call. The caller's
     * token is sent in the X-Auth-Token header.
     */
    @POST("https://ais.cn-north-1.myhuaweicloud.com/v1.0/ais/subscribe")
    fun openVoice(@Header("X-Auth-Token") token: String, @Body body: RequestBody): Observable<VoiceResponseB<VoiceResultB>>

    @POST("https://ais.cn-north-1.myhuaweicloud.com/v1.0/voice/asr/sentence")
    fun getVoiceToWords(@Header("X-Auth-Token") token: String, @Body body: RequestBody): Observable<VoiceResponseB<VoiceResultB>>

    /**
     * 开通语音后语音转换
     */
    @POST("https://ais.cn-north-1.myhuaweicloud.com/v1.0/voice/asr/sentence")
    fun getVoiceToWords(@Body body: RequestBody): Observable<VoiceResponseB<VoiceResultB>>

}
