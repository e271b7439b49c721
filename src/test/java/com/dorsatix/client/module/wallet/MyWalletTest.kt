/*
 * Tests MyWalletActivity from wallet totals to withdraw routing. The user is set up by the wallet
 * package's logIn(token), and list order is checked through the before helper. One test also
 * checks that rotation keeps a single visible reward tab.
 */
package com.dorsatix.client.module.wallet

import android.support.v4.app.FragmentActivity
import com.dorsatix.business.module.userinfo.setting.realname.RealNameStep1Activity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.support.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyWalletTest {

    /**
     * True only when a appears before b. If a is missing, its index of -1 falls outside the range.
     * If b is missing, 0 until -1 is empty.
     */
    private fun AppDriver.before(a: String, b: String) = texts().let { it.indexOf(a) in 0 until it.indexOf(b) }

    @Test
    fun walletTotalsRewardTabsAndSort() {
        logIn("token-1")
        val app = AppDriver().launch(MainActivity::class.java).click("cl_my_profit")
            .until { current is MyWalletActivity && text("tv_jl_money") == "7.0" && texts().contains("老陈") }
        assertTrue(app.before("阿美", "老陈"))
        // One click on tv_sort reverses the order, so "老陈" must now come before "阿美".
        app.click("tv_sort").until { before("老陈", "阿美") }
        assertEquals("时间从近到远", app.text("tv_sort"))
        app.click("邀请商家奖励").until { texts().contains("花漾美发") }
        assertTrue(app.texts().contains("店铺直接推荐人"))
        app.click("消费奖励").until { texts().contains("消费总额30.00") }
    }

    @Test
    fun aRotatedWalletShowsOneRewardTabOfItsOwnKind() {
        logIn("token-1")
        val app = AppDriver().launch(MyWalletActivity::class.java, ms = 1500).click("邀请商家奖励").until { texts().contains("花漾美发") }
        // Counts the visible fragments of the current activity, reread on each call because
        // recreate replaces the activity.
        val shown = { (app.current as FragmentActivity).supportFragmentManager.fragments.count { it.isVisible } }
        app.recreate(1500)
        // After recreate, and again after reopening the tab, only one fragment may be visible.
        assertEquals(1, shown())
        app.click("邀请商家奖励").until { texts().contains("花漾美发") }
        assertEquals(1, shown())
    }

    @Test
    fun bindWeChatBeforeWithdrawing() {
        logIn("token-3")
        // token-3 has no WeChat binding, so withdraw then next leads to the bind button instead.
        val app = AppDriver().launch(MyWalletActivity::class.java, ms = 1500).click("btn_withdraw").click("sv_next")
        assertEquals("微信授权绑定", app.text("btn_submit"))
        app.click("btn_submit").until { current is MyWalletActivity && toast() == "绑定成功" }
        // Once bound, withdraw moves on to real-name step 1.
        app.settle(1000).click("btn_withdraw").until { current is RealNameStep1Activity }
        call("token-3", "/api/client/user/wetChat/info", """{"openId":""}""") // frees the stand-in WeChat account for the log-in tests
    }
}
