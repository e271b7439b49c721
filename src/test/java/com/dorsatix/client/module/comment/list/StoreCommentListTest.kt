/*
 * Filters a store's comments by the picture and middle-rating tabs and checks which comment texts
 * show under each. It opens a picture from the picture tab, and checks that a pull refresh keeps
 * the middle tab's filter.
 */
package com.dorsatix.client.module.comment.list

import android.view.ViewGroup
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.module.store.homepage.openStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class StoreCommentListTest {

    @Test
    fun filterTabsNarrowTheCommentsAndTagsShowTheirCounts() {
        val app = openStore(1).click("tv_check_all", nth = 2)
            .until { current is StoreCommentListActivity && texts().contains("排队有点久") && texts().contains("味道赞(") }
        // The picture tab keeps only comments with pictures.
        app.click("tv_tag_picture").until { texts().contains("牛肉很新鲜，服务也好") && !texts().contains("排队有点久") }
        app.tap((app.view("vml_images") as ViewGroup).getChildAt(0))
        assertTrue(app.current is ImagePreviewActivity)
        app.back().click("tv_tag_middle").until { texts().contains("排队有点久") && !texts().contains("牛肉很新鲜，服务也好") }
        // A pull refresh that runs for 1500 ms reloads the list, and the next line shows the
        // middle filter still applies.
        app.pull("refreshlayout", ms = 1500)
        assertTrue(app.texts().contains("排队有点久") && !app.texts().contains("牛肉很新鲜，服务也好"))
    }
}
