// Stand-in for Umeng share's UMShareAPI: WeChat sign-in answers a stand-in WeChat profile (the map keys
// Umeng gives for WeChat) on the main thread; no WeChat app, no network.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Log.i("Umeng", "UMShareAPI.getPlatformInfo " + platform);
        final Map<String, String> data = new HashMap<>();
        data.put("uid", "stand-in-unionid");
        data.put("unionid", "stand-in-unionid");
        data.put("openid", "stand-in-openid");
        data.put("name", "微信用户");
        data.put("gender", "男");
        data.put("iconurl", "");
        data.put("city", "厦门");
        data.put("province", "福建");
        data.put("country", "中国");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, 2, data); // 2: the "get profile" action
        });
    }

    /** Nothing to hand back: the profile does not come through another activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
