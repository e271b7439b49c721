package com.dorsatix.client.module.store

import android.Manifest.permission.*
import android.app.TimePickerDialog
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.repository.bean.account.UserB
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.UserCenter

/** Seeded user [n] logged in, from the launcher to Me → 商家入驻. */
fun settleList(n: Int): AppDriver {
    ShopServer.start()
    UserCenter.logIn(UserB().apply { accessToken = "token-$n" })
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
    return AppDriver().launch().until { current is MainActivity }.click("tvMe").click("tv_settle").until { "#tv_status" in texts() || "暂无数据" in texts() }
}

/** 我要入驻 on the list, until the step-1 map has located the store. */
fun AppDriver.step1() = click("我要入驻").until { text("siv_address").isNotEmpty() }

/** Taps [slot], chooses 拍照, the camera (which ImagePickerActivity asked) returns a photo; waits until [done] (the upload shows). */
fun AppDriver.pickImage(slot: String, done: AppDriver.() -> Boolean) = click(slot).click("拍照").photo().until(done = done)

/** Taps [id] and sets [h]:[m] in the TimePickerDialog it opens. */
fun AppDriver.pickTime(id: String, h: Int, m: Int) = click(id).apply {
    (ShadowDialog.getLatestDialog() as TimePickerDialog).run { updateTime(h, m); getButton(-1).performClick() }
}
