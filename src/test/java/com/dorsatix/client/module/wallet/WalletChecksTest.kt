/*
 * Checks the withdraw entry and its input rules. The withdraw button routes on the real-name
 * status set in UserCenter. WithdrawActivity refuses amounts that are too large or unreadable, and
 * tolerates input typed before its data has loaded. The real-name steps demand photos, a name and
 * an ID number.
 */
package com.dorsatix.client.module.wallet

import android.content.Intent
import com.dorsatix.business.module.userinfo.setting.realname.RealNameStep1Activity
import com.dorsatix.business.module.userinfo.setting.realname.RealNameStep2Activity
import com.dorsatix.client.module.wallet.withdraw.WithdrawActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserCenter

@RunWith(RobolectricTestRunner::class)
class WalletChecksTest {

    @Test
    fun realNameStatusRoutesTheWithdrawButton() {
        // WeChat is bound first, so the withdraw button reaches the real-name routing.
        bindWeChat("token-1")
        val info = logIn("token-1")
        // Each status gets a fresh AppDriver, whose init closes the previous run's screens.
        for (status in 0..3) {
            // Only the local UserCenter copy changes; the same info object is reused for every
            // status.
            UserCenter.setUserInfo(info.apply { auditStatus = status })
            val app = AppDriver().launch(MyWalletActivity::class.java, ms = 1500).click("btn_withdraw", 800)
            // passed tells whether the opened screen received an "AuthenticationInfoB" extra.
            val passed = app.current.intent.getSerializableExtra("AuthenticationInfoB") != null
            // Status 0 and 3 both open step 1, told apart only by passed. Status 1 opens step 2
            // with the name locked, and status 2 stays on the wallet with the confirm dialog.
            when (status) {
                0 -> assertTrue(app.current is RealNameStep1Activity && !passed)
                1 -> assertTrue(app.current is RealNameStep2Activity && app.text("et_name") == "林一" && !app.view("et_name").isEnabled)
                2 -> assertTrue(app.current is MyWalletActivity && app.texts().contains("确认将余额提现到微信钱包？"))
                3 -> assertTrue(app.current is RealNameStep1Activity && passed)
            }
        }
    }

    @Test
    fun withdrawAboveTheMaximumIsRefused() {
        logIn("token-1")
        val app = AppDriver().launch(WithdrawActivity::class.java).until { text("tv_total_money").isNotEmpty() }
        // 99999 disables confirm and shows the over-limit notice.
        app.type("et_price", "99999")
        assertFalse(app.view("btn_confirm").isEnabled)
        assertEquals(true, app.view("tv_more_than_price").isShown)
        // "." leaves confirm usable, but its click answers with an amount-error toast.
        app.type("et_price", ".").click("btn_confirm").until { toast() == "金额有误" }
    }

    @Test
    fun beforeTheWithdrawInfoLoadsTheAmountWaits() {
        logIn("token-1")
        // The launch runs while ShopServer is down, so the clicks and typing happen before the
        // withdraw info has arrived.
        ShopServer.down()
        val app = AppDriver().launch(WithdrawActivity::class.java, ms = 1000)
        ShopServer.start()
        app.click("全部提现").type("et_price", "10")
        assertEquals("10", app.text("et_price"))
    }

    @Test
    fun realNamePhotosNameAndIdNumberChecks() {
        logIn("token-2")
        val app = AppDriver().launch(RealNameStep1Activity::class.java).click("btn_confirm")
        assertEquals("请先拍摄/上传二代身份证", app.toast())
        // Step 2 is launched directly with type 0 and four empty extras, skipping the photo step.
        val step2 = Intent(app.app, RealNameStep2Activity::class.java).putExtra("type", 0)
        listOf("frontIdCardKey", "oppositeIdCardKey", "name", "idCard").forEach { step2.putExtra(it, "") }
        app.launch(intent = step2).click("btn_confirm")
        assertEquals("请输入姓名", app.toast())
        app.type("et_name", "王阿美").click("btn_confirm")
        assertEquals("请输入身份证号", app.toast())
    }
}
