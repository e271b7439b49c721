/*
 * Receives WeChat payment results. onCreate and onNewIntent both pass the incoming intent to the
 * IWXAPI, which reports the result to the handler. The handler closes the screen and posts the
 * result code on the event bus. payApi exists only after onCreate, so onNewIntent and onDestroy
 * depend on it having run.
 */
package com.dorsatix.client.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.pelvovel.payment.event.PayEventB
import com.pelvovel.universalib.helper.EventBusPro

class WXPayEntryActivity : Activity() {


    private lateinit var payApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        payApi = WXAPIFactory.createWXAPI(this, null)
        payApi.registerApp("WECHAT_APP_ID")
        payApi.handleIntent(intent, iwxapiEventHandler)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates getIntent() so that it returns the newest intent rather than the launch one.
        setIntent(intent)
        payApi.handleIntent(intent, iwxapiEventHandler)
    }

    /**
     * This is a property initializer, so it runs during construction, before onCreate uses the
     * handler.
     */
    private val iwxapiEventHandler: IWXAPIEventHandler = object : IWXAPIEventHandler {
        override fun onReq(baseReq: BaseReq) {
            Logger.e("微信支付 onReq=${baseReq.toString()}")
        }

        override fun onResp(baseResp: BaseResp) {
            Logger.e("微信支付 onResp 错误码=${baseResp.errCode}")
            // The activity finishes for any error code, success or not. The code is then handed on
            // through PayEventB.
            this@WXPayEntryActivity.finish()
            EventBusPro.post(PayEventB(baseResp.errCode))
        }
    }

    override fun onDestroy() {
        payApi.detach()
        super.onDestroy()
    }
}
