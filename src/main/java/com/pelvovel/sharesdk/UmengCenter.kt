/*
 * Wraps the Umeng SDK in a singleton that first sets up the SDK and then sends shares. init
 * registers the app with UMConfigure, configures WeChat as a share platform and a share config on
 * UMShareAPI, and sets the analytics scenario, in that order. The share methods use the platform
 * setup that init makes, so init is expected to run before any of them. Each share method builds
 * one media object (UMWeb, UMImage or UMMin), sends it through a ShareAction for the chosen
 * SHARE_MEDIA and attaches a new ShareListener so the user sees the result as a toast.
 */
package com.pelvovel.sharesdk

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

/**
 * 友盟
 */
object UmengCenter {
    /**
     * The app key and message secret are passed to UMConfigure.init, and the WeChat pair below is
     * passed to PlatformConfig.setWeixin.
     */
    private var UMENG_APPKEY = "YOUR_UMENG_APPKEY"
    private var UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"
    private val UMENG_APP_MASTER_SECRET = "YOUR_UMENG_MASTER_SECRET"
    private var UMENG_SHARE_WECHAT_APPKEY = "YOUR_WECHAT_APPID"
    private var UMENG_SHARE_WECHAT_SECRET = "YOUR_WECHAT_SECRET"
    private val UMENG_SHARE_QQ_APPKEY = "YOUR_QQ_APPID"
    private val UMENG_SHARE_QQ_SECRET = "YOUR_QQ_SECRET"
    private val UMENG_SHARE_WEIBO_APPKEY = "YOUR_WEIBO_APPKEY"
    private val UMENG_SHARE_WEIBO_SECRET = "YOUR_WEIBO_SECRET"
    private val UMENG_SHARE_WEIBO_BACK_URL = "https://api.weibo.com/oauth2/default.html"
    /**
     * channel falls back to "uMeng" when the caller omits it; the three setup steps run one after
     * another on every call.
     */
    fun init(context: Context, channel: String = "uMeng") {

        //注册信息
        UMConfigure.init(context, UMENG_APPKEY, channel, UMConfigure.DEVICE_TYPE_PHONE,
            UMENG_MESSAGE_SECRET);

        //分享信息注册
        initShareLogin(context)

        //统计
        initStatistics(context)
    }

    private fun initShareLogin(application: Context) {
        // The share config built below is applied to this API object for the given context.
        val api = UMShareAPI.get(application)
        PlatformConfig.setWeixin(UMENG_SHARE_WECHAT_APPKEY, UMENG_SHARE_WECHAT_SECRET);

        //友盟配置获取用户信息
        val config = UMShareConfig().apply {
            // Requires authorization when the SDK fetches user info, as the method name states.
            isNeedAuthOnGetUserInfo(true)
        }
        api.setShareConfig(config)
    }

    private fun initStatistics(application: Context) {
        // Sets the analytics scenario to the SDK's normal type, E_UM_NORMAL.
        MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 网页分享
     * @param activity  当前页面下
     * @param url   网页链接
     * @param title 标题
     * @param desc  描述
     * @param iconRes  图标资源
     * @param type   SHARE_MEDIA.SINA/WEIXIN/WEIXIN_CIRCLE
     */
    fun shareWeb(
        activity: Activity,
        url: String,
        title: String,
        desc: String,
        iconRes: Int,
        type: SHARE_MEDIA
    ) {
        // The thumbnail comes from a resource id; this overload differs from the next only in
        // where the thumbnail is loaded from, and Kotlin picks between them by Int versus String.
        val thumb = UMImage(activity, iconRes)
        val web = UMWeb(url)
        web.title = title//标题
        web.setThumb(thumb) //缩略图
        web.description = desc//描述
        ShareAction(activity)
            .setPlatform(type)
            .withMedia(web)
            .setCallback(ShareListener(activity))
            .share()
    }

    /**
     * 网页分享
     * @param activity  当前页面下
     * @param url   网页链接
     * @param title 标题
     * @param desc  描述
     * @param iconUrl  图标链接
     * @param type   SHARE_MEDIA.SINA/WEIXIN/WEIXIN_CIRCLE
     */
    fun shareWeb(
        activity: Activity,
        url: String,
        title: String,
        desc: String,
        iconUrl: String,
        type: SHARE_MEDIA
    ) {
        // The thumbnail comes from the iconUrl string instead of a resource id.
        val thumb = UMImage(activity, iconUrl)
        val web = UMWeb(url)
        web.title = title//标题
        web.setThumb(thumb) //缩略图
        web.description = desc//描述
        ShareAction(activity)
            .setPlatform(type)
            .withMedia(web)
            .setCallback(ShareListener(activity))
            .share()
    }

    /**
     * 图片分享（Bitmap）
     * @param activity
     * @param bitmap
     * @param type
     */
    fun shareImage(activity: Activity, bitmap: Bitmap, type: SHARE_MEDIA) {
        val thumb = UMImage(activity, bitmap)
        // The image is set as its own thumbnail, so the preview and the shared picture are the
        // same image.
        thumb.setThumb(thumb)
        ShareAction(activity)
            .setPlatform(type)
            .withMedia(thumb)
            .setCallback(ShareListener(activity))
            .share()
    }

    /**
     * 图片分享
     * @param activity
     * @param url
     * @param type
     */
    fun shareImage(activity: Activity, url: String, type: SHARE_MEDIA) {
        val thumb = UMImage(activity, url)
        // Same self-thumbnail setup as the Bitmap overload, with the image loaded from the url
        // string.
        thumb.setThumb(thumb)
        ShareAction(activity)
            .setPlatform(type)
            .withMedia(thumb)
            .setCallback(ShareListener(activity))
            .share()
    }

    /**
     * 小程序分享
     * @param activity
     * @param originID   小程序原始ID
     * @param miniUrl    小程序路径
     * @param coverUrl  小程序分享的图片封面
     * @param title  小程序的文本标题
     * @param desc   小程序的描述内容
     * @param type   SHARE_MEDIA.SINA/WEIXIN/WEIXIN_CIRCLE
     */
    fun shareMiniProgram(
        activity: Activity, originID: String, miniUrl: String, coverUrl: String = "", title: String = "", desc: String = "",
        type: SHARE_MEDIA
    ) {
        // miniUrl serves both as the UMMin constructor argument and as the page path set on the
        // next line.
        val miniProgram = UMMin(miniUrl)
        miniProgram.path = miniUrl //小程序页面的路径
        miniProgram.setThumb(UMImage(activity, coverUrl)) // 小程序消息封面图片
        miniProgram.title = title // 小程序消息Title
        miniProgram.description = desc //小程序消息描述
        // Per the doc comment, originID is the mini program's original id, and it is set here as
        // the user name.
        miniProgram.setUserName(originID)//小程序原始id
        ShareAction(activity)
            .setPlatform(type)
            .withMedia(miniProgram)
            .setCallback(ShareListener(activity))
            .share()
    }
}
