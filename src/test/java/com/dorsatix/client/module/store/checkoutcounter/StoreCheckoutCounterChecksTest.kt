/*
 * Checks the input checks of scan-to-pay and the store checkout for the token-3 user. Scanned text
 * that is not a pay code keeps Scan2PayActivity open and shows a toast. The checkout rejects the
 * amounts "." and "0", refuses a balance payment the balance cannot cover, and reports a cancelled
 * WeChat payment.
 */
package com.dorsatix.client.module.store.checkoutcounter

import android.Manifest.permission.CAMERA
import com.dorsatix.client.module.order.bill.Scan2PayActivity
import com.dorsatix.client.module.wallet.logIn
import com.dorsatix.client.support.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreCheckoutCounterChecksTest {

    @Test
    fun scannedTextThatIsNoPayCode() {
        logIn("token-3")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        System.setProperty("qr.scan.text", "https://example.com")
        // Clearing in finally keeps a failed assertion from leaving the scan text set for later
        // tests in the same JVM.
        try {
            val app = AppDriver().launch(Scan2PayActivity::class.java).until { toast() == "无法执行此操作" }
            assertEquals(Scan2PayActivity::class.java, app.current.javaClass)
        } finally {
            System.clearProperty("qr.scan.text")
        }
    }

    @Test
    fun amountBalanceAndWeChatChecks() {
        logIn("token-3")
        val app = AppDriver()
        // A lone dot gets the same toast as 0 below: neither counts as an amount above zero.
        app.launch(intent = StoreCheckoutCounterActivity.newIntent(app.app, 1)).type("et_number", ".").click("确认付款")
        assertEquals("付款金额必须大于0", app.toast())
        app.type("et_number", "0").click("确认付款")
        assertEquals("付款金额必须大于0", app.toast())
        // 5 passes the amount check, so the balance check comes next, and for this user it fails.
        app.type("et_number", "5").click("rb_payment_balance").click("确认付款")
        assertEquals("余额不足", app.toast())
        // WeChat payment ends back on the checkout with 支付取消.
        app.click("rb_payment_wechat").click("确认付款").until { current is StoreCheckoutCounterActivity && toast() == "支付取消" }
    }
}
