/*
 * An activity whose overrides only forward to WXCallbackActivity, so all its behaviour comes from
 * that class.
 */
package com.dorsatix.client.wxapi

import android.os.Bundle
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        super.finish()
    }
}
