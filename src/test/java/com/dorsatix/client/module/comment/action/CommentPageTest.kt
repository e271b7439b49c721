/*
 * Writes a store comment end to end: star rating, text, a tag and a picture picked from a PNG file
 * handed back as the picker's result. It submits, then checks that the comment, its tag count and
 * its one picture show in the store's comment list. The tall screen setting and the waits on view
 * counts let views further down the page be found and tapped.
 */
package com.dorsatix.client.module.comment.action

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorsatix.client.module.comment.list.StoreCommentListActivity
import com.dorsatix.client.module.comment.success.CommentSuccessActivity
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.dorsatix.client.module.store.homepage.openStore
import com.pelvovel.library.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CommentPageTest {

    @Test
    fun aCommentWithStarsTagAndPictureShowsInTheStoresList() {
        // Granted before the page opens, so the picture flow does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // Waits for the page's four tabs, so the form is loaded before it is used.
        val app = openStore(6).click("btn_comment").until { current is CommentPageActivity && views("tv_tab").size == 4 }
        // Taps the fourth star child, index 3, which sets the face-rate text checked next.
        app.tap((app.view("srv_star_rate") as ViewGroup).getChildAt(3))
        assertEquals("满意", app.text("tv_face_rate"))
        app.type("et_detail_comment", "剪得很精神").item("rv_tags", 1).item("recy_image", 0).click("btn_gallery")
        assertTrue(app.current is ImagePickerActivity)
        // A 40 by 40 PNG in the cache directory serves as the picked photo.
        val png = File(app.app.cacheDir, "photo.png")
        png.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers the file as the picker's result to the activity that is showing.
        shadowOf(app.current).receiveResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // The picture list grows to two items once the picked photo is added, and tapping item 0
        // opens its preview.
        app.until { current is CommentPageActivity && (view("recy_image") as RecyclerView).adapter!!.itemCount == 2 }.item("recy_image", 0)
        assertTrue(app.current is ImagePreviewActivity)
        app.back().click("提交").until { current is CommentSuccessActivity }
        assertEquals("评价成功", app.toast())
        // Back on the store page, the third "tv_check_all" opens the store's comment list.
        app.back().until { current is StoreHomePageActivity }.click("tv_check_all", nth = 2)
            .until { current is StoreCommentListActivity && texts().contains("剪得很精神") }
        // The tag picked earlier now shows a count of 1.
        assertTrue(app.texts().contains("服务热情(1)"))
        assertEquals(1, (app.view("vml_images") as ViewGroup).childCount)
    }
}
