/*
 * Drives the third home screen against ShopServer for a logged-in user who has granted location.
 * The tests read the 推荐, 附近 and 关注 feeds through their adapters. The private helpers find a feed
 * by the "type" argument of HomeV3Fragment's child fragments, then map its adapter's dataList to
 * store names. They reach a row by the index of a name in that list, so rows are addressed by
 * store name rather than by position. Every test starts through home(), which returns only once
 * feed 0 has names.
 */
package com.dorsatix.client.module.main.homev3

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.module.comment.list.StoreCommentListActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.main.homev3.fragment.adapter.StoreInHomeV2Adapter
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.dorsatix.client.module.store.list.StoreListActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.core.RepositoryFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.UserCenter

@RunWith(RobolectricTestRunner::class)
class HomeV3Test {

    private fun home(): AppDriver {
        ShopServer.start()
        // Permissions are granted before MainActivity is launched, so the screen starts with
        // location already allowed; the nearby feed's distance text is later expected to end in
        // km.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        UserCenter.logIn(UserB().apply { accessToken = "token-1" })
        // Because of this wait, every helper below can assume HomeV3Fragment and its child lists
        // exist; otherwise feed() could fail on its !! or first.
        return AppDriver().launch(MainActivity::class.java).until { names(0).isNotEmpty() }
    }

    /** The list of the 推荐 (0), 附近 (1) or 关注 (2) page. */
    private fun AppDriver.feed(type: Int): RecyclerView = (current as MainActivity).supportFragmentManager
        .findFragmentByTag(HomeV3Fragment::class.java.name)!!.childFragmentManager.fragments
        .first { it.arguments?.getInt("type") == type }.view!!.findViewById(R.id.mRecyclerview)

    /**
     * Names come from the adapter's dataList, so their order and count follow the loaded data; for
     * example, feed 2 must equal exactly the two followed stores.
     */
    private fun AppDriver.names(type: Int) = (feed(type).adapter as StoreInHomeV2Adapter).dataList.map { it.name }
    /**
     * For a name missing from the feed, indexOf yields -1, and that value is passed on to row
     * unchanged.
     */
    private fun AppDriver.row(type: Int, name: String) = row(feed(type), names(type).indexOf(name))
    /**
     * Always acts on a row of feed 0 and returns the driver itself through apply, so a test can
     * chain until after the tap.
     */
    private fun AppDriver.tap(name: String, id: Int) = apply { row(0, name).findViewById<View>(id).performClick(); settle(1500) }

    @Test
    fun theFeedsListRecommendedNearbyAndFollowedStores() {
        // Feeds 1 and 2 can fill later than feed 0, which home() already waited on, so both are
        // awaited before they are read.
        val app = home().until { names(1).isNotEmpty() && names(2).isNotEmpty() }
        assertEquals(6, app.names(0).size)
        assertEquals("八市沙茶面", app.names(1)[0])
        assertEquals("￥20/元", app.row(1, "八市沙茶面").findViewById<TextView>(R.id.tv_average_cost).text)
        assertTrue(app.row(1, "八市沙茶面").findViewById<TextView>(R.id.tv_distance).text.endsWith("km"))
        assertEquals(listOf("老码头火锅", "鹭岛咖啡"), app.names(2))
        // In the followed feed, the follow icon of 鹭岛咖啡 is expected to be GONE.
        assertEquals(View.GONE, app.row(2, "鹭岛咖啡").findViewById<View>(R.id.iv_focus).visibility)
        // The row tapped is the one in feed 0, and that tap must lead to StoreHomePageActivity.
        app.row(0, "鹭岛咖啡").performClick()
        app.settle(1000)
        assertTrue(app.current is StoreHomePageActivity)
    }

    @Test
    fun aCityPickedInThePickerReloadsTheFeeds() {
        val app = home().click("tv_toolbar_location", 1500).click("福州", 1500)
        assertEquals("福州", app.text("tv_toolbar_location"))
        // Besides the toolbar text, the picked city must be stored in the local app repository's
        // app share.
        assertEquals("福州", RepositoryFactory.local().appRepository().getAppShare().city)
        // For 福州 the recommended feed must end up empty, which shows the feeds were loaded again
        // for the new city.
        app.until { names(0).isEmpty() }
    }

    @Test
    fun likeAndUnlikeAStore() {
        val app = home()
        // The view is looked up afresh on each call rather than kept, so every check reads
        // whatever view currently shows 鹭岛咖啡.
        fun like() = app.row(0, "鹭岛咖啡").findViewById<TextView>(R.id.tv_like)
        // n is the count shown before liking; for example, 7 must become 8 after the first tap and
        // 7 again after the second.
        val n = like().text.toString().toInt()
        assertFalse(like().isActivated)
        like().performClick()
        app.until { toast() == "点赞成功" }
        assertEquals("${n + 1}", like().text)
        assertTrue(like().isActivated)
        like().performClick()
        app.until { toast() == "取消点赞成功" }
        assertEquals("$n", like().text)
    }

    @Test
    fun followAndUnfollowRefreshTheFollowedPage() {
        val app = home().until { names(2).isNotEmpty() }
        fun focus() = app.row(0, "八市沙茶面").findViewById<View>(R.id.iv_focus)
        focus().performClick()
        // Following must both show the toast and add the store to feed 2, which means the followed
        // page reloads; the unfollow wait below checks the reverse.
        app.until { toast() == "关注成功" && "八市沙茶面" in names(2) }
        assertTrue(focus().isActivated)
        focus().performClick()
        app.until { toast() == "取消关注成功" && "八市沙茶面" !in names(2) }
    }

    @Test
    fun theCommentDialogShowsTheStoresCommentsAndOpensThemAll() {
        // The comment action sits on the 老码头火锅 row of feed 0; texts() quotes each view's text,
        // hence the escaped quotes around the comment.
        val app = home().tap("老码头火锅", R.id.tv_comment).until { texts().contains("\"牛肉很新鲜，服务也好\"") }
        assertTrue(app.text("tv_comment_number").endsWith("人评价"))
        app.click("tv_check_all", 1000)
        assertTrue(app.current is StoreCommentListActivity)
    }

    @Test
    fun aSharedStoreCarriesTheInviteCode() {
        // Waits for a non-empty inviteCode in the app share before sharing, because the link
        // checked below embeds inviteCode=100001.
        val app = home().until { RepositoryFactory.local().appRepository().getAppShare().inviteCode.isNotEmpty() }.tap("老码头火锅", R.id.tv_share)
        assertEquals("分享成功", app.toast())
        // The share is checked through log lines tagged Umeng, which must carry store id 1 and the
        // stored invite code.
        assertTrue(ShadowLog.getLogsForTag("Umeng").any { "pages/shop/shop?isShare=true&id=1&inviteCode=100001" in it.msg })
    }

    @Test
    fun categoriesOpenTheirStoreLists() {
        // Position 0 of recy_category is the 美食 entry the text wait looked for.
        val app = home().until { texts().contains("\"美食\"") }.item("recy_category", 0, 1000)
        assertTrue(app.current is StoreListActivity)
        assertEquals("美食", app.text("tv_filter_category"))
        // After going back, the all-categories panel opens, and entry 3 of recy_type sets the
        // filter to 全部分类.
        app.back(1000).click("cl_all_category", 1000).item("recy_type", 3, 1000)
        assertEquals("全部分类", app.text("tv_filter_category"))
    }
}
