/*
 * Opens the main screen with location permission denied, cancels the prompt that follows, and
 * checks that the toolbar city shows that location failed.
 */
package com.dorsatix.client.module.main

import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.repository.bean.account.UserB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserCenter

@RunWith(RobolectricTestRunner::class)
class MainRulesTest {

    @Test
    fun withLocationDeniedTheCityIsLocationFailed() {
        ShopServer.start()
        UserCenter.logIn(UserB().apply { accessToken = "token-1" })
        // Denies the permissions the main screen asks for.
        val app = AppDriver().launch(MainActivity::class.java).permissions(false)
        assertTrue(app.texts().contains("没有此权限将无法正常使用定位功能!"))
        // Cancels the prompt and waits 1000 ms for the city text to update.
        app.click("取消", 1000)
        assertEquals("定位失败", app.text("tv_toolbar_location"))
    }
}
