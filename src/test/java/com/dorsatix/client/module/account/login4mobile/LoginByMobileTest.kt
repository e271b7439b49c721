/*
 * Logs in by SMS end to end against ShopServer. It reads the code the server issued for the phone,
 * then waits on the main screen until the user info carries that phone.
 */
package com.dorsatix.client.module.account.login4mobile

import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserCenter

@RunWith(RobolectricTestRunner::class)
class LoginByMobileTest {

    @Test
    fun logsInWithTheCodeTheServerSent() {
        ShopServer.start()
        val phone = "13900000001"
        // Launching the default activity must end on the log-in screen when no user is stored.
        val app = AppDriver().launch().until { current is LoginActivity }
        // The server records a code per phone, and the test waits for it to exist before reading
        // it.
        app.click("btn_login_phone").type("et_mobile", phone).click("btn_get_code").until { ShopServer.smsCode(phone) != null }
        app.type("et_verify_code", ShopServer.smsCode(phone)!!).click("btn_submit")
        // Both the screen and the loaded user info are awaited, because the user info arrives
        // after the switch to the main screen.
        app.until { current is MainActivity && UserCenter.getUserInfo() != null }
        assertEquals(phone, UserCenter.getUserInfo()!!.phone)
    }
}
