/*
 * Runs the profile jobs from the Me tab of MainActivity, each test under its own phone number.
 * Changes made on ShopServer by one test therefore cannot affect another. Changes are confirmed
 * where they persist: on ShopServer, in UserCenter, or after reopening a screen.
 */
package com.dorsatix.client.module.userinfo

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.wallet.call
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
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
import java.net.URL

/** Profile jobs 45-50, each as a user of its own (new phones 139000000xx are new users). */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {

    /**
     * Starts ShopServer, logs the phone in and opens the Me tab; every test begins here.
     */
    private fun me(phone: String): AppDriver {
        ShopServer.start()
        ShopServer.logIn(phone)
        return AppDriver().launch(MainActivity::class.java).click("tvMe")
    }

    @Test
    fun viewProfile() {
        // Waiting for the real name "林一" ensures the profile has loaded before the other fields
        // are read.
        val app = me("13800000001").click("cl_user").until { text("setting_tv_noshiming") == "林一" }
        assertEquals("小林", app.text("tv_nickname"))
        assertEquals("13800000001", app.text("tv_phone"))
        assertTrue(app.view("sv_shiming").isShown)
    }

    @Test
    fun changeAvatar() {
        // The permissions are granted up front, so the camera button goes on to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA)
        // photo() answers the camera with an 8x8 bitmap. The wait ends when UserCenter's avatarUrl
        // points under ShopServer.url + "/img/", meaning the upload has been stored.
        val app = me("13900000046").click("cl_user").click("rl_head").click("btn_camera").photo()
            .until { UserCenter.getUserInfo()!!.avatarUrl!!.startsWith(ShopServer.url + "/img/") }
        app.back().click("cl_user").settle(1000)
        // Reading the avatar URL back shows the server serves the stored image.
        assertTrue(URL(UserCenter.getUserInfo()!!.avatarUrl).readBytes().isNotEmpty())
    }

    @Test
    fun changeNickname() {
        val app = me("13900000047").click("cl_user").click("rl_nickname").type("et_nickname", "新昵称").click("btn_confirm")
        // After back, the Me tab must already show the new name without reopening the profile.
        app.until { text("tv_nickname") == "新昵称" }.back()
        assertEquals("新昵称", app.text("tv_nickname"))
        app.click("cl_user").until { text("tv_nickname") == "新昵称" }
    }

    @Test
    fun avatarAfterRenameKeepsTheNewName() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA)
        val app = me("13900000051").click("cl_user").click("rl_nickname").type("et_nickname", "先改名").click("btn_confirm")
        app.until { text("tv_nickname") == "先改名" }.click("rl_head").click("btn_camera").photo()
            .until { UserCenter.getUserInfo()!!.avatarUrl!!.startsWith(ShopServer.url + "/img/") }
        // The user record fetched from the server must still hold the new name after the avatar
        // update.
        assertTrue(call(UserCenter.getUser()!!.accessToken!!, "/api/client/user/").contains("\"name\":\"先改名\""))
    }

    @Test
    fun nicknameDialogRestoredByRotationClosesAndOpensAgain() {
        // Recreating while the nickname dialog is open checks that the restore does not bring the
        // dialog back.
        val app = me("13900000052").click("cl_user").click("rl_nickname").recreate()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        app.click("rl_nickname").type("et_nickname", "转屏后").click("btn_confirm").until { text("tv_nickname") == "转屏后" }
    }

    @Test
    fun changePhone() {
        val app = me("13900000048").click("cl_user").click("rl_bind_mobile").type("et_phone", "13900001048").click("btn_code")
        // The code is read from ShopServer once it records an SMS for the new number.
        app.until { ShopServer.smsCode("13900001048") != null }.type("et_code", ShopServer.smsCode("13900001048")!!).click("btn_submit")
        app.until { current is LoginActivity }
        assertEquals("修改手机号成功，请重新登录", app.toast())
        ShopServer.logIn("13900001048")
        // Logging in with the new number must give back the same user, named "用户0048".
        assertEquals("用户0048", UserCenter.getUserInfo()!!.name)
    }

    @Test
    fun bindInviter() {
        // Invite code 100003 must show the inviter as "老陈 138****0003" on the profile.
        val app = me("13900000049").click("cl_user").click("rl_recommend").type("verify_code_view", "100003").click("btn_submit")
        app.until { current is UserInfoActivity && text("tv_recommend") == "老陈 138****0003" }
    }

    @Test
    fun changePassword() {
        // A successful password change ends at LoginActivity with its toast.
        val app = me("13900000050").click("tv_password").type("et_old_pwd", "123456").type("et_new_pwd", "654321").click("btn_submit")
        app.until { current is LoginActivity }
        assertEquals("修改密码成功，请重新登录", app.toast())
    }
}
