/*
 * Checks StoreSettleListV2Activity's two tabs against ShopServer. The first tab lists the user's
 * own application with its count, and the second lists the others, whose count must match the rows
 * shown.
 */
package com.dorsatix.client.module.store.settlelistv2

import android.view.ViewGroup
import com.dorsatix.client.module.store.settleList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreSettleListV2Test {

    /** Job 56: my direct applications and those of the users I invited, each tab with its count. */
    @Test
    fun directAndIndirectTabsListTheApplicationsWithTheirCounts() {
        val app = settleList(1).until { text("tv_store_number_direct") == "1家" }
        assertTrue(app.texts().contains("#tv_store_name \"花漾美发\"\n#tv_address \"思明区\""))
        assertEquals("审核通过", app.text("tv_status"))
        (app.view("tablayout") as ViewGroup).getChildAt(1).performClick()
        // Splitting texts() on "#tv_status" gives one more piece than there are status lines. For
        // example, 3 lines make 4 pieces, which must read "2家".
        app.until { "阿婆鱼丸" in texts() && text("tv_store_number_share") == "${texts().split("#tv_status").size - 2}家" }
        // Two arbitrary lines lie between the name line and the status line of the same row.
        assertTrue(Regex("\"阿婆鱼丸\"\n.*\n.*\n#tv_status \"审核中\"").containsMatchIn(app.texts()))
    }
}
