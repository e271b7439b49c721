/*
 * Runs one map-search flow: from the step-1 form the address field opens StoreMapActivity, a
 * keyword search fills the result list, and a picked result must come back as the form's address.
 */
package com.dorsatix.client.module.store.map

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dorsatix.client.module.store.settleList
import com.dorsatix.client.module.store.step1
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreMapTest {

    /** Job 62: a keyword search lists places; the picked one becomes the step-1 address. */
    @Test
    fun searchedAndPickedPlaceBecomesTheAddress() {
        val app = settleList(2).step1().click("siv_address").until { "#tv_title_primary" in texts() }
        assertTrue(app.current is StoreMapActivity)
        (app.type("et_search", "中山路").view("et_search") as EditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The first result's title is "中山路1"; row 2 is picked, and its address "中山路路3号" must
        // appear in siv_address.
        app.until { text("tv_title_primary") == "中山路1" }.item("recy_address", 2).click("tv_confirm").until { text("siv_address") == "中山路路3号" }
    }
}
