/*
 * Serves order and payment data from the server. Each override creates a RemoteOrderRepository
 * service from RetrofitClient.default, calls the method with the same name and arguments, and
 * applies RxSchedulers.toMain() to the returned Observable. No state is kept between calls apart
 * from the lazily built singleton, and the private constructor leaves instance as the only way to
 * get one.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.bill.Pay2StoreBillB
import com.pelvovel.repository.bean.order.OrderInfoB
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.repository.remote.RemoteOrderRepository
import com.pelvovel.universalib.origin.rx.RxSchedulers

import io.reactivex.Observable

/**
 * 服务器订单数据仓库实现类.
 */
class RemoteOrderRepositoryImpl private constructor() : RemoteOrderRepository {

    companion object {

        /**
         * Created once on first read; the default synchronized lazy mode keeps concurrent first
         * reads from building two objects.
         */
        val instance: RemoteOrderRepository by lazy { RemoteOrderRepositoryImpl() }

    }

    override fun payByWeChat(id: Int, price: Double): Observable<NormalResponseB<Pay2StoreBillB>> {
        return RetrofitClient.default.create(RemoteOrderRepository::class.java)
                .payByWeChat(id, price)
                .compose(RxSchedulers.toMain())
    }

    override fun getOrderList(index: Int, pageSize: Int): Observable<NormalResponseB<PageB<OrderInfoB>>> {
        return RetrofitClient.default.create(RemoteOrderRepository::class.java)
                .getOrderList(index, pageSize)
                .compose(RxSchedulers.toMain())
    }

    /**
     * Sends the same request as the two-argument overload, with year and month also passed through
     * unchanged; which overload runs is chosen by argument count at compile time.
     */
    override fun getOrderList(index: Int, pageSize: Int, year: Int, month: Int): Observable<NormalResponseB<PageB<OrderInfoB>>> {
        return RetrofitClient.default.create(RemoteOrderRepository::class.java)
                .getOrderList(index, pageSize, year, month)
                .compose(RxSchedulers.toMain())
    }

    override fun getRewardMoney(shopId: Int, money: Double): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteOrderRepository::class.java)
                .getRewardMoney(shopId, money)
                .compose(RxSchedulers.toMain())
    }

    override fun payByBalance(id: Int, price: Double): Observable<NormalResponseB<String>> {
        return RetrofitClient.default.create(RemoteOrderRepository::class.java)
                .payByBalance(id, price)
                .compose(RxSchedulers.toMain())
    }
}
