/*
 * Robolectric tests of the real-name flow opened from the wallet. Step 1 takes the ID card's front
 * and back photos through the image picker's camera, and step 2 submits a name and ID number.
 * Results are checked through the toast and the server's audit record. step1 binds WeChat, logs
 * in, grants storage and camera permissions, launches the wallet and taps withdraw. takePhotos
 * fills both photo slots. The second test lets an upload fail while the server is down, restarts
 * it and retakes the photos before submitting.
 */
package com.dorsatix.business.module.userinfo.setting.realname

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import com.dorsatix.client.module.wallet.MyWalletActivity
import com.dorsatix.client.module.wallet.bindWeChat
import com.dorsatix.client.module.wallet.call
import com.dorsatix.client.module.wallet.logIn
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.library.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.UserCenter
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class RealNameTest {

    @Test
    fun idCardPhotosUploadedThenNameAndNumberSubmitted() {
        val app = takePhotos(step1("token-2"))
        app.click("btn_confirm").until(20000) { current is RealNameStep2Activity }
        app.type("et_name", "王阿美").type("et_id_code", "350203199202021234").click("btn_confirm").until { current is MyWalletActivity }
        assertEquals("提交成功", app.toast())
        // The submitted name must appear in the audit record the server returns for this token.
        assertTrue(call("token-2", "/api/client/user/audit").contains("\"realName\":\"王阿美\""))
    }

    @Test
    fun photosRetakenAfterAFailedUploadAreTheOnesSent() {
        ShopServer.start()
        // Logs in a user on the freshly started server and uses that user's access token for the
        // rest of the test.
        ShopServer.logIn("13900000028")
        val token = UserCenter.getUser()!!.accessToken!!
        val app = takePhotos(step1(token))
        // With the server down, this confirm tap cannot upload. The server is then restarted and
        // both photos are retaken.
        ShopServer.down()
        app.click("btn_confirm", ms = 2000)
        ShopServer.start()
        takePhotos(app)
        app.click("btn_confirm").until(20000) { current is RealNameStep2Activity }
        app.type("et_name", "王阿美").type("et_id_code", "350203199202021234").click("btn_confirm").until { current is MyWalletActivity }
        // The back photo is the last upload: the first photos are not sent again after it.
        val back = Regex("/img/(\\d+)\\.jpg").find(call(token, "/api/client/user/audit").substringAfter("oppositeIdCardUrl"))!!
        // Example: if the back photo is /img/7.jpg, this requests /img/8.jpg and expects 404.
        val next = URL("${ShopServer.url}/img/${back.groupValues[1].toInt() + 1}.jpg").openConnection() as HttpURLConnection
        assertEquals(404, next.responseCode)
    }

    /** Opens real-name step 1 from the wallet as [token]'s user, with WeChat bound. */
    private fun step1(token: String): AppDriver {
        bindWeChat(token)
        logIn(token)
        val app = AppDriver()
        // Granted beforehand, so the camera and picker don't stop on a permission dialog.
        shadowOf(app.app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA)
        return app.launch(MyWalletActivity::class.java, ms = 1500).click("btn_withdraw").until { current is RealNameStep1Activity }
    }

    /** Takes the front and the back of the ID card with the camera. */
    private fun takePhotos(app: AppDriver) = app.apply {
        // Front slot first, then back; each pass waits for the return to step 1 before the next.
        for (side in listOf("rl_add_zheng", "rl_add_fan")) {
            click(side).click("btn_camera").until { current is ImagePickerActivity }.photo().until { current is RealNameStep1Activity }
        }
    }
}
