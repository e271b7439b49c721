/*
 * Exercises the settings screen for a user logged in through ShopServer. It covers the cache size
 * and its clearing, the version label, the store rating link, sending feedback with a photo, and
 * the agreement links on the about page. Every test goes through open(), which starts the server,
 * logs in and walks from MainActivity to Me and then settings.
 */
package com.dorsatix.client.module.setting

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.others.protocol.ProtocolPageActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Settings jobs 51-53. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {

    private fun open(): AppDriver {
        ShopServer.start()
        ShopServer.logIn("13800000001")
        return AppDriver().launch(MainActivity::class.java).click("tvMe").click("tv_setting")
    }

    @Test
    fun cacheVersionAndRate() {
        // Writing 2048 bytes into cacheDir before settings open makes the cache row read 2.00K,
        // since 2048 / 1024 = 2 shown with two decimals; after clearing it reads 0K.
        File(RuntimeEnvironment.getApplication().cacheDir, "page.tmp").writeBytes(ByteArray(2048))
        val app = open()
        assertEquals("2.00K", app.text("tv_cache"))
        assertEquals("V 1.2.7", app.text("tv_version"))
        assertFalse(app.view("sv_red_dot").isShown)
        app.click("rl_cache")
        assertEquals("清除缓存成功", app.toast())
        assertEquals("0K", app.text("tv_cache"))
        app.view("rl_score").performClick()
        // The rate row must start an activity for the market URI of the app's own package, as
        // recorded by the Robolectric application shadow.
        assertEquals("market://details?id=com.dorsatix.client", shadowOf(app.app).nextStartedActivity.dataString)
    }

    @Test
    fun sendFeedback() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA)
        val app = open().click("rl_feedback").type("et_content", "地图上找不到店").type("et_phone", "13800000001")
        // Position 0 of the image list leads to btn_camera, photo() supplies the shot, and
        // iv_image showing marks the picture as added.
        app.item("mRecyclerView", 0).click("btn_camera").photo().until { view("iv_image").isShown }
        // Submitting returns to SettingActivity, and the success toast is read only after that.
        app.click("tv_submit").until { current is SettingActivity }
        assertEquals("意见反馈成功", app.toast())
    }

    @Test
    fun aboutApp() {
        val app = open().click("rl_about")
        assertEquals("V 1.2.7", app.text("tv_version"))
        app.click("tv_fuwuxieyi").until { current is ProtocolPageActivity }
        assertEquals("大多数服务协议", app.text("tv_title"))
        app.back().click("tv_ruzhuxieyi").until { current is ProtocolPageActivity }
        assertEquals("大多数商家入驻协议", app.text("tv_title"))
    }
}
