/*
 * Checks that two older screens still come up. Each home fragment is swapped into MainActivity's
 * fragmentContainer and must end resumed with a view, and WebViewActivity must pass its URL to the
 * WebView. ShopServer.start() returns the server's base URL, which the web test extends with a
 * path.
 */
package com.dorsatix.client.module.main.home

import android.support.v4.app.Fragment
import android.webkit.WebView
import com.dorsatix.client.R
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.main.homev2.HomeV2Fragment
import com.dorsatix.client.module.others.webview.WebViewActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.repository.bean.account.UserB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.UserCenter

/** The screens no job reaches any more still open: the old home tabs and the web page screen. */
@RunWith(RobolectricTestRunner::class)
class OldScreensTest {

    @Test
    fun oldHomeTabsOpenInTheMainScreen() {
        ShopServer.start()
        UserCenter.logIn(UserB().apply { accessToken = "token-1" })
        val app = AppDriver().launch(MainActivity::class.java)
        // Both fragments take turns in the same MainActivity, so the second replace swaps out the
        // first.
        for (fragment in listOf<Fragment>(HomeFragment.newInstance(), HomeV2Fragment.newInstance())) {
            (app.current as MainActivity).supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
            app.settle(1000)
            assertTrue(fragment.isResumed && fragment.view != null)
        }
    }

    @Test
    fun webPageScreenLoadsAPageOfTheServer() {
        val page = ShopServer.start() + "/static/page.html"
        val app = AppDriver().launch(intent = WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), page, "活动"))
        val web = app.current.findViewById<WebView>(R.id.webview)
        // Robolectric's shadow records the last URL handed to the WebView, so the exact string,
        // server base plus /static/page.html, must match.
        assertEquals(page, shadowOf(web).lastLoadedUrl)
    }
}
