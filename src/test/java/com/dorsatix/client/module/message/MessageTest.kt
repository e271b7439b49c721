/*
 * Opens the message list from the Me tab for a user logged in through ShopServer, and checks that
 * exactly two messages load, the first titled 奖励到账.
 */
package com.dorsatix.client.module.message

import android.support.v7.widget.RecyclerView
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.message.adapter.MessageAdapter
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageTest {

    @Test
    fun readMessages() {
        ShopServer.start()
        ShopServer.logIn("13800000001")
        val app = AppDriver().launch(MainActivity::class.java).click("tvMe").click("tv_message")
        // The adapter is fetched once, before the wait, so the wait watches this same instance's
        // dataList until it holds 2 entries.
        val adapter = (app.view("mRecyclerView") as RecyclerView).adapter as MessageAdapter
        app.until { adapter.dataList.size == 2 }
        assertEquals("奖励到账", adapter.dataList[0].title)
    }
}
