/*
 * Retrofit service for messages: the shop message call returns a plain list of StoreSettleResultB,
 * while the general list is paged through page and size queries into PageB<MessageB>.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.message.MessageB
import com.pelvovel.repository.bean.store.StoreSettleResultB
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface RemoteMessageRepository{

    @GET("/api/client/message/shop")
    fun getStoreMessage(): Observable<NormalResponseB<List<StoreSettleResultB>>>

    @GET("/api/client/message/")
    fun getMessageList(@Query("page") index: Int, @Query("size") pageSize: Int): Observable<NormalResponseB<PageB<MessageB>>>

}
