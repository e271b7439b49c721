/*
 * Serves comment data for goods, orders and stores. Each call asks RetrofitClient.default for a
 * service object of the same RemoteCommentRepository interface, calls the matching method on it,
 * and applies RxSchedulers.toMain() to the stream it returns. Apart from the single lazily made
 * instance, no state is kept between calls, so they can come in any order. Ids, page numbers,
 * sizes and request bodies go to the service unchanged.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.comment.CommentTagB
import com.pelvovel.repository.bean.comment.GoodsCommentB
import com.pelvovel.repository.bean.store.StoreTagB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteCommentRepository
import com.pelvovel.universalib.origin.rx.RxSchedulers
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * The constructor is private, so instance is the only way to get an object of this class.
 */
class RemoteCommentRepositoryImpl private constructor(): RemoteCommentRepository {
    companion object {
        /**
         * by lazy makes the object on first read. Under Kotlin's default synchronized mode it
         * hands that same object to every later reader, across threads too.
         */
        val instance: RemoteCommentRepository by lazy {
            RemoteCommentRepositoryImpl()
        }
    }

    override fun getCommentList4Goods(id: Int, page: Int, size: Int): Observable<NormalResponseB<PageB<GoodsCommentB>>> {
        // A new service object is asked of RetrofitClient.default on every call rather than held
        // in a field. The result keeps the NormalResponseB wrapper around the PageB of comments.
        return RetrofitClient.default.create(RemoteCommentRepository::class.java).getCommentList4Goods(id, page, size).compose(RxSchedulers.toMain())
    }

    override fun postComment4Goods(id: Int, body: RequestBody): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteCommentRepository::class.java).postComment4Goods(id, body).compose(RxSchedulers.toMain())
    }

    override fun postComment4Order(
        id: Int,
        body: RequestBody
    ): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteCommentRepository::class.java).postComment4Order(id, body).compose(RxSchedulers.toMain())
    }

    override fun reportComment(id: Int): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteCommentRepository::class.java).reportComment(id).compose(RxSchedulers.toMain())
    }

    override fun getCommentList4Store(
        id: Int,
        page: Int,
        size: Int
    ): Observable<PageB<GoodsCommentB>> {
        // Unlike the goods comment list, this stream yields the PageB directly with no
        // NormalResponseB wrapper, so callers read the page without unwrapping a response.
        return RetrofitClient.default.create(RemoteCommentRepository::class.java).getCommentList4Store(id, page, size).compose(RxSchedulers.toMain())
    }

    override fun postComment4Store(id: Int,
        body: RequestBody
    ): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteCommentRepository::class.java).postComment4Store(id,body).compose(RxSchedulers.toMain())
    }

    override fun deleteComment(id: Int): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteCommentRepository::class.java).deleteComment(id).compose(RxSchedulers.toMain())
    }

    override fun getCommentTags(): Observable<NormalResponseB<List<CommentTagB>>> {
        return RetrofitClient.default.create(RemoteCommentRepository::class.java).getCommentTags().compose(RxSchedulers.toMain())
    }

    override fun getStoreTags(shopId: Int): Observable<NormalResponseB<List<StoreTagB>>> {
        return RetrofitClient.default.create(RemoteCommentRepository::class.java).getStoreTags(shopId).compose(RxSchedulers.toMain())
    }


}
