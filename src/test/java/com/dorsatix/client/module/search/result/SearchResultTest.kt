/*
 * Searches stores by keyword from the home search box for a located user. It checks the distance
 * shown, searches again in place on the results screen, then opens a result. The second test
 * submits an empty keyword and expects the results screen with the soft keyboard up and no store
 * rows.
 */
package com.dorsatix.client.module.search.result

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.view.inputmethod.InputMethodManager
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.search.action.SearchActivity
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.repository.bean.account.UserB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.UserCenter

@RunWith(RobolectricTestRunner::class)
class SearchResultTest {

    @Test
    fun searchesStoresByKeywordNearTheUserAndAgainInPlace() {
        ShopServer.start()
        UserCenter.logIn(UserB().apply { accessToken = "token-1" })
        val app = AppDriver()
        shadowOf(app.app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // Searching starts only once LocationCenter holds a position, because tv_distance is then
        // checked against the exact value 2.81km.
        app.launch(MainActivity::class.java).until { LocationCenter.currentPosition != null }
        app.click("tv_search").type("et_search", "火锅").search("et_search")
        app.until { current is SearchResultActivity && texts().contains("老码头火锅") }
        assertEquals("2.81km", app.text("tv_distance"))
        // type and search act on the results screen's own et_search, so the same activity runs the
        // second search.
        app.type("et_search", "咖啡").search("et_search").until { texts().contains("鹭岛咖啡") }
        app.item("recyclerview", 0).until { current is StoreHomePageActivity }
    }

    @Test
    fun anEmptyKeywordOnlyOpensTheKeyboard() {
        ShopServer.start()
        val app = AppDriver().launch(SearchActivity::class.java).search("et_search").until { current is SearchResultActivity }
        // Robolectric's InputMethodManager shadow tells whether the soft keyboard was shown.
        assertTrue(shadowOf(app.app.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        // texts() lists each view as #id plus text, so no #tv_store_name entry means no store row
        // was drawn.
        assertFalse(app.texts().contains("#tv_store_name"))
    }
}
