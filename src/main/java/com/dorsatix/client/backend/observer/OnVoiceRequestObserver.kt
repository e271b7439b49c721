/*
 * Handles VoiceResponseB results on top of BaseObserver's progress and disposal handling, offering
 * success and failure hooks that subclasses override and that return true when they handle the
 * case themselves.
 */
package com.dorsatix.client.backend.observer

import com.pelvovel.repository.bean.search.VoiceResponseB
import com.pelvovel.universalib.origin.mvp.BaseView

abstract class OnVoiceRequestObserver<T> : BaseObserver<VoiceResponseB<T>> {

    constructor(

    ) : super()

    constructor(mView: BaseView) : super(mView)

    constructor(mView: BaseView, requestMessage: String = "") : super(mView, requestMessage)


    /**
     * 返回true 表名已自行处理
     */
    protected open fun onSucceed(result: T?) = false


    /**
     * 返回的是 普通的请求结果，外部的接口可以自行判断
     * @param result VoiceResponseB<T> 普通的请求结果
     */
    protected open fun onSucceedWithRep(result: VoiceResponseB<T>) = false


    /**
     * @param code Int "错误码"
     * @param message String "错误信息"
     */
    protected open fun onFailureWithCode(code: Int, message: String) = false

    /**
     * 发生了其他错误
     */
    protected open fun onFailure(message: String?) = false


    final override fun onSuccess(result: VoiceResponseB<T>) {
        // Success goes to onSucceedWithRep alone, and its return value changes nothing; failures
        // fall through to BaseObserver's default toast, since onFail is not overridden here.
        if (onSucceedWithRep(result)) {
            //自行处理
        }

    }
}
