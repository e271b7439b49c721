/*
 * Checks the goods detail screen for a goods item. Once the detail loads it shows the comments and
 * price, the share button confirms, and a picture opens a preview. A second test launches the
 * screen while the server is down, so a share tapped before any detail loaded stays on the screen
 * and shows no share toast.
 */
package com.dorsatix.client.module.goods.detail

import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.module.store.homepage.logIn
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoodsDetailTest {

    @Test
    fun goodsShowsItsCommentsAndShares() {
        logIn()
        val app = AppDriver().run { launch(intent = GoodsDetailActivity.newIntent(app, 1, 1)) }.until { texts().contains("牛肉值得点") }
        // The price is shown with a currency sign and two decimals.
        assertTrue(app.texts().contains("￥128.00"))
        app.click("universal_toolbar_right_menu")
        assertEquals("分享成功", app.toast())
        app.item("recy_images", 0)
        assertTrue(app.current is ImagePreviewActivity)
    }

    @Test
    fun shareBeforeTheGoodsLoadedDoesNothing() {
        logIn()
        // The server is down during the launch, so the first load of the detail fails.
        ShopServer.down()
        // Waits 1000 ms for that failed load to finish.
        val app = AppDriver().run { launch(intent = GoodsDetailActivity.newIntent(app, 1, 1), ms = 1000) }
        // Started again only after the failure, so the screen still has no goods loaded when share
        // is tapped.
        ShopServer.start()
        app.click("universal_toolbar_right_menu")
        assertTrue(app.current is GoodsDetailActivity)
        assertNotEquals("分享成功", app.toast())
    }
}
