// Stand-in for Umeng share's PlatformConfig: records the call in the log.
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
        Log.i("Umeng", "PlatformConfig.setWeixin");
    }
}
