/*
 * Retrofit service that fetches two lists, banners and hot shop themes, each emitted as a mutable
 * list inside NormalResponseB through an RxJava Observable.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.ad.HotTopicB
import com.pelvovel.repository.bean.ad.ToDayRecommendAdB
import com.pelvovel.repository.bean.base.NormalResponseB
import io.reactivex.Observable
import retrofit2.http.GET

interface RemoteAdRepository{

    @GET("/api/client/banner/")
    fun getToDayRecommendAd(): Observable<NormalResponseB<MutableList<ToDayRecommendAdB>>>

    @GET("/api/client/shop/hot/theme")
    fun getHotTopic(): Observable<NormalResponseB<MutableList<HotTopicB>>>


}
