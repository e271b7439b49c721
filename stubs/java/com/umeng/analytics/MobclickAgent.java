// Stand-in for Umeng analytics (com.umeng.umsdk:analytics): records each call in the log, no network.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public enum EScenarioType {E_UM_NORMAL}

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i("Umeng", "MobclickAgent.setScenarioType " + type);
    }

    public static void onResume(Context context) {
        Log.i("Umeng", "MobclickAgent.onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "MobclickAgent.onPause " + context.getClass().getName());
    }

    public static void onProfileSignIn(String id) {
        Log.i("Umeng", "MobclickAgent.onProfileSignIn " + id);
    }

    public static void onProfileSignOff() {
        Log.i("Umeng", "MobclickAgent.onProfileSignOff");
    }
}
