/*
 * Retrofit service for reading, posting, reporting and deleting evaluations of goods, shops and
 * orders, each returning an RxJava Observable. Ids go into the URL path, and list calls page with
 * page and size queries.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.comment.CommentTagB
import com.pelvovel.repository.bean.comment.GoodsCommentB
import com.pelvovel.repository.bean.store.StoreTagB
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RemoteCommentRepository{

    @GET("/api/client/evaluate/tag")
    fun getCommentTags(): Observable<NormalResponseB<List<CommentTagB>>>


    @POST("/api/client/evaluate/commodity/{id}")
    fun postComment4Goods(
        @Path("id") id: Int, @Body body: RequestBody
    ): Observable<NormalResponseB<String>>

    @GET("/api/client/evaluate/commodity/{id}")
    fun getCommentList4Goods(
        @Path("id") id: Int, @Query("page") page: Int, @Query("size") size: Int
    ): Observable<NormalResponseB<PageB<GoodsCommentB>>>

    /**
     * Unlike getCommentList4Goods, this reply is parsed straight into PageB with no
     * NormalResponseB wrapper, so its JSON must carry the page fields at the top level.
     */
    @GET("/api/client/evaluate/shop/{id}")
    fun getCommentList4Store(
        @Path("id") id: Int, @Query("page") page: Int, @Query("size") size: Int
    ): Observable<PageB<GoodsCommentB>>

    /**
     * Tags for one shop, keyed by shopId in the path, whereas getCommentTags takes no argument.
     */
    @GET("/api/client/evaluate/tag/{shopId}")
    fun getStoreTags(@Path("shopId") shopId: Int): Observable<NormalResponseB<List<StoreTagB>>>


    /**
     * Shop and order posts use the v2 path prefix while the goods post does not; each sends a
     * caller-built body and gets back a String payload.
     */
    @POST("/api/client/evaluate/v2/shop/{id}")
    fun postComment4Store(
        @Path("id") id: Int, @Body body: RequestBody
    ): Observable<NormalResponseB<String>>

    @POST("/api/client/evaluate/v2/order/{id}")
    fun postComment4Order(
        @Path("id") id: Int, @Body body: RequestBody
    ): Observable<NormalResponseB<String>>

    @POST("/api/client/evaluate/report/{id}")
    fun reportComment(@Path("id") id: Int): Observable<NormalResponseB<String>>

    @DELETE("/api/client/evaluate/{id}")
    fun deleteComment(@Path("id") id: Int): Observable<NormalResponseB<String>>


}
