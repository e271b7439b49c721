/*
 * Forwards search requests to the server by building a RemoteSearchRepository service on each call
 * and applying RxSchedulers.toMain() to the Observable it returns. The three voice methods pass
 * their RequestBody through untouched and return results wrapped in VoiceResponseB, while the
 * token and hot-search calls return NormalResponseB. All calls go through RetrofitClient.default
 * except the getVoiceToWords overload that takes a token, which uses RetrofitClient.noToken.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.search.HotSearchInfoB
import com.pelvovel.repository.bean.search.VoiceResponseB
import com.pelvovel.repository.bean.search.VoiceResultB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteSearchRepository
import com.pelvovel.universalib.origin.rx.RxSchedulers

import io.reactivex.Observable

import okhttp3.RequestBody

class RemoteSearchRepositoryImpl : RemoteSearchRepository {


    companion object {

        /**
         * Lazily created on first access, using Kotlin's default synchronized lazy mode.
         */
        val instance: RemoteSearchRepository by lazy { RemoteSearchRepositoryImpl() }

    }

    override fun getVoiceToWords(body: RequestBody): Observable<VoiceResponseB<VoiceResultB>> {
        return RetrofitClient.default.create(RemoteSearchRepository::class.java)
                .getVoiceToWords(body)
                .compose(RxSchedulers.toMain())
    }

    override fun openVoice(token: String, body: RequestBody): Observable<VoiceResponseB<VoiceResultB>> {
        return RetrofitClient.default.create(RemoteSearchRepository::class.java)
                .openVoice(token, body)
                .compose(RxSchedulers.toMain())
    }

    /**
     * Unlike the body-only overload, this one passes the token explicitly and builds its service
     * from RetrofitClient.noToken instead of RetrofitClient.default.
     */
    override fun getVoiceToWords(token: String, body: RequestBody): Observable<VoiceResponseB<VoiceResultB>> {
        return RetrofitClient.noToken.create(RemoteSearchRepository::class.java)
                .getVoiceToWords(token, body)
                .compose(RxSchedulers.toMain())
    }

    override fun getVoiceToken(): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteSearchRepository::class.java)
                .getVoiceToken()
                .compose(RxSchedulers.toMain())
    }

    override fun getHotSearch(): Observable<NormalResponseB<List<HotSearchInfoB>>> {
        return RetrofitClient.default.create(RemoteSearchRepository::class.java)
                .getHotSearch()
                .compose(RxSchedulers.toMain())
    }
}
