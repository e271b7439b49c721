package com.dorsatix.client.backend.observer

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.net.core.ErrorHandler
import com.pelvovel.universalib.origin.mvp.BaseView

import unnamed.UserCenter

/**
 * @description: 请求的接口都是 code + data 结构的请求结果
 */
abstract class OnRequestObserver<T> : BaseObserver<NormalResponseB<T>> {

    constructor(

    ) : super()

    constructor(mView: BaseView) : super(mView)

    constructor(mView: BaseView, requestMessage: String = "") : super(mView, requestMessage)


    /**
     * status == 200 时调用
     *
     * 处理成功
     * 返回true 表名已自行处理。false 回执行默认状态下的toastSuccess
     */
    protected open fun onSucceed(result: T?) = false


    /**
     * 返回的是 普通的请求结果，外部的接口可以自行判断
     * @param result NormalResponseB<T> 普通的请求结果
     */
    protected open fun onSucceedWithRep(result: NormalResponseB<T>) = false


    /**
     * 处理失败：请求错误 且 返回非 401码
     *
     * @param code Int "错误码"
     * @param message String "错误信息"
     */
    protected open fun onFailureWithCode(code: Int, message: String) = false

    /**
     * 发生了其他错误
     */
    protected open fun onFailure(message: String?) = false


    /**
     * Only status 200 is handled; any other status gets no callback and no toast. onSucceedWithRep
     * is tried first, then onSucceed; the success toast shows only when both return false, with
     * "请求成功" if message is null.
     */
    final override fun onSuccess(result: NormalResponseB<T>) {

        if (result.status == 200) {
            if (onSucceedWithRep(result)) {
                //自行处理 toaset 信息
            } else if (onSucceed(result.data)) {
                //过程中自行处理
            } else {
                view?.toastSuccess(result.message ?: "请求成功")
            }
        }
    }


    final override fun onFail(response: ErrorHandler.ErrorResponse) {


        // A 401 skips every failure hook and logs the user out. Other codes try onFailureWithCode,
        // then onFailure, and show the base toast only when both return false.
        if (response.errorCode != 401) {
            if (onFailureWithCode(response.errorCode, response.errorMessage)) {
                //自行处理

            } else if (onFailure(response.errorMessage)) {
                //自行处理

            } else
                super.onFail(response)
        } else {
            UserCenter.logOut()
        }

    }

}
