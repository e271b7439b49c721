/*
 * Serves message data from the server by forwarding each call to a service of the same
 * RemoteMessageRepository interface, built from RetrofitClient.default on every call. It returns
 * that service's Observable after applying the RxSchedulers.toMain() transformer. Callers reach it
 * through the shared lazy instance.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.message.MessageB
import com.pelvovel.repository.bean.store.StoreSettleResultB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteMessageRepository
import com.pelvovel.universalib.origin.rx.RxSchedulers

import io.reactivex.Observable

/**
 * 服务器消息数据仓库实现类.
 */
class RemoteMessageRepositoryImpl : RemoteMessageRepository {

    companion object {

        /**
         * Built on first access; Kotlin's default lazy mode is synchronized, so concurrent first
         * reads get the same object.
         */
        val instance: RemoteMessageRepository by lazy { RemoteMessageRepositoryImpl() }

    }

    override fun getMessageList(index: Int, pageSize: Int): Observable<NormalResponseB<PageB<MessageB>>> {
        return RetrofitClient.default.create(RemoteMessageRepository::class.java)
                .getMessageList(index, pageSize)
                .compose(RxSchedulers.toMain())
    }

    override fun getStoreMessage(): Observable<NormalResponseB<List<StoreSettleResultB>>> {
        return RetrofitClient.default.create(RemoteMessageRepository::class.java)
                .getStoreMessage()
                .compose(RxSchedulers.toMain())
    }
}
