/*
 * Adapts the Umeng authorization callback to three lambdas: success with the mapped profile,
 * failure with a message, and cancel; the start event is ignored.
 */
package com.pelvovel.sharesdk.interfaces

import com.pelvovel.sharesdk.bean.AuthResultB
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 把友盟授权回调转成成功(用户资料)、失败(原因)、取消三个回调
 */
class LoginAuthListener(
        private val success: (AuthResultB) -> Unit,
        private val fail: (String) -> Unit,
        private val cancel: () -> Unit
) : UMAuthListener {

    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
        // Keys map by position into AuthResultB; gender fills sex, and any missing key becomes
        // null.
        success(AuthResultB(data["uid"], data["openid"], data["name"], data["gender"], data["iconurl"]))
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        // A throwable with no message is reported as an empty string.
        fail(t.message ?: "")
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        cancel()
    }
}
