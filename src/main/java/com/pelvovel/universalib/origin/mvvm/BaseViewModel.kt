package com.pelvovel.universalib.origin.mvvm

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner

/**
 * A view model may follow the lifecycle of its screen; every step does nothing by default.
 */
interface BaseViewModel : LifecycleObserver {

    fun onCreate(owner: LifecycleOwner) {}

    fun onResume(owner: LifecycleOwner) {}

    fun onPause(owner: LifecycleOwner) {}

    fun onStop(owner: LifecycleOwner) {}

    fun onDestroy(owner: LifecycleOwner) {}
}
