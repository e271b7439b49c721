/*
 * Retrofit service for orders and payment, each call a GET returning an RxJava Observable. The pay
 * calls pass the order id in the path and the price as a Double query.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.bill.Pay2StoreBillB
import com.pelvovel.repository.bean.order.OrderInfoB
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RemoteOrderRepository{
    @GET("/api/client/order/")
    fun getOrderList(
        @Query("page") index: Int, @Query("size") pageSize: Int
    ): Observable<NormalResponseB<PageB<OrderInfoB>>>

    /**
     * Overload of the same path that adds year and month queries; the shorter overload sends
     * neither.
     */
    @GET("/api/client/order/")
    fun getOrderList(
        @Query("page") index: Int,
        @Query("size") pageSize: Int,
        @Query("year") year: Int,
        @Query("month") month: Int
    ): Observable<NormalResponseB<PageB<OrderInfoB>>>

    // 余额支付
    @GET("/api/client/order/change/pay/{id}")
    fun payByBalance(
        @Path("id") id: Int, @Query("price") price: Double
    ): Observable<NormalResponseB<String>>

    @GET("/api/client/order/app/pay/{id}")
    fun payByWeChat(
        @Path("id") id: Int, @Query("price") price: Double
    ): Observable<NormalResponseB<Pay2StoreBillB>>

    /**
     * Sends the money amount as a Double query for the shop in the path and gets back a String
     * payload.
     */
    @GET("/api/client/order/bounty/{shopId}")
    fun getRewardMoney(
        @Path("shopId") shopId: Int, @Query("money") money: Double
    ): Observable<NormalResponseB<String>>


}
