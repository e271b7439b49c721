/*
 * Checks main-screen behaviour against ShopServer for a logged-in user: the bottom tabs, the chain
 * of settled-store dialogs, the update tip, the stored invite code and exiting with back. The
 * helper starts the server with optional environment values and logs in with a token. The tests
 * pick tokens and values to get the data each case needs.
 */
package com.dorsatix.client.module.main

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ClipboardManager
import android.content.Context
import android.support.v4.app.FragmentActivity
import com.dorsatix.client.module.main.category.CategoryFragment
import com.dorsatix.client.module.main.homev3.HomeV3Fragment
import com.dorsatix.client.module.main.me.MeFragment
import com.dorsatix.client.module.main.order.OrderFragment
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
import org.robolectric.shadows.ShadowDialog
import unnamed.UserCenter

@RunWith(RobolectricTestRunner::class)
class MainTest {

    /**
     * Starts the server with env, logs in with token, and gives the main screen 1000 ms to load.
     */
    private fun main(token: String = "token-1", env: Map<String, String> = emptyMap()): AppDriver {
        ShopServer.start(env)
        UserCenter.logIn(UserB().apply { accessToken = token })
        return AppDriver().launch(MainActivity::class.java, ms = 1000)
    }

    @Test
    fun theFourBottomTabsShowTheirScreens() {
        val app = main()
        // Ends on tvCircle, so every other tab is clicked before the first screen is shown again.
        listOf("tvDiscover" to CategoryFragment::class, "tvMessage" to OrderFragment::class, "tvMe" to MeFragment::class,
            "tvCircle" to HomeV3Fragment::class).forEach { (tab, screen) ->
            app.click(tab, 600)
            assertTrue(app.view(tab).isActivated)
            // single requires exactly one visible fragment, so two visible screens also fail the
            // test.
            assertEquals(screen, (app.current as FragmentActivity).supportFragmentManager.fragments.single { it.isVisible }::class)
        }
    }

    @Test
    fun settledStoresPopUpOneAfterAnotherWithTheirAccounts() {
        // With token-4 the first settled-store dialog appears by itself once the main screen
        // loads.
        val app = main("token-4").until { texts().contains("\"周记烧烤\"") }
        assertEquals("zhouji01", app.text("tv_act"))
        app.click("sv_copy_account")
        assertEquals("复制成功", app.toast())
        assertEquals("zhouji01", (app.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        // Tapping the store name moves on to the next store's dialog.
        app.click("tv_store_name").until { texts().contains("\"周记奶茶\"") }
        assertEquals("630212", app.text("tv_pwd"))
        app.click("tv_store_name", 1000)
        // After the last store the dialog closes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The server starts again from its seed and tells both stores again: the chain starts at the first.
        ShopServer.start(mapOf("SHOP_STARTED_AGAIN" to "1"))
        // Coming back to tvCircle shows the chain again from its first store.
        app.click("tvCircle").until { ShadowDialog.getLatestDialog().isShowing }
        assertEquals("周记烧烤", app.text("tv_store_name"))
        app.click("tv_store_name").until { text("tv_store_name") == "周记奶茶" }.click("tv_store_name", 1000)
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateTip() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // A server version of 1.10.0 brings up the new-version tip.
        val app = main(env = mapOf("SHOP_APP_VERSION" to "1.10.0")).until { texts().contains("\"发现新版本\"") }
        app.click("btn_ignore")
        assertFalse(app.texts().contains("发现新版本"))
        // An ignored update still shows a red dot in settings.
        app.click("tvMe").click("tv_setting").until { view("sv_red_dot").isShown }
    }

    @Test
    fun theInviteCodeIsFetchedAndStored() {
        // With token-2 the app stores invite code 100002 in the local app repository.
        main("token-2").until { RepositoryFactory.local().appRepository().getAppShare().inviteCode == "100002" }
    }

    @Test
    fun backTwiceExits() {
        // The first back only shows a toast, and the second back finishes the activity.
        val app = main().back()
        assertEquals("再按一次退出程序", app.toast())
        assertFalse(app.current.isFinishing)
        assertTrue(app.back().current.isFinishing)
    }
}
