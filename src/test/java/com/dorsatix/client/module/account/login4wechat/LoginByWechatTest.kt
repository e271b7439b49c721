/*
 * Walks the WeChat log-in twice against ShopServer. The first pass has to bind a phone with an SMS
 * code before it reaches the main screen. After a log-out, the second pass reaches the main screen
 * directly as the user bound to that phone.
 */
package com.dorsatix.client.module.account.login4wechat

import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.userinfo.bind.BindPhoneActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserCenter

@RunWith(RobolectricTestRunner::class)
class LoginByWechatTest {

    /** Jobs 2 and 3: the first WeChat log-in (server type 0) binds a phone; the next one (type 1) logs in. */
    @Test
    fun firstWechatLogInBindsAPhoneAndTheNextLogsInDirectly() {
        ShopServer.start()
        val phone = "13900000002"
        val app = AppDriver().launch(LoginActivity::class.java)
        // The first WeChat log-in stops at the bind-phone screen instead of the main screen.
        app.click("btn_login_wechat").click("btn_submit").until { current is BindPhoneActivity }
        app.type("et_phone", phone).click("btn_code").until { ShopServer.smsCode(phone) != null }
        app.type("et_code", ShopServer.smsCode(phone)!!).click("btn_submit")
        app.until { current is MainActivity && UserCenter.getUserInfo() != null }
        // The bound account carries the name the server gives WeChat users.
        assertEquals("微信用户", UserCenter.getUserInfo()!!.name)

        UserCenter.logOut()
        // settle(600) lets the screens left by the log-out come to rest before the button is
        // clicked.
        app.settle(600).click("btn_login_wechat").click("btn_submit")
        // No bind-phone step this time; the phone bound in the first pass identifies the user.
        app.until { current is MainActivity && UserCenter.getUserInfo()?.phone == phone }
    }
}
