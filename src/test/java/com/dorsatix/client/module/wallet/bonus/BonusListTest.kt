/*
 * Tests BonusListActivity, which is opened from a wallet member row or directly by intent. It
 * checks that the list is filtered by month and that a null member name still opens the screen.
 */
package com.dorsatix.client.module.wallet.bonus

import com.dorsatix.client.module.wallet.MyWalletActivity
import com.dorsatix.client.module.wallet.logIn
import com.dorsatix.client.support.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BonusListTest {

    @Test
    fun rewardRecordsOfOneMemberByMonth() {
        logIn("token-1")
        val app = AppDriver().launch(MyWalletActivity::class.java).until { texts().contains("阿美") }
        // Row 0 opens that member's records, which must include "+1.2".
        app.item("mRecyclerView", 0).until { current is BonusListActivity && texts().contains("\"阿美\"") && texts().contains("+1.2") }
        // The month label uses an unpadded month number, so it matches the picker's entry for the
        // current month.
        val month = SimpleDateFormat("yyyy年M月").format(Date())
        // Choosing the current month must hide the "+1.2" record.
        app.click("cl_category").click(month).until { text("tv_category_type") == month && !texts().contains("+1.2") }
    }

    @Test
    fun aMemberWithoutANameStillOpens() {
        logIn("token-1")
        // The name argument is null here; opening without a crash is the whole check.
        val app = AppDriver().run { launch(intent = BonusListActivity.newIntent(app, 2, null, 0)) }
        assertTrue(app.current is BonusListActivity)
    }
}
