/*
 * Robolectric tests of StoreInfoActivity, which is reached by opening a row of the list that
 * settleList(3) returns, or launched directly by intent. Each test drives the screen through
 * AppDriver, clicking by view id or by shown text. It then polls with until until the next screen
 * or ShopServer's answer appears, so assertions only run on loaded data. One test edits fields and
 * reopens the store to read the values back. One checks a rotation, and one starts while
 * ShopServer is down.
 */
package com.dorsatix.client.module.store.info

import android.support.v4.app.FragmentActivity
import android.view.View
import com.dorsatix.client.module.store.pickTime
import com.dorsatix.client.module.store.settleList
import com.dorsatix.client.module.store.settlelistv2.StoreSettleListV2Activity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StoreInfoTest {

    /** Job 60: each basic field of a store under review is changed through the server and stays changed. */
    @Test
    fun basicInfoEditsAreSavedThroughTheServer() {
        // The fields arrive from an asynchronous request, so the wait needs both the activity
        // switch and a filled name row. Asserting earlier would read empty texts.
        val app = settleList(3).item("recyclerview", 1).until { current is StoreInfoActivity && text("tv_store_name_value").isNotEmpty() }
        // The last two entries are the hour:minute of the first time range, with unpadded minutes,
        // so 9:00 reads "9:0".
        assertEquals(listOf("阿婆鱼丸", "138****0007", "小吃", "厦门", "湖里区枋湖路8号", "营业中", "￥20", "10.0%", "9:0", "20:0"),
            listOf("name", "phone", "category", "city", "address", "status", "cost", "proportion").map { app.text("tv_store_${it}_value") }
                + listOf(app.text("tv_time_1_star"), app.text("tv_time_1_end")))
        // After each picker the chain waits until StoreInfoActivity is back on top with the new
        // value. Address row 1 of recy_address is confirmed and must come back as "厦门市美食店铺路2号".
        app.click("cl_store_category").until { "#sv_store_category" in texts() }.click("咖啡")
            .until { current is StoreInfoActivity && text("tv_store_category_value") == "咖啡" }
            .click("cl_store_city").until { "福州" in texts() }.click("福州").until { text("tv_store_city_value") == "福州" }
            .click("cl_store_address").until { "#tv_title_primary" in texts() }.item("recy_address", 1).click("tv_confirm")
            .until { current is StoreInfoActivity && text("tv_store_address_value") == "厦门市美食店铺路2号" }
        (app.click("cl_store_status").view("未营业").parent as View).performClick()
        // Leaving to the list and reopening row 1 reloads from ShopServer, so the final assertions
        // check what the server kept, not the screen's own state.
        app.click("确定").until { text("tv_store_status_value") == "未营业" }
            .pickTime("tv_time_1_end", 21, 30).back().until { current is StoreSettleListV2Activity }
            .item("recyclerview", 1).until { current is StoreInfoActivity && text("tv_time_1_end") == "21:30" }
        assertEquals(listOf("咖啡", "福州", "厦门市美食店铺路2号", "未营业"),
            listOf("category", "city", "address", "status").map { app.text("tv_store_${it}_value") })
    }

    @Test
    fun aRotatedStoreInfoShowsOneTabAndNoUnaskedCityPicker() {
        val app = settleList(3).item("recyclerview", 1).until { current is StoreInfoActivity && text("tv_store_name_value").isNotEmpty() }
        app.click("cl_store_city").until { "福州" in texts() }
        // The city dialog is cancelled before recreate(1000), so any dialog showing afterwards
        // would have been brought back by the restore.
        ShadowDialog.getLatestDialog().cancel()
        app.settle().recreate(1000)
        // Exactly one visible fragment must survive the restore; restored fragments stacked over
        // new ones would give a higher count.
        assertEquals(1, (app.current as FragmentActivity).supportFragmentManager.fragments.count { it.isVisible })
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun beforeTheInfoLoadsTheStatusRowWaitsAndBackCloses() {
        settleList(3)
        // ShopServer is down for the 1000 ms launch, so the status row is clicked before any store
        // info has arrived.
        ShopServer.down()
        val app = AppDriver().run { launch(intent = StoreInfoActivity.newIntent(app, 1), ms = 1000) }
        ShopServer.start()
        app.click("cl_store_status").back()
        // isFinishing after back shows the activity closed even though the status click came
        // before the data.
        assertTrue(app.current.isFinishing)
    }
}
