/*
 * Retrofit declarations for wallet data: red-envelope records for a user or a shop, award totals
 * and award lists, withdrawal records and the withdraw action. Each call returns an Observable of
 * NormalResponseB. getBonusList and getBonusShopList are overloaded, and the longer overloads add
 * year and month filters on the same paths.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.wallet.AwardInfoB
import com.pelvovel.repository.bean.wallet.BonusInfoB
import com.pelvovel.repository.bean.wallet.WalletInviteInfoB
import com.pelvovel.repository.bean.wallet.WithdrawInfo
import com.pelvovel.repository.bean.wallet.WithdrawRecordInfoB

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RemoteWalletRepository {


    @GET("/api/client/user/check/wetchat/info")
    fun getIsBindWeChat():Observable<NormalResponseB<String>>

    /**
     * The Kotlin names index and pageSize are sent under the query keys page and size. The userId
     * is placed in the path.
     */
    @GET("/api/client/order/redrecord/{userId}")
    fun getBonusList(@Path("userId") id: Int,
                     @Query("page") index: Int,
                     @Query("size") pageSize: Int): Observable<NormalResponseB<PageB<BonusInfoB>>>

    @GET("/api/client/order/shop/redrecord/{shopId}")
    fun getBonusShopList(@Path("shopId") id: Int,
                     @Query("page") index: Int,
                     @Query("size") pageSize: Int):Observable<NormalResponseB<PageB<BonusInfoB>>>

    /**
     * Same path as the shorter overload. The year and month are inserted before page and size in
     * the query string.
     */
    @GET("/api/client/order/redrecord/{userId}")
    fun getBonusList(@Path("userId") id: Int,
                     @Query("year") year:Int,
                     @Query("month")month:Int,
                     @Query("page") index: Int,
                     @Query("size") pageSize: Int): Observable<NormalResponseB<PageB<BonusInfoB>>>

    @GET("/api/client/order/shop/redrecord/{shopId}")
    fun getBonusShopList(@Path("shopId") id: Int,
                         @Query("year") year:Int,
                         @Query("month")month:Int,
                         @Query("page") index: Int,
                         @Query("size") pageSize: Int):Observable<NormalResponseB<PageB<BonusInfoB>>>

    @GET("/api/client/order/awardData")
    fun getAwardInfo(): Observable<NormalResponseB<AwardInfoB>>

    /**
     * The award lists share the page, size and order parameters, differ only in path, and all
     * parse into PageB of WalletInviteInfoB.
     */
    @GET("/api/client/order/v2/referrer")
    fun getAwardList(@Query("page") index: Int,
                     @Query("size") pageSize: Int,
                     @Query("order") order: Int): Observable<NormalResponseB<PageB<WalletInviteInfoB>>>

    @GET("/api/client/order/v2/consume/award")
    fun getPayAwardList(@Query("page") index: Int,
                     @Query("size") pageSize: Int,
                     @Query("order") order: Int): Observable<NormalResponseB<PageB<WalletInviteInfoB>>>

    @GET("/api/client/order/v2/shop/award")
    fun getInviteBusinessAwardList(@Query("page") index: Int,
                        @Query("size") pageSize: Int,
                        @Query("order") order: Int): Observable<NormalResponseB<PageB<WalletInviteInfoB>>>

    @GET("/api/client/order/withdraws")
    fun getWithdrawList(@Query("page") index: Int,
                        @Query("size") pageSize: Int): Observable<NormalResponseB<PageB<WithdrawRecordInfoB>>>


    @GET("/api/client/order/withdraw/data")
    fun getWithdrawInfo(): Observable<NormalResponseB<WithdrawInfo>>

    /**
     * The withdrawal details travel in the caller-built RequestBody. Only a String payload comes
     * back.
     */
    @POST("/api/client/order/withdraw")
    fun doWithdraw(@Body body: RequestBody): Observable<NormalResponseB<String>>

}
