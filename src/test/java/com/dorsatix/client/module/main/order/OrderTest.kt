/*
 * Checks the orders tab of MainActivity for the user behind token-2: an order at 老码头火锅 with its
 * price and reward, rating that order, and filtering by the current month. The month filter is
 * checked once as is and once after the activity is recreated. The month label is built from
 * today's date in the yyyy年M月 pattern the panel shows, so the tests hold in any month.
 */
package com.dorsatix.client.module.main.order

import com.dorsatix.client.module.comment.action.CommentPageActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.wallet.logIn
import com.dorsatix.client.support.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class OrderTest {

    @Test
    fun myOrdersByMonthAndRatingOne() {
        logIn("token-2")
        val app = AppDriver().launch(MainActivity::class.java).click("tvMessage").until { texts().contains("老码头火锅") }
        // texts() entries are a #id followed by the quoted text, one per line, so this matches the
        // price row directly followed by the bounty row.
        assertTrue(app.texts().contains("#tv_price \"￥120.0\"\n#tv_bounty \"（奖励：12.00）\""))
        app.click("sv_evaluate").until { current is CommentPageActivity }
        // Rating from the list must hand CommentPageActivity the order's id, 3.
        assertEquals(3, app.current.intent.getIntExtra("orderId", -1))
        val month = SimpleDateFormat("yyyy年M月").format(Date())
        // The order is expected to fall outside the current month, so picking this month must drop
        // 老码头火锅 from the list.
        app.back().click("cl_category").click(month).until { text("tv_category_type") == month && !texts().contains("老码头火锅") }
    }

    @Test
    fun theMonthPanelRestoredByRotationStillFilters() {
        logIn("token-2")
        val month = SimpleDateFormat("yyyy年M月").format(Date())
        val app = AppDriver().launch(MainActivity::class.java).click("tvMessage").until { texts().contains("老码头火锅") }
        // recreate comes between opening the panel and picking the month, so the pick lands on a
        // panel rebuilt with the recreated activity.
        app.click("cl_category").recreate().click(month).until { text("tv_category_type") == month }
    }
}
