/*
 * Sends WeChat Pay requests through the WeChat open SDK. init must run first, because it creates
 * the shared IWXAPI and registers the app id. requestPay then copies the order fields it is given
 * into a PayReq and passes it to that API.
 */
package com.pelvovel.payment

import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付
 */
object PaymentCenter {

    /**
     * Because of lateinit, calling requestPay before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var payApi: IWXAPI

    /**
     * 微信支付Appid
     */
    const val WEIXIN_APPID = "YOUR_WEIXIN_APPID"

    fun init(context: Context) {
        payApi = WXAPIFactory.createWXAPI(context, null)
        payApi.registerApp(WEIXIN_APPID)
    }

    fun requestPay(
        appId: String = "",
        nonceStr: String = "",
        packageValue: String = "",
        sign: String = "",
        signType: String = "",
        timeStamp: String = "",
        partnerId: String = "",
        prepayId: String = ""
    ) {
        PayReq().apply {
            this.appId = appId
            this.nonceStr = nonceStr
            this.packageValue = packageValue
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.timeStamp = timeStamp
            this.sign = sign
            // A blank signType leaves the PayReq default in place instead of overwriting it with
            // an empty string.
            if (signType.isNotBlank()) {
                this.signType = signType
            }
        }.let {
            payApi.sendReq(it)
        }

    }
}
