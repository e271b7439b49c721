/*
 * Connects the Umeng push SDK to the app through the PushAction contract. init installs a message
 * handler and a click handler that pass each notification to the two optional callbacks. It then
 * registers the device and stores the returned token. The alias calls fetch the PushAgent instance
 * each time and ignore the SDK's result.
 */
package com.pelvovel.lib.push

import android.content.Context
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

object PushCenter : PushAction {

    /**
     * 设备token
     */
    private var deviceToken: String = ""

    /**
     * Read only when a custom action is clicked, so it can be assigned after init.
     */
    var notificationClickHandler: ((message: UMessage) -> Unit)? = null


    var notificationReceiveHandler: ((message: UMessage) -> Unit)? = null

    override fun init(context: Context) {
        val umPushAgent = PushAgent.getInstance(context)
        umPushAgent.messageHandler = object : UmengMessageHandler() {
            override fun dealWithNotificationMessage(context: Context, message: UMessage) {
                super.dealWithNotificationMessage(context, message)
                // Runs after the SDK's default notification handling and is skipped when no
                // handler is set.
                notificationReceiveHandler?.invoke(message)
            }
        }
        umPushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
            override fun dealWithCustomAction(context: Context, message: UMessage) {
                notificationClickHandler?.invoke(message)
            }
        }

        umPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                // The label is needed because the callback parameter has the same name as the
                // field.
                this@PushCenter.deviceToken = deviceToken
            }

            // Failure is ignored; deviceToken keeps its previous value.
            override fun onFailure(s: String, s1: String) {
            }
        })

    }

    /**
     * The empty callback drops the result, so a failed alias change is never reported to the
     * caller.
     */
    override fun setAlias(context: Context, alias: String, aliasType: String) {
        PushAgent.getInstance(context)
            .setAlias(alias, aliasType, UTrack.ICallBack { _, _ -> })
    }

    override fun deleteAlias(context: Context, alias: String, aliasType: String) {
        PushAgent.getInstance(context)
            .deleteAlias(alias, aliasType, UTrack.ICallBack { _, _ -> })
    }
}
