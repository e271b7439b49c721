/*
 * Follows one withdrawal end to end. The test reads the balance from ShopServer, withdraws 10
 * through WithdrawActivity, checks the fee text, and then finds the lower balance and a pending
 * record.
 */
package com.dorsatix.client.module.wallet.withdraw

import com.dorsatix.client.module.wallet.MyWalletActivity
import com.dorsatix.client.module.wallet.bindWeChat
import com.dorsatix.client.module.wallet.logIn
import com.dorsatix.client.module.wallet.withdraw.record.WithdrawRecordActivity
import com.dorsatix.client.support.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WithdrawTest {

    @Test
    fun withdrawalLowersTheBalanceAndShowsInTheRecords() {
        bindWeChat("token-1")
        // The balance is read as the field is spelled, balacne, and parsed to Double.
        val before = logIn("token-1").balacne.toDouble()
        val app = AppDriver().launch(MyWalletActivity::class.java, ms = 1500).click("btn_withdraw").click("sv_next")
            .until { current is WithdrawActivity && text("tv_total_money") == "总余额：￥$before" }
        app.click("全部提现")
        // "全部提现" fills in the whole balance, shown as the Double's string.
        assertEquals("$before", app.text("et_price"))
        app.type("et_price", "10")
        // The fee is 0.6% of 10, which is 0.06.
        assertEquals("额外扣除￥0.06手续费（费率0.6%）", app.text("tv_hl"))
        app.click("btn_confirm").until { current is WithdrawSuccessActivity }
        app.click("btn_confirm").until { current is MyWalletActivity }
        // The new balance is fetched again from the server and compared within 0.001, since it is
        // a Double.
        assertEquals(before - 10, logIn("token-1").balacne.toDouble(), 0.001)
        app.click("tv_withdraw_record").until { current is WithdrawRecordActivity && texts().contains("提现10.00") }
        // The new record must show as under review.
        assertEquals(true, app.texts().contains("#tv_withdraw_balance \"审核中\""))
    }
}
