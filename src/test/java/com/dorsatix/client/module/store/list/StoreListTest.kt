/*
 * Opens StoreListActivity for category (1, "美食") against ShopServer, then checks the order of
 * StoreAdapter.dataList after each sort tab and after a pick in the category panel. Reading the
 * adapter's data rather than row views keeps the checks independent of which rows are laid out.
 */
package com.dorsatix.client.module.store.list

import android.support.v7.widget.RecyclerView
import com.dorsatix.client.module.store.list.adapter.StoreAdapter
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.repository.bean.store.StoreCategoryB
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreListTest {

    @Test
    fun sortTabsAndTheCategoryPanelOrderAndFilterTheList() {
        ShopServer.start()
        val app = AppDriver().launch(intent = StoreListActivity.newIntent(RuntimeEnvironment.getApplication(), StoreCategoryB(1, "美食")))
        fun names() = ((app.view("recyclerview") as RecyclerView).adapter as StoreAdapter).dataList.map { it.name }
        // Waiting for three stores first makes every later order comparison start from loaded
        // data.
        app.until { names().size == 3 }
        app.click("tv_filter_share_rate").until { names() == listOf("鹭岛咖啡", "老码头火锅", "八市沙茶面") }
        app.click("tv_filter_min_charge").until { names() == listOf("八市沙茶面", "鹭岛咖啡", "老码头火锅") }
        // Each step gets 1000 ms to load: the panel, then primary category row 2, then the
        // sub-entry clicked by its text.
        app.click("tv_filter_category", 1000).item("recy_category_primary", 2, 1000).click("全部KTV", 1000)
        app.until { names() == listOf("星光KTV") }
        assertEquals("全部KTV", app.text("tv_filter_category"))
    }
}
