/*
 * Covers the profile screens' input checks and one server refusal. Each screen is launched
 * directly for the user 13900000060, logged in through ShopServer before every test. Most
 * assertions read the latest toast right after a click.
 */
package com.dorsatix.client.module.userinfo

import com.dorsatix.client.module.userinfo.invite.BindInviteActivity
import com.dorsatix.client.module.userinfo.modify.password.ModifyPasswordActivity
import com.dorsatix.client.module.userinfo.modify.phone.ModifyPhoneActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Input checks and server refusals of the profile screens. */
@RunWith(RobolectricTestRunner::class)
class UserInfoChecksTest {

    @Before
    fun logIn() {
        ShopServer.start()
        ShopServer.logIn("13900000060")
    }

    @Test
    fun noRealNameYet() {
        // The real-name label is filled asynchronously, so the test waits rather than reading it
        // at once.
        AppDriver().launch(UserInfoActivity::class.java).until { text("setting_tv_noshiming") == "未认证" }
    }

    @Test
    fun modifyPhone() {
        val app = AppDriver().launch(ModifyPhoneActivity::class.java).click("btn_submit")
        assertEquals("请输入手机号", app.toast())
        // With a phone but no code, submit moves on to the code check.
        assertEquals("请输入验证码", app.type("et_phone", "13900001060").click("btn_submit").toast())
        // Clearing the phone makes the code button refuse too.
        assertEquals("请输入手机号", app.type("et_phone", "").click("btn_code").toast())
    }

    @Test
    fun modifyPassword() {
        val app = AppDriver().launch(ModifyPasswordActivity::class.java).click("btn_submit")
        assertEquals("请输入旧密码", app.toast())
        assertEquals("请输入新密码", app.type("et_old_pwd", "123456").click("btn_submit").toast())
    }

    @Test
    fun bindInvite() {
        // Five characters leave submit disabled. With six the request goes out, and the server's
        // unknown-code refusal arrives as a toast.
        val app = AppDriver().launch(BindInviteActivity::class.java).type("verify_code_view", "99999")
        assertFalse(app.view("btn_submit").isEnabled)
        app.type("verify_code_view", "999999").click("btn_submit").until { toast() == "邀请码不存在" }
    }
}
