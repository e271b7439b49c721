/*
 * Registers a new account against ShopServer using the SMS code the server issued. It then expects
 * the app to land on the mobile log-in screen, with a success toast and the new phone already
 * typed in.
 */
package com.dorsatix.client.module.account.register

import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.module.account.login4mobile.LoginByMobileActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    @Test
    fun registersThenLogInOpensWithThePhoneFilledIn() {
        ShopServer.start()
        val phone = "13900000003"
        val app = AppDriver().launch(LoginActivity::class.java).click("tv_register")
        app.type("et_nickname", "new_user").type("et_mobile", phone).click("btn_get_code").until { ShopServer.smsCode(phone) != null }
        // The invite code field is filled too, and the protocol box is ticked last, just before
        // submit.
        app.type("et_verify_code", ShopServer.smsCode(phone)!!).type("et_invite_person", "100001").click("cb_protocol").click("btn_submit")
        app.until { current is LoginByMobileActivity }
        assertEquals("注册成功", app.toast())
        // The registered phone is carried into the log-in screen's phone field.
        assertEquals(phone, app.text("et_mobile"))
    }
}
