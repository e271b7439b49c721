/*
 * Opens the comment success screen for a store, shares it, then taps a suggested store. It checks
 * that the store page opened shows the same name that the success screen showed first.
 */
package com.dorsatix.client.module.comment.success

import com.dorsatix.client.module.comment.action.CommentPageActivity
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.dorsatix.client.module.store.homepage.logIn
import com.dorsatix.client.support.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CommentSuccessTest {

    @Test
    fun sharesTheStoreAndSuggestsNearbyStores() {
        logIn()
        // Opened directly as a store comment for store 1, with the null argument left empty.
        val app = AppDriver().run { launch(intent = CommentSuccessActivity.newIntent(app, 1, null, CommentPageActivity.COMMENT_TYPE.STORE)) }
            .until { views("tv_store_name").isNotEmpty() }.click("btn_share")
        assertEquals("分享成功", app.toast())
        // Keeps the first store name shown on the success screen.
        val first = app.text("tv_store_name")
        // Taps the second row of the suggestion list, and waits for the store page to show more
        // than one store name.
        app.item("recyclerview", 1).until { current is StoreHomePageActivity && views("tv_store_name").size > 1 }
        assertEquals(first, app.text("tv_store_name"))
    }
}
