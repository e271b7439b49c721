package com.dorsatix.client.module.splash

import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun withNoStoredUserTheLauncherLandsOnLogin() {
        ShopServer.start()
        val app = AppDriver().launch()
        assertTrue(app.current is SplashActivity)
        app.until { current is LoginActivity }
    }
}
