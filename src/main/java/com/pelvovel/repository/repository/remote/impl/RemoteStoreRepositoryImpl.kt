/*
 * Forwards every store-related remote call to a Retrofit proxy that implements the same
 * RemoteStoreRepository interface, so the class adds no logic of its own beyond choosing a client
 * and applying a shared transformer. Each method asks a RetrofitClient instance for a new proxy,
 * calls the method of the same name with the arguments untouched, and wraps the resulting
 * Observable with RxSchedulers.toMain(). No state is shared between calls, and no call depends on
 * another having run first. Callers reach the class only through the lazily created singleton.
 */
package com.pelvovel.repository.repository.remote.impl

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
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteStoreRepository
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalib.origin.rx.RxSchedulers
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * The private constructor leaves the companion's instance as the only way to get an object, and
 * that object is typed as the interface, so callers cannot tell it apart from the proxy it wraps.
 */
class RemoteStoreRepositoryImpl private constructor() : RemoteStoreRepository{

    companion object {
        /**
         * Kotlin's lazy delegate defaults to synchronized initialization, so concurrent first
         * reads still create exactly one RetrofitClientImpl object; nothing else is built until
         * this is first accessed.
         */
        val instance: RemoteStoreRepository by lazy { RemoteStoreRepositoryImpl() }
    }

    /**
     * Same pattern as every method below: create a proxy from RetrofitClient.default, call
     * through, then compose; nothing subscribes here, so the caller's subscription decides when
     * and whether the request runs.
     */
    override fun getBasicInfo(id: Int): Observable<NormalResponseB<StoreBasicInfoB>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getBasicInfo(id).compose(RxSchedulers.toMain())
    }

    /**
     * The only method in this class that uses RetrofitClient.withCache instead of default, so this
     * call goes through a differently configured client from the other primary-level lookups.
     */
    override fun getShopTypePrimary(): Observable<NormalResponseB<List<StoreCategoryPrimaryB>>> {
        return RetrofitClient.withCache.create(RemoteStoreRepository::class.java)
            .getShopTypePrimary().compose(RxSchedulers.toMain())
    }

    /**
     * The id is forwarded as given; its meaning and any check that it names a primary category are
     * left to the server side.
     */
    override fun getShopTypeSecondary(id: Int): Observable<NormalResponseB<List<StoreCategoryB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getShopTypeSecondary(id).compose(RxSchedulers.toMain())
    }

    /**
     * The caller builds the RequestBody, including its media type, and this method passes it
     * unchanged alongside the id.
     */
    override fun modifyBasicInfo(id: Int, body: RequestBody): Observable<NormalResponseB<BaseB>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .modifyBasicInfo(id, body).compose(RxSchedulers.toMain())
    }

    override fun getHotCity(): Observable<NormalResponseB<List<StoreCityB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getHotCity().compose(RxSchedulers.toMain())
    }

    override fun getCertification(id: Int): Observable<NormalResponseB<StoreCertificationB>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getCertification(id).compose(RxSchedulers.toMain())
    }

    /**
     * Paging values go through with no range check, so a zero or negative page or size reaches the
     * service exactly as passed.
     */
    override fun getStoreSettleList(page: Int, size: Int): Observable<NormalResponseB<PageB<StoreSettleB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStoreSettleList(page, size).compose(RxSchedulers.toMain())
    }

    /**
     * Takes the same paging arguments as getStoreSettleList but calls a separate interface method,
     * so the two lists come from different endpoints.
     */
    override fun getStoreSettleListInDirect(page: Int, size: Int): Observable<NormalResponseB<PageB<StoreSettleB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStoreSettleListInDirect(page, size).compose(RxSchedulers.toMain())
    }

    /**
     * Returns StoreBasicInfoB rather than BaseB, unlike modifyBasicInfo, so callers get the stored
     * record back from the upload.
     */
    override fun uploadStoreInfo(body: RequestBody): Observable<NormalResponseB<StoreBasicInfoB>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .uploadStoreInfo(body).compose(RxSchedulers.toMain())
    }

    /**
     * The result type here is StoreCertificationInfoB, while the two reUpload methods below return
     * StoreCertificationB.
     */
    override fun uploadStoreCertification(id: Int, body: RequestBody): Observable<NormalResponseB<StoreCertificationInfoB>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .uploadStoreCertification(id, body).compose(RxSchedulers.toMain())
    }

    override fun getStoreAgreement(title: String): Observable<NormalResponseB<StoreAgreementB>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStoreAgreement(title).compose(RxSchedulers.toMain())
    }

    /**
     * The licence and permit re-uploads share a signature and result type but call distinct
     * interface methods; swapping them would hit the wrong endpoint with no compile error.
     */
    override fun reUploadStoreLicence(id: Int, body: RequestBody): Observable<NormalResponseB<StoreCertificationB>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .reUploadStoreLicence(id, body).compose(RxSchedulers.toMain())
    }

    override fun reUploadStorePermit(id: Int, body: RequestBody): Observable<NormalResponseB<StoreCertificationB>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .reUploadStorePermit(id, body).compose(RxSchedulers.toMain())
    }

    /**
     * The parameter is named shopId here where neighbouring methods use id; both are plain Ints
     * passed straight through.
     */
    override fun checkAuth(shopId: Int): Observable<NormalResponseB<Boolean>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .checkAuth(shopId).compose(RxSchedulers.toMain())
    }

    override fun getActPwd(id: Int): Observable<NormalResponseB<StoreActPwdB>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getActPwd(id).compose(RxSchedulers.toMain())
    }

    override fun getStoreList(
        page: Int,
        size: Int,
        orderType: Int,
        city: String,
        latitude: Double,
        longitude: Double,
        shopType: Int
    ): Observable<NormalResponseB<PageB<StoreItemB>>> {
        // Arguments are passed positionally in declaration order; reordering the interface
        // parameters of the same type (the Ints or the two Doubles) would compile and silently
        // send swapped values.
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStoreList(page, size, orderType, city, latitude, longitude, shopType).compose(RxSchedulers.toMain())
    }

    override fun getHomePage(id: Int): Observable<NormalResponseB<StoreHomePageInfoB>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getHomePage(id).compose(RxSchedulers.toMain())
    }

    override fun getRecommendGoods(id: Int): Observable<NormalResponseB<List<GoodRecommendB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getRecommendGoods(id).compose(RxSchedulers.toMain())
    }

    override fun getEnvironmentImages(id: Int): Observable<NormalResponseB<List<ImageB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getEnvironmentImages(id).compose(RxSchedulers.toMain())
    }

    /**
     * Four Int parameters in a row, id, type, page and size, are forwarded in this order with no
     * validation of any of them.
     */
    override fun getStoreEvaluation(id: Int, type: Int, page: Int, size: Int): Observable<NormalResponseB<PageB<StoreCommentB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStoreEvaluation(id, type, page, size).compose(RxSchedulers.toMain())
    }

    override fun getStoreFoodSafetyArchive(id: Int): Observable<NormalResponseB<FoodSafetyArchive>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStoreFoodSafetyArchive(id).compose(RxSchedulers.toMain())
    }

    override fun getStoreTypeAll(id: Int): Observable<NormalResponseB<List<StoreCategoryAllB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStoreTypeAll(id).compose(RxSchedulers.toMain())
    }

    /**
     * Unlike getStoreList this takes a shopId and a shopTypeName String instead of an orderType
     * and a shopType Int.
     */
    override fun getStoreFavorite(page: Int, size: Int, city: String,shopId: Int, latitude: Double, longitude: Double, shopTypeName: String): Observable<NormalResponseB<PageB<StoreItemB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStoreFavorite(page, size, city, shopId, latitude, longitude, shopTypeName).compose(RxSchedulers.toMain())
    }

    override fun getGoodStores(city: String): Observable<NormalResponseB<List<StoreGoodItemB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getGoodStores(city).compose(RxSchedulers.toMain())
    }

    /**
     * The keyword is forwarded unchanged with no trimming or length check, alongside the same
     * paging and coordinates as the list calls.
     */
    override fun searchStore(page: Int, size: Int, city: String, latitude: Double, longitude: Double, keyword: String): Observable<NormalResponseB<PageB<StoreItemB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .searchStore(page, size, city, latitude, longitude, keyword).compose(RxSchedulers.toMain())
    }

    /**
     * The focus, near and recommend calls share an identical five-argument signature and differ
     * only in which interface method they call.
     */
    override fun getStore4Focus(page: Int, size: Int, city: String, latitude: Double, longitude: Double): Observable<NormalResponseB<PageB<StoreItemB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStore4Focus(page, size, city, latitude, longitude).compose(RxSchedulers.toMain())
    }

    override fun getStore4Near(page: Int, size: Int, city: String, latitude: Double, longitude: Double): Observable<NormalResponseB<PageB<StoreItemB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStore4Near(page, size, city, latitude, longitude).compose(RxSchedulers.toMain())
    }

    override fun getStore4Recommend(page: Int, size: Int, city: String, latitude: Double, longitude: Double): Observable<NormalResponseB<PageB<StoreItemB>>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .getStore4Recommend(page, size, city, latitude, longitude).compose(RxSchedulers.toMain())
    }

    /**
     * The like, unlike, focus and unfocus calls take a Long shopId, unlike the Int ids elsewhere
     * in this class, and each returns a NormalResponseB wrapping a String.
     */
    override fun likeStore(shopId: Long): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .likeStore(shopId).compose(RxSchedulers.toMain())
    }

    override fun unLikeStore(shopId: Long): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .unLikeStore(shopId).compose(RxSchedulers.toMain())
    }

    override fun focusStore(shopId: Long): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .focusStore(shopId).compose(RxSchedulers.toMain())
    }

    /**
     * Each pair of opposite calls is independent; nothing here tracks current state, so issuing
     * focus twice sends two identical requests.
     */
    override fun unFocusStore(shopId: Long): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteStoreRepository::class.java)
            .unFocusStore(shopId).compose(RxSchedulers.toMain())
    }
}
