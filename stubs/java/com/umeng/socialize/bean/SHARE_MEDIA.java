// Stand-in for Umeng share's (com.umeng.umsdk:share-core) bean.SHARE_MEDIA.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
