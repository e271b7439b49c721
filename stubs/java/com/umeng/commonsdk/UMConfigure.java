// Stand-in for Umeng common (com.umeng.umsdk:common): records the call in the log, no network.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i("Umeng", "UMConfigure.init channel=" + channel + " deviceType=" + deviceType);
    }
}
