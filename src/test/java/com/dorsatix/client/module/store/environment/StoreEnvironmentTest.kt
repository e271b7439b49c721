/*
 * Opens store 1 and takes the tv_check_all link chosen with nth = 1 to StoreEnvironmentActivity,
 * where two photos must load. Tapping photo 1 must open ImagePreviewActivity at position 1.
 */
package com.dorsatix.client.module.store.environment

import android.support.v7.widget.RecyclerView
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.module.store.homepage.openStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The w400dp-h3000dp qualifier gives the long store page a tall screen, so more of it is laid out
 * at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class StoreEnvironmentTest {

    @Test
    fun allPhotosOfTheStoreOpenInThePreview() {
        val app = openStore(1).click("tv_check_all", nth = 1)
            .until { current is StoreEnvironmentActivity && (view("recyclerview") as RecyclerView).adapter!!.itemCount == 2 }
            .item("recyclerview", 1)
        assertEquals(ImagePreviewActivity::class.java, app.current.javaClass)
        assertEquals(1, app.current.intent.getIntExtra("position", 0))
    }
}
