/*
 * Gets an invite code and a page of invited people through a RemoteInviteRepository service built
 * from RetrofitClient.default on each call, applying RxSchedulers.toMain() to each returned
 * stream.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.invite.InviteCodeInfoB
import com.pelvovel.repository.bean.invite.InvitePersonInfoB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteInviteRepository
import com.pelvovel.universalib.origin.rx.RxSchedulers
import io.reactivex.Observable

/**
 * The public constructor lets callers make more objects, though instance gives one shared object
 * made on first use.
 */
class RemoteInviteRepositoryImpl : RemoteInviteRepository {
    companion object {
        val instance: RemoteInviteRepository by lazy {
            RemoteInviteRepositoryImpl()
        }
    }

    override fun getInviteCode(): Observable<NormalResponseB<InviteCodeInfoB>> {
        return RetrofitClient.default.create(RemoteInviteRepository::class.java).getInviteCode()
            .compose(RxSchedulers.toMain())
    }

    override fun getInviteList(
        index: Int,
        pageSize: Int
    ): Observable<NormalResponseB<PageB<InvitePersonInfoB>>> {
        // index and pageSize go to the service as given, and no bounds are checked here.
        return RetrofitClient.default.create(RemoteInviteRepository::class.java).getInviteList(index, pageSize)
            .compose(RxSchedulers.toMain())
    }
}
