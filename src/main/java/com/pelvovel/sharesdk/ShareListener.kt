/*
 * Reports the outcome of a Umeng share to the user as a toast on the given activity, with one
 * message each for success, cancel and error and nothing on start.
 */
package com.pelvovel.sharesdk

import android.app.Activity

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.pelvovel.universalib.ktx.toast

class ShareListener(val activity: Activity) : UMShareListener{

    override fun onResult(platform: SHARE_MEDIA) {
        toast(activity, "分享成功")
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        toast(activity, "分享取消")
    }

    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        // A Throwable with a null message still yields text, because Kotlin's string template
        // prints null as the word null.
        toast(activity, "分享失败 ${t.message}")
    }
}
