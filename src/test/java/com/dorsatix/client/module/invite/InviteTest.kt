/*
 * Opens the invite screen as a logged-in user and checks the invite count, code, QR image and list
 * of invited friends. It then copies the code to the clipboard and shares it. After storage
 * permission is granted it saves the share image and expects exactly one file in the share
 * directory.
 */
package com.dorsatix.client.module.invite

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.support.v7.widget.RecyclerView
import com.dorsatix.client.Const
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InviteTest {

    @Test
    fun inviteFriends() {
        ShopServer.start()
        ShopServer.logIn("13800000001")
        val app = AppDriver().launch(MainActivity::class.java).click("tvMe").click("tv_invite")
            .until { text("tv_invite_number") == "已邀请好友：2人" && (view("iv_invite_code") as ImageView).drawable != null }
        assertEquals("100001", app.text("tv_invite"))
        // Reads the names from the adapter's data instead of from the views, so rows not laid out
        // still count.
        assertEquals(listOf("阿美", "老陈"), ((app.view("mRecyclerview") as RecyclerView).adapter as InviteListAdapter).dataList.map { it.name })
        app.click("sv_copy")
        assertEquals("复制成功", app.toast())
        // The clipboard must hold the invite code itself.
        assertEquals("100001", (app.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text)
        app.click("iv_invite").click("rl_share_wechat")
        assertEquals("分享成功", app.toast())
        // Granted just before saving, since only the save step writes a file.
        shadowOf(app.app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        app.click("iv_invite").click("rl_save").until { toast() == "保存成功" }
        // Expects exactly one file in the share directory after the save.
        assertEquals(1, File(Const.FILE_SHARE_IMAGE).list()!!.size)
    }
}
