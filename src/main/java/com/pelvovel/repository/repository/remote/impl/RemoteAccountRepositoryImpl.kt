/*
 * Implements the account repository by forwarding each call to a Retrofit proxy built from the
 * same RemoteAccountRepository interface, so that interface serves both as the contract callers
 * use and as the HTTP service definition. Each method picks one of the RetrofitClient instances,
 * creates the proxy, calls the method of the same name with the same arguments, and applies the
 * RxSchedulers.toMain() transformer before returning the Observable. Nothing is kept between calls
 * except the lazily built shared instance.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.account.User4WeChatB
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.me.IdCardBackInfoB
import com.pelvovel.repository.bean.me.IdCardFrontInfoB
import com.pelvovel.repository.bean.search.VoiceResponseB
import com.pelvovel.repository.bean.user.AuthenticationInfoB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteAccountRepository
import com.pelvovel.universalib.origin.rx.RxSchedulers
import io.reactivex.Observable
import okhttp3.RequestBody

class RemoteAccountRepositoryImpl : RemoteAccountRepository {
    companion object {
        /**
         * Built on first access. Kotlin's default lazy mode synchronizes initialization, so
         * callers that arrive at the same time on first access get the same object. It is typed as
         * the interface, so callers depend only on RemoteAccountRepository.
         */
        val instance: RemoteAccountRepository by lazy { RemoteAccountRepositoryImpl() }
    }

    /**
     * RetrofitClient.default.create runs on every invocation, so each request gets a fresh proxy
     * rather than a cached one. The same pattern repeats in each method below, and the client each
     * method picks decides which configured Retrofit instance sends the request.
     */
    override fun getVoiceToken(): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).getVoiceToken().compose(RxSchedulers.toMain())
    /**
     * The OCR calls use RetrofitClient.noToken and take the token as an explicit parameter that is
     * handed straight to the endpoint. The front and back variants differ only in the endpoint and
     * the response bean.
     */
    override fun ocrIdCardFront(token: String, body: RequestBody): Observable<VoiceResponseB<IdCardFrontInfoB>> = RetrofitClient.noToken.create(RemoteAccountRepository::class.java).ocrIdCardFront(token, body).compose(RxSchedulers.toMain())
    override fun ocrIdCardBack(token: String, body: RequestBody): Observable<VoiceResponseB<IdCardBackInfoB>> = RetrofitClient.noToken.create(RemoteAccountRepository::class.java).ocrIdCardBack(token, body).compose(RxSchedulers.toMain())
    override fun upLoadCertificate(body: RequestBody): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).upLoadCertificate(body).compose(RxSchedulers.toMain())
    override fun doFeedBack(body: RequestBody): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).doFeedBack(body).compose(RxSchedulers.toMain())
    override fun modifyUserInfo(body: RequestBody): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).modifyUserInfo(body).compose(RxSchedulers.toMain())
    override fun modifyPhone(body: RequestBody): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).modifyPhone(body).compose(RxSchedulers.toMain())
    override fun modifyPwd(body: RequestBody): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).modifyPwd(body).compose(RxSchedulers.toMain())
    override fun bindInvitePerson(body: RequestBody): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).bindInvitePerson(body).compose(RxSchedulers.toMain())
    override fun getAuthentication(): Observable<NormalResponseB<AuthenticationInfoB>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).getAuthentication().compose(RxSchedulers.toMain())
    override fun getToken(): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).getToken().compose(RxSchedulers.toMain())
    /**
     * loginByAccount, loginByMobile and bindPhone all yield a UserB payload, while loginByWeChat
     * yields User4WeChatB.
     */
    override fun loginByAccount(body: RequestBody): Observable<NormalResponseB<UserB>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).loginByAccount(body).compose(RxSchedulers.toMain())
    override fun getUserInfo(): Observable<NormalResponseB<UserInfoB>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).getUserInfo().compose(RxSchedulers.toMain())
    /**
     * The phone number is forwarded as given; how it is placed in the request is decided by the
     * annotations on the interface.
     */
    override fun getVerifyCode(phone: String): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).getVerifyCode(phone).compose(RxSchedulers.toMain())
    override fun loginByMobile(body: RequestBody): Observable<NormalResponseB<UserB>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).loginByMobile(body).compose(RxSchedulers.toMain())
    override fun registerByMobile(body: RequestBody): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).registerByMobile(body).compose(RxSchedulers.toMain())
    override fun loginByWeChat(body: RequestBody): Observable<NormalResponseB<User4WeChatB>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).loginByWeChat(body).compose(RxSchedulers.toMain())
    override fun bindWeChat(body: RequestBody): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).bindWeChat(body).compose(RxSchedulers.toMain())
    /**
     * Only this method uses RetrofitClient.client instead of default. Switching it would send the
     * binding request through a different Retrofit configuration.
     */
    override fun bindPhone(body: RequestBody): Observable<NormalResponseB<UserB>> = RetrofitClient.client.create(RemoteAccountRepository::class.java).bindPhone(body).compose(RxSchedulers.toMain())
    override fun getUnReadNum(): Observable<NormalResponseB<Int>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).getUnReadNum().compose(RxSchedulers.toMain())
    override fun setAllRead(): Observable<NormalResponseB<String>> = RetrofitClient.default.create(RemoteAccountRepository::class.java).setAllRead().compose(RxSchedulers.toMain())
}
