/*
 * Checks that tv_protocol on LoginActivity opens ProtocolPageActivity with the user agreement's
 * title and content, both on the first login screen and after btn_login_phone.
 */
package com.dorsatix.client.module.others.protocol

import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProtocolPageTest {

    @Test
    fun theLogInScreensAgreementLinksShowTheAgreements() {
        ShopServer.start()
        val app = AppDriver().launch(LoginActivity::class.java).click("tv_protocol").until { current is ProtocolPageActivity }
        assertEquals("大多数用户协议", app.text("tv_title"))
        assertTrue(app.text("tv_content").contains("用户使用手机号注册并登录"))
        // After back, the path goes through btn_login_phone, so the tv_protocol tapped there is
        // the second screen's link.
        app.back().click("btn_login_phone").click("tv_protocol").until { current is ProtocolPageActivity }
        assertEquals("大多数用户协议", app.text("tv_title"))
    }
}
