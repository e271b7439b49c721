/*
 * Exercises StoreHomePageActivity: its sections, like and follow reached through search, the
 * map-app choice with its download link, and dialing the store. It also covers the permit preview
 * of the food safety archive, actions taken before the store has loaded, and reporting and
 * deleting a comment. Intents handed to other apps are read from the driver's outside list, newest
 * last. The tall screen qualifier gives the long page room.
 */
package com.dorsatix.client.module.store.homepage

import android.content.Intent
import android.view.ViewGroup
import com.dorsatix.client.module.comment.action.CommentPageActivity
import com.dorsatix.client.module.comment.success.CommentSuccessActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.gmap.core.utils.MapNaviUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class StoreHomePageTest {

    @Test
    fun storePageFromSearchShowsItsSectionsAndTakesLikeAndFollow() {
        logIn()
        // The route goes through search: hot word 0, then result 0. The waits cover the page and
        // exactly two children in vml_comment, so texts() is read only once comments are in.
        val app = AppDriver().launch().until { current is MainActivity }
            .click("tv_search").item("rv_hot_search", 0).until { views("tv_store_name").isNotEmpty() }
            .item("recyclerview", 0).until { current is StoreHomePageActivity && views("tv_store_name").size > 1 }
            .until { (view("vml_comment") as ViewGroup).childCount == 2 }
        val shown = app.texts()
        listOf("老码头火锅", "￥80/人", "共享比例10.0%", "周一至周五 10:0-22:0", "招牌牛肉锅", "商家环境", "人评价", "八市沙茶面")
            .forEach { assertTrue(it, shown.contains(it)) }
        app.click("btn_like")
        assertEquals("点赞成功", app.toast())
        assertEquals("点赞(3)", app.text("btn_like"))
        app.click("iv_follow")
        // The first tap on iv_follow shows 取消关注成功, so the store starts out followed for this user.
        assertEquals("取消关注成功", app.toast())
        app.click("iv_store_cover")
        assertTrue(app.current is ImagePreviewActivity)
    }

    @Test
    fun navigationOffersTheMapAppsAndTheDownload() {
        val app = openStore(1).click("lin_store_location").click("高德地图")
        assertTrue(app.texts().contains("您还未安装高德地图，是否下载百度地图？"))
        app.click("好的")
        // With 高德地图 not installed, agreeing hands MapNaviUtils.DOWNLOAD_BAIDU_MAP to another app
        // as the newest outside intent.
        assertEquals(MapNaviUtils.DOWNLOAD_BAIDU_MAP, app.outside.last().dataString)
    }

    @Test
    fun reservationDialsTheStore() {
        // The reservation tap leaves the app, so its intent is taken from outside rather than from
        // the current activity.
        val dial = openStore(1).click("ll_store_reservation").outside.last()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0592-1000001", dial.dataString)
    }

    @Test
    fun foodSafetyArchivePreviewsThePermit() {
        val app = openStore(1).click("tv_store_safety_archive", 1000).click("iv_permit")
        assertTrue(app.current is ImagePreviewActivity)
        // The permit is image index 1 in the images extra, and position 1 makes the preview open
        // on it.
        assertTrue(app.current.intent.getStringArrayExtra("images")!![1].endsWith("/img/seed/p1.png"))
        assertEquals(1, app.current.intent.getIntExtra("position", 0))
    }

    @Test
    fun beforeTheStoreLoadsShareWaitsAndCommentOpens() {
        logIn()
        // The server is down while the page launches, so the store data cannot load; it comes back
        // only afterward.
        ShopServer.down()
        val app = AppDriver().run { launch(intent = StoreHomePageActivity.newIntent(app, 2), ms = 1000) }
        ShopServer.start()
        app.click("universal_toolbar_right_menu")
        // Sharing before the store has loaded must leave the page where it is.
        assertTrue(app.current is StoreHomePageActivity)
        app.click("btn_comment").until { current is CommentPageActivity }
        // The comment button still opens CommentPageActivity with storeId 2, the id given in the
        // intent.
        assertEquals(2, app.current.intent.getIntExtra("storeId", -1))
    }

    @Test
    fun aReportedCommentCanBeDeletedAndStaysOffThePage() {
        logIn()
        AppDriver().run { launch(intent = CommentPageActivity.newIntent(app, 3, CommentPageActivity.COMMENT_TYPE.STORE)) }
            .type("et_detail_comment", "待删除的评价").click("提交").until { current is CommentSuccessActivity }
        // The report goes through a fresh openStore(3) on the comment just written.
        openStore(3).click("iv_more").click("举报").until { toast() == "举报成功" }
        // A second openStore(3) deletes that comment, and its text must then be gone from the
        // page.
        val app = openStore(3).click("iv_more").click("删除").until { toast() == "删除成功" }
        assertFalse(app.texts().contains("待删除的评价"))
        // Earlier toasts are cleared so the wait for 举报成功 cannot match the one left by the first
        // report.
        ShadowToast.reset()
        app.click("iv_more").click("举报").until { toast() == "举报成功" }
        assertFalse(app.texts().contains("待删除的评价"))
        // Other comments, such as 咖啡偏酸, must stay on the page.
        assertTrue(app.texts().contains("咖啡偏酸"))
    }
}
