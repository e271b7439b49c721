/*
 * Drives SearchActivity. A hot word or a history entry must lead to results, and the delete icon
 * must empty the history both on screen and in the app repository. Voice input must fill the
 * search box. The voice test holds AudioRecorderButton down with raw touch events, and between
 * down and up it writes a 32-byte file into the button's private file field by reflection.
 */
package com.dorsatix.client.module.search.action

import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import com.dorsatix.client.module.search.result.SearchResultActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.dorsatix.client.views.audio.AudioRecorderButton
import com.pelvovel.repository.core.RepositoryFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun hotWordAndHistorySearchThenClearHistory() {
        ShopServer.start()
        val app = AppDriver().launch(SearchActivity::class.java).until { texts().contains("咖啡") }
        // Hot word 1 is the entry expected to find 鹭岛咖啡; this search also creates the history
        // entry the next step needs.
        app.item("rv_hot_search", 1).until { current is SearchResultActivity && texts().contains("鹭岛咖啡") }
        // History position 0 exists only because the previous search added it.
        app.back().item("rv_history", 0).until { current is SearchResultActivity && texts().contains("鹭岛咖啡") }
        app.back().click("iv_delete")
        assertEquals(0, (app.view("rv_history") as RecyclerView).adapter!!.itemCount)
        // Clearing is checked both in the adapter and in the searchHistory kept by the local
        // repository.
        assertTrue(RepositoryFactory.local().appRepository().getAppShare().searchHistory.isEmpty())
    }

    @Test
    fun voiceSearchPutsTheHeardWordsInTheSearchBox() {
        ShopServer.start()
        val app = AppDriver()
        shadowOf(app.app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE)
        val button = app.launch(SearchActivity::class.java, ms = 1000).view("btn_audio")
        // MotionEvent.obtain takes downTime, eventTime and action; this down at time 0 and the up
        // at 500 make a half-second press.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Under Robolectric the recorder writes nothing: make the file it was told to write.
        (AudioRecorderButton::class.java.getDeclaredField("file").apply { isAccessible = true }.get(button) as File).writeBytes(ByteArray(32))
        button.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // The words heard, 火锅, are expected in et_search after release.
        app.until { text("et_search") == "火锅" }
    }
}
