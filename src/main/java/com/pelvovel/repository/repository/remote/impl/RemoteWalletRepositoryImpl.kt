/*
 * Implements the wallet repository by handing every call to a service object that
 * RetrofitClient.default creates from the same RemoteWalletRepository interface, then passing the
 * returned Observable through the RxSchedulers.toMain() transformer. Arguments go through
 * unchanged and in the same order. No request logic, caching or error handling lives here, so
 * paging, ordering and failures are whatever the service and the caller make of them. Callers
 * normally reach it through the companion's shared instance.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.wallet.AwardInfoB
import com.pelvovel.repository.bean.wallet.BonusInfoB
import com.pelvovel.repository.bean.wallet.WalletInviteInfoB
import com.pelvovel.repository.bean.wallet.WithdrawInfo
import com.pelvovel.repository.bean.wallet.WithdrawRecordInfoB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteWalletRepository
import com.pelvovel.universalib.origin.rx.RxSchedulers

import io.reactivex.Observable

import okhttp3.RequestBody

/**
 * Holds no state of its own, so one shared object can serve every caller and its methods can be
 * called in any order.
 */
class RemoteWalletRepositoryImpl: RemoteWalletRepository{

    companion object {
        /**
         * Kotlin's default lazy delegate is synchronized, so the first access from any thread
         * builds the object once and later accesses reuse it; it is typed as the interface, hiding
         * this class.
         */
        val instance: RemoteWalletRepository by lazy { RemoteWalletRepositoryImpl() }
    }

    override fun getBonusShopList(
        id: Int,
        index: Int,
        pageSize: Int
    ): Observable<NormalResponseB<PageB<BonusInfoB>>> {
        // A new service object is requested from RetrofitClient.default on every call rather than
        // kept in a field, so each call picks up whatever that client holds at the time.
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getBonusShopList(id,index,pageSize)
            .compose(RxSchedulers.toMain())
    }

    override fun getBonusList(
        id: Int,
        index: Int,
        pageSize: Int
    ): Observable<NormalResponseB<PageB<BonusInfoB>>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getBonusList(id,index,pageSize)
            .compose(RxSchedulers.toMain())
    }

    /**
     * Overload of the three-argument getBonusShopList; Kotlin chooses by argument count, so five
     * Ints, for example (id, 2023, 5, 1, 20), land here and year and month reach the service
     * unchanged.
     */
    override fun getBonusShopList(
        id: Int,
        year: Int,
        month: Int,
        index: Int,
        pageSize: Int
    ): Observable<NormalResponseB<PageB<BonusInfoB>>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getBonusShopList(id,year,month,index,pageSize)
            .compose(RxSchedulers.toMain())
    }

    override fun getIsBindWeChat(): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getIsBindWeChat()
            .compose(RxSchedulers.toMain())
    }

    /**
     * index, pageSize and order are not checked here; a zero or negative page size goes to the
     * service as given.
     */
    override fun getInviteBusinessAwardList(
        index: Int,
        pageSize: Int,
        order: Int
    ): Observable<NormalResponseB<PageB<WalletInviteInfoB>>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getInviteBusinessAwardList(index,pageSize,order)
            .compose(RxSchedulers.toMain())
    }

    override fun getPayAwardList(
        index: Int,
        pageSize: Int,
        order: Int
    ): Observable<NormalResponseB<PageB<WalletInviteInfoB>>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getPayAwardList(index,pageSize,order)
            .compose(RxSchedulers.toMain())
    }

    override fun getWithdrawList(
        index: Int,
        pageSize: Int
    ): Observable<NormalResponseB<PageB<WithdrawRecordInfoB>>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getWithdrawList(index,pageSize)
            .compose(RxSchedulers.toMain())
    }

    /**
     * Same year and month overload pattern as getBonusShopList, resolved the same way by its five
     * Int arguments.
     */
    override fun getBonusList(
        id: Int,
        year: Int,
        month: Int,
        index: Int,
        pageSize: Int
    ): Observable<NormalResponseB<PageB<BonusInfoB>>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getBonusList(id,year,month,index,pageSize)
            .compose(RxSchedulers.toMain())
    }

    override fun getWithdrawInfo(): Observable<NormalResponseB<WithdrawInfo>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getWithdrawInfo()
            .compose(RxSchedulers.toMain())
    }

    override fun getAwardList(
        index: Int,
        pageSize: Int,
        order: Int
    ): Observable<NormalResponseB<PageB<WalletInviteInfoB>>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getAwardList(index,pageSize,order)
            .compose(RxSchedulers.toMain())
    }

    /**
     * The caller builds the RequestBody, including its content type; this method only forwards it.
     */
    override fun doWithdraw(body: RequestBody): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .doWithdraw(body)
            .compose(RxSchedulers.toMain())
    }

    override fun getAwardInfo(): Observable<NormalResponseB<AwardInfoB>> {
        return RetrofitClient.default.create(RemoteWalletRepository::class.java)
            .getAwardInfo()
            .compose(RxSchedulers.toMain())
    }

}
