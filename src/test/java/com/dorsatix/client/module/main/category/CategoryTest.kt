/*
 * Walks the category tab for a logged-in user. It checks the first primary category's children,
 * then picks the second primary and the second of its children, and expects a store list that
 * shows a matching store.
 */
package com.dorsatix.client.module.main.category

import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.store.list.StoreListActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.repository.bean.account.UserB
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserCenter

@RunWith(RobolectricTestRunner::class)
class CategoryTest {

    @Test
    fun theCategoryTabListsEachPrimarysChildrenAndOpensTheirStores() {
        ShopServer.start()
        UserCenter.logIn(UserB().apply { accessToken = "token-1" })
        // Clicking the tab waits 1000 ms, and the wait holds until the first primary and one of
        // its children show.
        val app = AppDriver().launch(MainActivity::class.java).click("tvDiscover", 1000)
            .until { texts().contains("\"全部美食\"") && texts().contains("\"火锅\"") }
        // The second primary category replaces the children with its own.
        app.item("recy_category_primary", 1, 1000).until { texts().contains("\"全部休闲娱乐\"") && texts().contains("\"KTV\"") }
        // Picking the second child opens the store list for it.
        app.item("recy_category_secondary", 1, 1000).until { current is StoreListActivity && texts().contains("\"星光KTV\"") }
    }
}
