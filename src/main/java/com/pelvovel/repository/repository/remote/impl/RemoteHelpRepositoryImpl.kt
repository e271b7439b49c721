/*
 * Fetches the help categories, and the help entries for a given type id, each through a
 * RemoteHelpRepository service made from RetrofitClient.default and passed through
 * RxSchedulers.toMain().
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.help.HelpListInfoB
import com.pelvovel.repository.bean.help.HelpTypeB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteHelpRepository
import com.pelvovel.universalib.origin.rx.RxSchedulers
import io.reactivex.Observable

/**
 * The constructor is public here, so instance is shared but other objects of this class can still
 * be made.
 */
class RemoteHelpRepositoryImpl : RemoteHelpRepository {
    companion object {
        val instance: RemoteHelpRepository by lazy {
            RemoteHelpRepositoryImpl()
        }
    }

    override fun getHelpType(): Observable<NormalResponseB<List<HelpTypeB>>> {
        return RetrofitClient.default.create(RemoteHelpRepository::class.java).getHelpType()
            .compose(RxSchedulers.toMain())
    }

    override fun getHelpList(typeId: Int): Observable<NormalResponseB<List<HelpListInfoB>>> {
        // typeId goes to the service unchecked.
        return RetrofitClient.default.create(RemoteHelpRepository::class.java).getHelpList(typeId)
            .compose(RxSchedulers.toMain())
    }
}
