/*
 * Checks two ways a logged-in user ends at LoginActivity with UserCenter no longer logged in:
 * tapping btn_logout in settings, and launching with an "expired" token that the server refuses.
 * The server is started before each test.
 */
package com.dorsatix.client.module.setting

import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.repository.bean.account.UserB
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserCenter

@RunWith(RobolectricTestRunner::class)
class LogOutTest {

    @Before
    fun start() {
        ShopServer.start()
    }

    @Test
    fun logOutFromSettingsOpensLogIn() {
        UserCenter.logIn(UserB().apply { accessToken = "token-1" })
        // Settings are reached through the tab text 我的 rather than a view id.
        val app = AppDriver().launch(MainActivity::class.java).click("我的").click("tv_setting").click("btn_logout")
        app.until { current is LoginActivity }
        assertFalse(UserCenter.isLogin())
    }

    @Test
    fun aTokenTheServerRefusesLogsOut() {
        UserCenter.logIn(UserB().apply { accessToken = "expired" })
        // No tap is needed: launching with the refused token alone must lead to LoginActivity.
        AppDriver().launch(MainActivity::class.java).until { current is LoginActivity }
        assertFalse(UserCenter.isLogin())
    }
}
