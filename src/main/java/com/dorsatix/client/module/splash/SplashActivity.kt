/*
 * Shows the splash layout and, only when this activity is the root of its task, runs a countdown
 * whose time-up callback calls dispatchGo. dispatchGo opens the main screen when UserCenter
 * reports a login and the login screen otherwise, then ends the countdown and finishes.
 */
package com.dorsatix.client.module.splash

import android.os.Bundle

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.ktx.isOnTaskRoot
import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.module.main.MainActivity
import com.pelvovel.universalib.helper.SplashCountDownTimer

import unnamed.UserCenter

class SplashActivity : BaseViewActivity() {

    private lateinit var splashCounter: SplashCountDownTimer

    override fun getLayoutResID() = R.layout.activity_splash

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // When this is not the task root, no countdown is created, so nothing navigates from here.
        if(!isOnTaskRoot()){
            return
        }
        splashCounter = SplashCountDownTimer(null)
        splashCounter.startCountTime()
        splashCounter.setOnTimeIsUpListener {
            dispatchGo()
        }
    }

    fun dispatchGo() {
        if (UserCenter.isLogin()) {
            startActivity(MainActivity.newIntent(context))
        } else {
            startActivity(LoginActivity.newIntent(context))
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noting)
        }
        splashCounter.endCountTime()
        finish()
    }

    /**
     * Back presses are ignored, so the splash is left only through dispatchGo.
     */
    override fun onBackPressed() {
        return
    }
}
