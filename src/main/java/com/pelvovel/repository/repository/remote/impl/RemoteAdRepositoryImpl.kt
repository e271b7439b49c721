/*
 * Supplies the advertising-related lists by forwarding each call to a Retrofit proxy of
 * RemoteAdRepository created from RetrofitClient.default, then applying RxSchedulers.toMain(). The
 * private constructor leaves the lazily built companion instance as the only way to get the
 * repository.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.ad.HotTopicB
import com.pelvovel.repository.bean.ad.ToDayRecommendAdB
import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteAdRepository
import com.pelvovel.universalib.origin.rx.RxSchedulers
import io.reactivex.Observable

class RemoteAdRepositoryImpl private constructor() : RemoteAdRepository {
    companion object {
        val instance: RemoteAdRepository by lazy { RemoteAdRepositoryImpl() }
    }

    /**
     * Both endpoints return MutableList payloads inside NormalResponseB, which are passed on
     * unchanged.
     */
    override fun getToDayRecommendAd(): Observable<NormalResponseB<MutableList<ToDayRecommendAdB>>> = RetrofitClient.default.create(RemoteAdRepository::class.java).getToDayRecommendAd().compose(RxSchedulers.toMain())
    override fun getHotTopic(): Observable<NormalResponseB<MutableList<HotTopicB>>> = RetrofitClient.default.create(RemoteAdRepository::class.java).getHotTopic().compose(RxSchedulers.toMain())
}
