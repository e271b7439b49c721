/*
 * Retrofit service for goods. Client paths list and read goods, while the business paths add,
 * edit, list or delist, and delete them. Every business write answers NormalResponseB<BaseB>.
 * Status changes put both the id and an integer putawayStatus into the path.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.universalib.origin.BaseB
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RemoteGoodsRepository{

    //region 商品
    @GET("/api/business/commodity/tags")
    fun getTags(): Observable<NormalResponseB<List<String>>>

    /**
     * The id fills the shop commodities path, and the result comes back paged as PageB according
     * to the page and size queries.
     */
    @GET("/api/client/shop/commodities/{id}")
    fun getGoodsList(
        @Path("id") id: Int, @Query("page") page: Int, @Query("size") size: Int
    ): Observable<NormalResponseB<PageB<GoodsItemB>>>

    @GET("/api/client/shop/commodity/{id}")
    fun getGoodsInfo(@Path("id") id: Int): Observable<NormalResponseB<GoodsItemB>>

    // 编辑商品
    @PUT("/api/business/commodity/{id}")
    fun modifyGoodInfo(@Path("id") id: Int, @Body body: RequestBody): Observable<NormalResponseB<BaseB>>

    //新建商品
    @POST("/api/business/commodity")
    fun addGood(@Body body: RequestBody): Observable<NormalResponseB<BaseB>>

    // 上/下架商品
    @PUT("/api/business/commodity/{id}/{putawayStatus}")
    fun modifyGoodStatus(@Path("id") id: Int, @Path("putawayStatus") putawayStatus: Int): Observable<NormalResponseB<BaseB>>

    // 商品删除
    @DELETE("/api/business/commodity/{id}")
    fun deleteGood(@Path("id") id: Int): Observable<NormalResponseB<BaseB>>



}
