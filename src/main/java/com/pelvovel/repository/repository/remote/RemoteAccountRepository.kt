/*
 * Declares the account endpoints as a Retrofit service: each method maps to one HTTP call and
 * returns an RxJava Observable that emits the parsed reply. Most replies are wrapped in
 * NormalResponseB with the payload type as its parameter, while the two ID card calls use
 * VoiceResponseB. Request bodies arrive already built as RequestBody, so the caller chooses their
 * encoding. Paths starting with a slash resolve against the Retrofit base URL. Annotations holding
 * a full URL go to that host regardless of the base.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.account.User4WeChatB
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.me.IdCardBackInfoB
import com.pelvovel.repository.bean.me.IdCardFrontInfoB
import com.pelvovel.repository.bean.search.VoiceResponseB
import com.pelvovel.repository.bean.user.AuthenticationInfoB
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface RemoteAccountRepository{

    //region account相关

    // 绑定手机号
    @POST("/api/auth/app/bind/phone")
    fun bindPhone(@Body body: RequestBody): Observable<NormalResponseB<UserB>>

    //发送短信验证码
    @GET("https://client.shop.example/api/phone/code")
    fun getVerifyCode(@Query("phone") phone: String): Observable<NormalResponseB<String>>

    // 普通登录
    @POST("/api/mobile/login")
    fun loginByAccount(@Body body: RequestBody): Observable<NormalResponseB<UserB>>

    /**
     * Emits the unread message count as an Int; setAllRead below is the PUT on the related message
     * path.
     */
    @GET("/api/client/message/not/read")
    fun getUnReadNum(): Observable<NormalResponseB<Int>>

    // 手机号注册
    @POST("https://client.shop.example/api/app/signup/phone")
    fun registerByMobile(@Body body: RequestBody): Observable<NormalResponseB<String>>

    /**
     * The same path is used with POST here to send certificate data and with GET in
     * getAuthentication to read back the audit result.
     */
    @POST("/api/client/user/audit")
    fun upLoadCertificate(@Body body: RequestBody): Observable<NormalResponseB<String>>

    @GET("/api/client/user/audit")
    fun getAuthentication(): Observable<NormalResponseB<AuthenticationInfoB>>


    // 短信登录（+手机注册）
    @POST("https://client.shop.example/api/app/sign/inorup/phone")
    fun loginByMobile(@Body body: RequestBody): Observable<NormalResponseB<UserB>>

    /**
     * This update replies with only a String payload, so the changed profile is not returned and
     * must be read again through getUserInfo if needed.
     */
    @PUT("/api/client/user/info")
    fun modifyUserInfo(@Body body: RequestBody): Observable<NormalResponseB<String>>

    @PUT("/api/client/user/bind/referees")
    fun bindInvitePerson(@Body body: RequestBody): Observable<NormalResponseB<String>>

    // 获取用户信息
    @GET("/api/client/user/")
    fun getUserInfo(): Observable<NormalResponseB<UserInfoB>>

    // 提交反馈建议
    @POST("/api/client/suggestion/")
    fun doFeedBack(@Body body: RequestBody): Observable<NormalResponseB<String>>

    // 微信登录
    @POST("https://client.shop.example/api/auth/v2/app/login")
    fun loginByWeChat(@Body body: RequestBody): Observable<NormalResponseB<User4WeChatB>>

    // 获取token
    @GET("/api/business/merchant/freetoken")
    fun getToken(): Observable<NormalResponseB<String>>


    /**
     * Unlike loginByWeChat, this uses a relative path, so it goes to the base URL, and it returns
     * only a String payload instead of a user bean.
     */
    @PUT("/api/client/user/wetChat/info")
    fun bindWeChat(@Body body: RequestBody): Observable<NormalResponseB<String>>

    @PUT("/api/client/user/modify/phone")
    fun modifyPhone(@Body body: RequestBody): Observable<NormalResponseB<String>>

    @PUT("/api/client/message/read")
    fun setAllRead(): Observable<NormalResponseB<String>>

    @PUT("/api/business/merchant/password")
    fun modifyPwd(@Body body: RequestBody): Observable<NormalResponseB<String>>

    @GET("/api/voice/token")
    fun getVoiceToken():Observable<NormalResponseB<String>>

    //huawei
    @POST("https://ais.cn-north-1.myhuaweicloud.com/v1.0/ocr/id-card")
    fun ocrIdCardFront(@Header("X-Auth-Token") token:String,@Body body: RequestBody): Observable<VoiceResponseB<IdCardFrontInfoB>>

    /**
     * Same URL as ocrIdCardFront; only the parsed response type differs. The token goes in the
     * X-Auth-Token header on each call, and the reply uses VoiceResponseB rather than
     * NormalResponseB.
     */
    @POST("https://ais.cn-north-1.myhuaweicloud.com/v1.0/ocr/id-card")
    fun ocrIdCardBack(@Header("X-Auth-Token") token:String,@Body body: RequestBody): Observable<VoiceResponseB<IdCardBackInfoB>>



}
