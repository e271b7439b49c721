/*
 * Sends goods actions (list, details, add, edit, delete, status change, tags) through a
 * RemoteGoodsRepository service built from RetrofitClient.default on each call, then applies
 * RxSchedulers.toMain() to the returned stream. Nothing is cached or checked here: arguments reach
 * the service as given, and its NormalResponseB-wrapped answer is handed back as is.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteGoodsRepository
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalib.origin.rx.RxSchedulers
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * With the private constructor, the lazily made instance below is the sole object of this class.
 */
class RemoteGoodsRepositoryImpl private constructor():RemoteGoodsRepository {
    companion object {
        val instance: RemoteGoodsRepository by lazy {
            RemoteGoodsRepositoryImpl()
        }
    }

    /**
     * putawayStatus is passed on as a bare Int, so which values are allowed is left to the
     * service.
     */
    override fun modifyGoodStatus(id: Int, putawayStatus: Int): Observable<NormalResponseB<BaseB>> {
        return RetrofitClient.default.create(RemoteGoodsRepository::class.java).modifyGoodStatus(id, putawayStatus)
            .compose(RxSchedulers.toMain())
    }

    /**
     * The caller builds the body, and this method neither reads nor changes it before sending.
     */
    override fun addGood(body: RequestBody): Observable<NormalResponseB<BaseB>> {
        return RetrofitClient.default.create(RemoteGoodsRepository::class.java).addGood(body)
            .compose(RxSchedulers.toMain())
    }

    override fun getTags(): Observable<NormalResponseB<List<String>>> {
        return RetrofitClient.default.create(RemoteGoodsRepository::class.java).getTags()
            .compose(RxSchedulers.toMain())
    }

    override fun deleteGood(id: Int): Observable<NormalResponseB<BaseB>> {
        return RetrofitClient.default.create(RemoteGoodsRepository::class.java).deleteGood(id)
            .compose(RxSchedulers.toMain())
    }

    /**
     * The edited fields go in the body, as addGood sends a new one.
     */
    override fun modifyGoodInfo(id: Int, body: RequestBody): Observable<NormalResponseB<BaseB>> {
        return RetrofitClient.default.create(RemoteGoodsRepository::class.java).modifyGoodInfo(id, body)
            .compose(RxSchedulers.toMain())
    }

    override fun getGoodsList(
        id: Int,
        page: Int,
        size: Int
    ): Observable<NormalResponseB<PageB<GoodsItemB>>> {
        // id, page and size pass straight to the service, so paging rules, such as which number is
        // the first page, are the service's and not this class's.
        return RetrofitClient.default.create(RemoteGoodsRepository::class.java).getGoodsList(id, page, size)
            .compose(RxSchedulers.toMain())
    }

    override fun getGoodsInfo(id: Int): Observable<NormalResponseB<GoodsItemB>> {
        return RetrofitClient.default.create(RemoteGoodsRepository::class.java).getGoodsInfo(id)
            .compose(RxSchedulers.toMain())
    }
}
