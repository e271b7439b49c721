/*
 * Checks the toast shown by each input check on three account screens. Each test fills the fields
 * in the order the screen checks them, so every step passes one check and reaches the next one's
 * message.
 */
package com.dorsatix.client.module.account

import com.dorsatix.client.module.account.login4mobile.LoginByMobileActivity
import com.dorsatix.client.module.account.register.RegisterActivity
import com.dorsatix.client.module.userinfo.bind.BindPhoneActivity
import com.dorsatix.client.support.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The toasts of the account screens' input checks. */
@RunWith(RobolectricTestRunner::class)
class AccountChecksTest {

    /**
     * Asserts that the latest toast is this text, and returns the driver so the steps can chain.
     */
    private fun AppDriver.says(text: String) = apply { assertEquals(text, toast()) }

    @Test
    fun logInByMobile() {
        val app = AppDriver().launch(LoginByMobileActivity::class.java)
        app.click("btn_get_code").says("请输入手机号")
        // Five digits fail the phone number check, even with a code typed in.
        app.type("et_mobile", "12345").type("et_verify_code", "1").click("btn_submit").says("请输入正确的电话号码")
        // With an 11-digit number, the next check on submit is the agreement box that iv_check
        // toggles.
        app.type("et_mobile", "13900000011").click("iv_check").click("btn_submit").says("请勾选同意按钮")
    }

    @Test
    fun register() {
        // The protocol box is ticked at the start, so it never blocks the checks that follow.
        val app = AppDriver().launch(RegisterActivity::class.java).click("cb_protocol")
        app.click("btn_submit").says("请输入昵称")
        // A nickname in Chinese characters fails the character check.
        app.type("et_nickname", "小明").click("btn_submit").says("昵称只能使用字母、数字、下划线")
        // Sixteen characters raise a toast while typing, before submit is clicked.
        app.type("et_nickname", "a".repeat(16)).says("商户名称不要太长").click("btn_submit").says("请输入手机号")
        app.type("et_mobile", "1234").click("btn_submit").says("请输入正确的电话号码")
        app.type("et_mobile", "13900000012").click("btn_submit").says("请输入验证码")
        // A number that fails the check raises its toast while typing.
        app.type("et_mobile", "12345678901").says("请输入正确的电话号码")
        // Unticking the protocol box disables submit.
        assertFalse(app.click("cb_protocol").view("btn_submit").isEnabled)
    }

    @Test
    fun bindPhone() {
        val app = AppDriver().launch(intent = BindPhoneActivity.newIntent(RuntimeEnvironment.getApplication(), "key"))
        app.click("btn_code").says("请输入手机号")
        app.type("et_phone", "1390").click("btn_submit").says("请输入正确手机号")
        app.type("et_phone", "13900000013").click("btn_submit").says("请输入验证码")
    }
}
