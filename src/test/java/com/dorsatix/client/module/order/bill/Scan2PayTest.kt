/*
 * Feeds text to the QR scanner through the qr.scan.text system property and checks what scanning
 * from MainActivity's btn_toolbar_1 leads to. A JSON pay code for shop 2 opens
 * StoreCheckoutCounterActivity. Other text raises a 无法执行此操作 toast, and the scanner goes on
 * reading.
 */
package com.dorsatix.client.module.order.bill

import android.Manifest.permission.CAMERA
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.store.checkoutcounter.StoreCheckoutCounterActivity
import com.dorsatix.client.module.wallet.logIn
import com.dorsatix.client.support.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Scan2PayTest {

    /**
     * System properties belong to the whole JVM and outlive a single test, so the property is
     * cleared after each one to keep a stale code from reaching the next.
     */
    @After
    fun noCode() { System.clearProperty("qr.scan.text") }

    @Test
    fun scannedPayCodeOpensTheStoreCheckout() {
        logIn("token-1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        System.setProperty("qr.scan.text", """{"shopId":2,"codeType":"pay"}""")
        AppDriver().launch(MainActivity::class.java).click("btn_toolbar_1")
            .until { current is StoreCheckoutCounterActivity && text("tv_store_name") == "八市沙茶面" }
    }

    @Test
    fun afterACodeThatIsNoPayCodeTheScannerReadsOn() {
        logIn("token-1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        System.setProperty("qr.scan.text", "http://example.com/menu")
        val app = AppDriver().launch(MainActivity::class.java).click("btn_toolbar_1", ms = 500)
        assertEquals("无法执行此操作", app.toast())
        // The property changes while the scanner is still open, so only a later read of this pay
        // code can reach the checkout.
        System.setProperty("qr.scan.text", """{"shopId":2,"codeType":"pay"}""")
        app.until { current is StoreCheckoutCounterActivity }
    }
}
