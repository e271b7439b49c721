package com.pelvovel.universalib.helper

import org.greenrobot.eventbus.EventBus

/**
 * EventBus wrapper: registering twice, or unregistering a stranger, is harmless.
 */
object EventBusPro {

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) = EventBus.getDefault().post(event)
}
