/*
 * Launches the app's launcher activity and checks where SplashActivity leads. With no user stored
 * it goes to LoginActivity. With a token-1 user logged in beforehand it goes to MainActivity,
 * which shows 老码头火锅 in the home feed.
 */
package com.dorsatix.client.module.splash

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.repository.bean.account.UserB
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.UserCenter

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun withNoStoredUserTheLauncherLandsOnLogin() {
        ShopServer.start()
        val app = AppDriver().launch()
        // Right after launch the splash is still current; the move to login comes later, so it is
        // waited for.
        assertTrue(app.current is SplashActivity)
        app.until { current is LoginActivity }
    }

    @Test
    fun withAStoredUserTheLauncherLandsOnMainWithTheHomeFeed() {
        ShopServer.start()
        // Location is granted before launch, as in the home tests, before the feed is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        UserCenter.logIn(UserB().apply { accessToken = "token-1" })
        val app = AppDriver().launch()
        app.until { current is MainActivity && texts().contains("\"老码头火锅\"") }
    }
}
