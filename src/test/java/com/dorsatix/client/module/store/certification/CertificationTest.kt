/*
 * Takes seeded user 3's store into its certification info, where the licence reads 已通过 and the
 * permit asks for a new upload. The licence opens CertificationShowActivity, and the permit opens
 * CertificationUploadActivity. There it takes a camera photo, and after submitting the permit
 * reads 审核中.
 */
package com.dorsatix.client.module.store.certification

import com.dorsatix.client.module.store.info.StoreInfoActivity
import com.dorsatix.client.module.store.pickImage
import com.dorsatix.client.module.store.settleList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CertificationTest {

    /** Job 61: an approved licence is shown; a rejected permit is uploaded again and goes under review. */
    @Test
    fun approvedCertificateShowsAndRejectedOneIsUploadedAgain() {
        // settleList(3) logs in with token-3 and opens the settle list; item 1 of its recyclerview
        // is the store checked here.
        val app = settleList(3).item("recyclerview", 1).until { current is StoreInfoActivity }
            .click("认证信息").until { text("tv_store_licence_value") == "已通过" }
        assertEquals("未通过，请重新上传", app.text("tv_store_permit_value"))
        app.click("cl_store_licence").until { current is CertificationShowActivity }
        assertEquals("营业执照", app.text("universal_toolbar_title"))
        app.back().click("cl_store_permit").until { current is CertificationUploadActivity }
        assertEquals("许可证", app.text("universal_toolbar_title"))
        // The photo counts as uploaded once the activity's viewModel holds an uploadEntity value,
        // and only then is btn_submit tapped.
        app.pickImage("iv_add_picture") { (current as CertificationUploadActivity).viewModel.uploadEntity.value != null }
            .click("btn_submit").until { current is StoreInfoActivity && text("tv_store_permit_value") == "审核中" }
    }
}
