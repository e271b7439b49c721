/*
 * Pays 100 from the balance at store 3, 鹭岛咖啡, for the token-1 user and follows the result. The
 * bill screen appears, the store can be rated, the balance drops by exactly 100, and the payment
 * shows up in MainActivity's order list.
 */
package com.dorsatix.client.module.store.checkoutcounter

import com.dorsatix.client.module.comment.action.CommentPageActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.order.bill.BillResultActivity
import com.dorsatix.client.module.wallet.logIn
import com.dorsatix.client.support.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreCheckoutCounterTest {

    @Test
    fun balancePaymentShowsTheBillLowersTheBalanceAndIsListed() {
        val before = logIn("token-1").balacne.toDouble()
        val app = AppDriver()
        app.launch(intent = StoreCheckoutCounterActivity.newIntent(app.app, 3)).until { text("tv_store_name") == "鹭岛咖啡" }
        // A reward of 12.00 on 100 means 12 percent for this store.
        app.type("et_number", "100").until { text("tv_reward_money") == "奖励金额：12.00" }
        app.click("rb_payment_balance").click("确认付款").click("是").until { current is BillResultActivity }
        assertEquals("100.0元", app.text("tv_pay_money"))
        assertEquals("鹭岛咖啡", app.text("tv_store_name"))
        app.click("评价一下").until { current is CommentPageActivity }
        assertEquals(3, app.current.intent.getIntExtra("storeId", -1))
        // logIn is called again only to read the current balance, which must equal the earlier
        // value minus 100, within 0.001.
        assertEquals(before - 100, logIn("token-1").balacne.toDouble(), 0.001)
        // The same driver launches MainActivity again to reach the order list.
        app.launch(MainActivity::class.java).click("tvMessage").until { texts().contains("鹭岛咖啡") }
        assertTrue(app.texts().contains("#tv_store_name \"鹭岛咖啡\""))
    }
}
