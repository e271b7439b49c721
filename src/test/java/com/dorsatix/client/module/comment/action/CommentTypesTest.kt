/*
 * Covers the goods and order types of the comment page. A goods comment starts from the goods
 * detail screen, hides the tag list, and its text then shows back on that detail screen. An order
 * comment opened directly can be left with the skip button, which finishes the page.
 */
package com.dorsatix.client.module.comment.action

import android.view.View
import com.dorsatix.client.module.comment.success.CommentSuccessActivity
import com.dorsatix.client.module.goods.detail.GoodsDetailActivity
import com.dorsatix.client.module.store.homepage.logIn
import com.dorsatix.client.support.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The goods and order forms of the comment page (the store form is CommentPageTest). */
@RunWith(RobolectricTestRunner::class)
class CommentTypesTest {

    @Test
    fun aGoodsCommentHasNoTagsAndShowsInTheGoodsDetail() {
        // Logs in through a shared helper before each screen is launched.
        logIn()
        // Waits for the goods name so the detail has loaded before the comment button is clicked.
        val app = AppDriver().run { launch(intent = GoodsDetailActivity.newIntent(app, 6, 8)) }.until { views("tv_goods_name").isNotEmpty() }
            .click("写评价").until { current is CommentPageActivity }
        assertEquals("商品评价", app.text("universal_toolbar_title"))
        // Goods comments hide the tag list altogether.
        assertEquals(View.GONE, app.view("rv_tags").visibility)
        app.type("et_detail_comment", "洗剪吹很舒服").click("提交").until { current is CommentSuccessActivity }
        // Going back must show the new comment on the goods detail.
        app.back().until { current is GoodsDetailActivity && texts().contains("洗剪吹很舒服") }
    }

    @Test
    fun anOrderCommentCanBeSkipped() {
        logIn()
        // Opens the page directly as an order comment.
        val app = AppDriver().run { launch(intent = CommentPageActivity.newIntent(app, 1, 1, CommentPageActivity.COMMENT_TYPE.ORDER)) }
        assertEquals("订单评价", app.text("universal_toolbar_title"))
        app.click("tv_jump_out")
        // Skipping finishes the page without a submit.
        assertTrue(app.current.isFinishing)
    }
}
