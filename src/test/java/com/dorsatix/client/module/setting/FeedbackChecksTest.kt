/*
 * Submits the feedback form empty and then with content only, checking that each missing field
 * gets its own toast, content before phone.
 */
package com.dorsatix.client.module.setting

import com.dorsatix.client.module.setting.feedback.FeedbackActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackChecksTest {

    @Test
    fun feedbackNeedsContentAndPhone() {
        ShopServer.start()
        ShopServer.logIn("13800000001")
        val app = AppDriver().launch(FeedbackActivity::class.java).click("tv_submit")
        assertEquals("请输入反馈内容", app.toast())
        // With content filled, the check moves on to the phone field.
        assertEquals("请输入手机号", app.type("et_content", "好用").click("tv_submit").toast())
    }
}
