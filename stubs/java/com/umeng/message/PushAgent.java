// Stand-in for Umeng push's PushAgent: records each call in the log, no network; registering answers a
// stand-in device token and alias calls succeed.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;
    /**
     * Both handlers are only stored for their getters; nothing here calls either one.
     */
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
        Log.i("Umeng", "PushAgent.onAppStart");
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public void register(IUmengRegisterCallback callback) {
        Log.i("Umeng", "PushAgent.register");
        // Answers at once, inside register, with a fixed token; the SDK answers later, after
        // reaching its server.
        callback.onSuccess("stand-in-device-token");
    }

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        Log.i("Umeng", "PushAgent.setAlias " + aliasType + " " + alias);
        callback.onMessage(true, "");
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        Log.i("Umeng", "PushAgent.deleteAlias " + aliasType + " " + alias);
        callback.onMessage(true, "");
    }
}
