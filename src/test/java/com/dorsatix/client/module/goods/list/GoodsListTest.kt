/*
 * Follows a store's "see all" link to its goods list and checks the two goods rows and their
 * texts. It then opens the first row's goods detail and checks its name.
 */
package com.dorsatix.client.module.goods.list

import com.dorsatix.client.module.goods.detail.GoodsDetailActivity
import com.dorsatix.client.module.store.homepage.openStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class GoodsListTest {

    @Test
    fun theStoresGoodsLeadToTheirDetail() {
        // The first "tv_check_all" leads to the goods list, and the wait holds until its two goods
        // names are shown.
        val app = openStore(1).click("tv_check_all").until { current is GoodsListActivity && views("tv_name").size == 2 }
        // Each text is also the message for its assertion, so a failure names the text that is
        // missing.
        listOf("招牌牛肉锅", "￥128.00", "招牌", "鸳鸯锅底").forEach { assertTrue(it, app.texts().contains(it)) }
        app.item("recyclerview", 0).until { current is GoodsDetailActivity && views("tv_goods_name").isNotEmpty() }
        assertEquals("招牌牛肉锅", app.text("tv_goods_name"))
    }
}
