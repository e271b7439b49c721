/*
 * Starts the push agent before the view is attached and tries to force portrait afterwards. It
 * also pairs analytics session tracking and Glide request pausing with resume and pause.
 */
package com.dorsatix.client.base.view.activity

import android.content.pm.ActivityInfo
import android.os.Bundle

import com.bumptech.glide.Glide
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.pelvovel.universalib.origin.mvp.BaseView
import com.pelvovel.universalview.core.activity.BaseActivity

abstract class BaseViewActivity : BaseActivity(), BaseView {


    /**
     * Final, so subclasses cannot drop the push agent start.
     */
    final override fun beforeViewAttachBaseViewAction(savedInstanceState: Bundle?) {
        PushAgent.getInstance(this).onAppStart()
    }

    final override fun afterViewAttachBaseViewAction(savedInstanceState: Bundle?) {
        // Any exception from setting the orientation is swallowed, leaving the orientation
        // unchanged.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) { 
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        Glide.with(this).resumeRequests()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        // Image loads stop while the activity is paused, and onResume restarts them.
        Glide.with(this).pauseRequests()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
