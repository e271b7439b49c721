/*
 * Retrofit declarations for the store feature: store registration and profile, certificates,
 * categories, home page data, like and focus toggles, paged listings and keyword search,
 * evaluations, agreements and invite lists. Every method returns an Observable of NormalResponseB
 * around its payload, and the paged lists wrap the items in PageB. Paths start with a slash, so
 * Retrofit resolves them against the host of the base URL. The interface holds no state, and each
 * call is independent of the others.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.repository.bean.goods.GoodRecommendB
import com.pelvovel.repository.bean.store.FoodSafetyArchive
import com.pelvovel.repository.bean.store.StoreActPwdB
import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.repository.bean.store.StoreBasicInfoB
import com.pelvovel.repository.bean.store.StoreCategoryAllB
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.repository.bean.store.StoreCertificationB
import com.pelvovel.repository.bean.store.StoreCertificationInfoB
import com.pelvovel.repository.bean.store.StoreCityB
import com.pelvovel.repository.bean.store.StoreGoodItemB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.bean.store.StoreSettleB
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

interface RemoteStoreRepository {

    /**
     * The shopId is placed in the path, so 12 becomes /api/client/shop/check/auth/12. The payload
     * is a Boolean.
     */
    @GET("/api/client/shop/check/auth/{shopId}")
    fun checkAuth(@Path("shopId") shopId:Int): Observable<NormalResponseB<Boolean>>

    /**
     * No id goes in the path. The caller's RequestBody supplies both the content and its media
     * type.
     */
    @POST("/api/client/shop/basicinformation")
    fun uploadStoreInfo(@Body body: RequestBody): Observable<NormalResponseB<StoreBasicInfoB>>

    @GET("/api/client/shop/basicinfo/{id}")
    fun getBasicInfo(@Path("id") id: Int): Observable<NormalResponseB<StoreBasicInfoB>>

    /**
     * This path is shared with getCertification: POST uploads, GET reads back. The two calls parse
     * into different beans, StoreCertificationInfoB here and StoreCertificationB there.
     */
    @POST("/api/client/shop/certificateinfo/{id}")
    fun uploadStoreCertification(@Path("id") id: Int, @Body body: RequestBody): Observable<NormalResponseB<StoreCertificationInfoB>>

    /**
     * PUT replaces the business licence of store id, answered with the same StoreCertificationB
     * bean as getCertification.
     */
    @PUT("/api/client/shop/businesslicence/{id}")
    fun reUploadStoreLicence(@Path("id") id: Int, @Body body: RequestBody): Observable<NormalResponseB<StoreCertificationB>>

    @PUT("/api/client/shop/permit/{id}")
    fun reUploadStorePermit(@Path("id") id: Int, @Body body: RequestBody): Observable<NormalResponseB<StoreCertificationB>>

    @GET("/api/client/shop/foodSafetyRecordRoom/{id}")
    fun getStoreFoodSafetyArchive(@Path("id") id: Int): Observable<NormalResponseB<FoodSafetyArchive>>


    @GET("/api/client/shop/certificateinfo/{id}")
    fun getCertification(@Path("id") id: Int): Observable<NormalResponseB<StoreCertificationB>>
    /**
     * This PUT shares its path with getBasicInfo's GET. Only BaseB is parsed from the answer, so
     * the updated info is not returned.
     */
    @PUT("/api/client/shop/basicinfo/{id}")
    fun modifyBasicInfo(@Path("id") id: Int, @Body body: RequestBody): Observable<NormalResponseB<BaseB>>

    /**
     * Unlike getShopTypePrimary, this call and getStoreTypeAll need an id in the path.
     */
    @GET("/api/client/shop/child/shopType/{id}")
    fun getShopTypeSecondary(@Path("id") id: Int): Observable<NormalResponseB<List<StoreCategoryB>>>

    @GET("/api/client/shop/parent/shopType")
    fun getShopTypePrimary(): Observable<NormalResponseB<List<StoreCategoryPrimaryB>>>

    @GET("/api/client/shop/allchild/shopType/{id}")
    fun getStoreTypeAll(@Path("id") id: Int): Observable<NormalResponseB<List<StoreCategoryAllB>>>

    @GET("/api/client/shop/environmental/images/{id}")
    fun getEnvironmentImages(@Path("id") id: Int): Observable<NormalResponseB<List<ImageB>>>

    @GET("/api/client/shop/homepage/{id}")
    fun getHomePage(@Path("id") id: Int): Observable<NormalResponseB<StoreHomePageInfoB>>


    @GET("/api/client/shop/merchant/{id}")
    fun getActPwd(@Path("id") id: Int): Observable<NormalResponseB<StoreActPwdB>>

    /**
     * Like and focus each pair a POST with a DELETE on the same path. These four take shopId as
     * Long, while most other store calls use Int.
     */
    @POST("/api/client/shop/like/{shopId}")
    fun likeStore(@Path("shopId") shopId: Long): Observable<NormalResponseB<String>>

    @DELETE("/api/client/shop/like/{shopId}")
    fun unLikeStore(@Path("shopId") shopId: Long): Observable<NormalResponseB<String>>

    @POST("/api/client/shop/focus/{shopId}")
    fun focusStore(@Path("shopId") shopId: Long): Observable<NormalResponseB<String>>

    @DELETE("/api/client/shop/focus/{shopId}")
    fun unFocusStore(@Path("shopId") shopId: Long): Observable<NormalResponseB<String>>

    @GET("/api/client/shop/recommend/commodities/{id}")
    fun getRecommendGoods(@Path("id") id: Int): Observable<NormalResponseB<List<GoodRecommendB>>>

    /**
     * The path ends in a slash, which Retrofit keeps. The seven query values are appended in
     * declared order, for example page 1, size 20, orderType 0, latitude 31.5 gives
     * ?page=1&size=20&orderType=0&city=...&latitude=31.5&longitude=...&shopType=....
     */
    @GET("/api/client/shop/")
    fun getStoreList(@Query("page") page: Int,
                     @Query("size") size: Int,
                     @Query("orderType") orderType: Int,
                     @Query("city") city: String,
                     @Query("latitude") latitude: Double,
                     @Query("longitude") longitude: Double,
                     @Query("shopType") shopType: Int): Observable<NormalResponseB<PageB<StoreItemB>>>

    /**
     * The recommend, focus and near lists take the same five query values and differ only in path.
     * They all parse into PageB of StoreItemB.
     */
    @GET("/api/client/shop/recommend")
    fun getStore4Recommend(@Query("page") page: Int,
                           @Query("size") size: Int,
                           @Query("city") city: String,
                           @Query("latitude") latitude: Double,
                           @Query("longitude") longitude: Double): Observable<NormalResponseB<PageB<StoreItemB>>>

    @GET("/api/client/shop/focus")
    fun getStore4Focus(@Query("page") page: Int,
                       @Query("size") size: Int,
                       @Query("city") city: String,
                       @Query("latitude") latitude: Double,
                       @Query("longitude") longitude: Double): Observable<NormalResponseB<PageB<StoreItemB>>>

    @GET("/api/client/shop/nearShop")
    fun getStore4Near(@Query("page") page: Int,
                      @Query("size") size: Int,
                      @Query("city") city: String,
                      @Query("latitude") latitude: Double,
                      @Query("longitude") longitude: Double): Observable<NormalResponseB<PageB<StoreItemB>>>


    /**
     * This call mixes a path id with query values. For id 5, type 0, page 1 and size 10 the
     * request is /api/client/evaluate/shop/5?type=0&page=1&size=10.
     */
    @GET("/api/client/evaluate/shop/{id}")
    fun getStoreEvaluation(@Path("id") id: Int,
                           @Query("type") type: Int,
                           @Query("page") page: Int,
                           @Query("size") size: Int): Observable<NormalResponseB<PageB<StoreCommentB>>>

    @GET("/api/client/shop/hotCity")
    fun getHotCity(): Observable<NormalResponseB<List<StoreCityB>>>

    /**
     * Retrofit encodes the title as a query value, so it may contain characters that are not
     * URL-safe.
     */
    @GET("/api/client/shop/agreement")
    fun getStoreAgreement(@Query("title") title: String): Observable<NormalResponseB<StoreAgreementB>>

    /**
     * This call and getStoreSettleListInDirect use the same page and size parameters but different
     * paths.
     */
    @GET("/api/client/shop/invite/shop")
    fun getStoreSettleList(@Query("page") page: Int,
                           @Query("size") size: Int): Observable<NormalResponseB<PageB<StoreSettleB>>>

    @GET("/api/client/shop/indirect/invite/shop")
    fun getStoreSettleListInDirect(@Query("page") page: Int,
                                   @Query("size") size: Int): Observable<NormalResponseB<PageB<StoreSettleB>>>

    /**
     * Besides paging and location, this call sends a numeric shopId and a textual shopTypeName.
     */
    @GET("/api/client/shop/guess/like")
    fun getStoreFavorite(@Query("page") page: Int,
                         @Query("size") size: Int,
                         @Query("city") city: String,
                         @Query("shopId") shopId: Int,
                         @Query("latitude") latitude: Double,
                         @Query("longitude") longitude: Double,
                         @Query("shopTypeName") shopTypeName: String): Observable<NormalResponseB<PageB<StoreItemB>>>

    /**
     * The payload is a plain List rather than a PageB, so this call has no paging.
     */
    @GET("/api/client/shop/good/shop")
    fun getGoodStores(@Query("city")city:String):Observable<NormalResponseB<List<StoreGoodItemB>>>

    /**
     * It takes the same query set as the location lists plus a keyword, which Retrofit encodes as
     * a query value.
     */
    @GET("/api/client/shop/findShopByKeyword")
    fun searchStore(@Query("page") page: Int,
                    @Query("size") size: Int,
                    @Query("city") city: String,
                    @Query("latitude") latitude: Double,
                    @Query("longitude") longitude: Double,
                    @Query("keyword") keyword: String): Observable<NormalResponseB<PageB<StoreItemB>>>







}
