/*
 * Reads the help center as a logged-in user. It picks the second question type, checks that its
 * questions load, and opens the second question to check its title and answer.
 */
package com.dorsatix.client.module.help

import com.dorsatix.client.module.help.detail.HelpDetailActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpCenterTest {

    @Test
    fun readHelp() {
        ShopServer.start()
        // Logs the phone in through the server, so the main screen opens as that user.
        ShopServer.logIn("13800000001")
        val app = AppDriver().launch(MainActivity::class.java).click("tvMe").click("tv_help").until { texts().contains("钱包与奖励") }
        // Picks the second question type and waits for its questions to load.
        app.item("rv_type", 1).until { texts().contains("如何提现？") }
        assertEquals("钱包与奖励", app.text("tv_question_type"))
        app.item("rv_list", 1).until { current is HelpDetailActivity }
        assertEquals("如何提现？", app.text("tv_title"))
        assertEquals("完成实名认证并绑定微信后，在我的钱包中申请提现。", app.text("tv_content"))
    }
}
