/*
 * Tests the store-application flow across StoreSettleActivity, StoreSettleFinishActivity,
 * StoreSettleResultActivity and the list StoreSettleListV2Activity. Each test starts from
 * settleList(n), whose rows open an application in different states. It then checks what
 * ShopServer returns after each step. Step 2 is recognised by "#tv_sample1" appearing in texts().
 */
package com.dorsatix.client.module.store.settle

import com.dorsatix.client.module.store.pickImage
import com.dorsatix.client.module.store.pickTime
import com.dorsatix.client.module.store.settleList
import com.dorsatix.client.module.store.settlelistv2.StoreSettleListV2Activity
import com.dorsatix.client.module.store.step1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreSettleTest {

    /** Job 57: step 1 sends the basic info; the application is then listed under review and reopens at step 2. */
    @Test
    fun step1SubmitsTheStoreThenTheListShowsItUnderReview() {
        val app = settleList(2).step1()
        // Each picker step waits for StoreSettleActivity to return. Picking "泉州" must display as
        // "泉州市".
        app.type("siv_name", "小鱼面馆").type("siv_phone", "13900000001").type("siv_mobile_shopkeeper", "13900000002")
            .click("siv_category").until { "#tv_category" in texts() }.click("火锅").until { current is StoreSettleActivity }
            .click("siv_city").until { "泉州" in texts() }.click("泉州").until { text("siv_city") == "泉州市" }
            .pickImage("iv_logo") { view("iv_logo_delete").isShown }
            .click("cb_date_1").pickTime("tv_time_1_star", 9, 0).pickTime("tv_time_1_end", 21, 30)
            .type("siv_proportion", "10").type("siv_min_charge", "30").click("cb_protocol").click("btn_submit").until { "#tv_sample1" in texts() }
        // The first back only warns with a toast; the second back leaves the flow.
        app.back()
        assertEquals("再按一次退出入驻流程", app.toast())
        app.back().until { current is StoreSettleListV2Activity && "小鱼面馆" in texts() }
        assertEquals("1家", app.text("tv_store_number_direct"))
        // texts() writes one line per view, so this single string checks that the name line is
        // directly followed by this row's address.
        assertTrue(app.texts().contains("#tv_store_name \"小鱼面馆\"\n#tv_address \"泉州路1号\""))
        assertEquals("审核中", app.text("tv_status"))
        // Reopening row 0 must land on step 2, not step 1.
        app.item("recyclerview", 0).until { current is StoreSettleActivity && "#tv_sample1" in texts() }
    }

    /** Job 58: a rejected application sends licence and permit again and is listed under review. */
    @Test
    fun step2UploadsTheCertificatesAndTheApplicationIsUnderReviewAgain() {
        val app = settleList(3)
        // settleList(3)'s row 0 starts in the rejected state, so step 2 is the one to resubmit.
        assertEquals("审核拒绝", app.text("tv_status"))
        app.item("recyclerview", 0).until { "#tv_sample1" in texts() }
            .pickImage("iv_business_licence") { view("iv_business_licence_delete").isShown }
            .pickImage("iv_permit") { view("iv_permit_delete").isShown }
            .click("btn_submit").until { current is StoreSettleFinishActivity }
        assertEquals("提交成功", app.text("universal_toolbar_title"))
        // "完成" returns to the list, whose status row must now read "审核中".
        app.click("完成").until { current is StoreSettleListV2Activity && text("tv_status") == "审核中" }
        assertTrue(app.texts().contains("#tv_store_name \"巷口奶茶\""))
    }

    /** Job 59: an approved application shows the merchant account, which copies. */
    @Test
    fun anApprovedStoreShowsTheMerchantAccountToCopy() {
        // The wait includes a non-empty tv_act, since the account arrives after the screen opens.
        val app = settleList(1).item("recyclerview", 0).until { current is StoreSettleResultActivity && text("tv_act").isNotEmpty() }
        assertEquals("美发 思明区", app.text("tv_desc"))
        assertEquals("0592-1000006", app.text("tv_act"))
        assertEquals("123456", app.text("tv_pwd"))
        app.click("sv_copy_account")
        assertEquals("复制成功", app.toast())
        // The copy is checked in the system ClipboardManager, item 0 of the primary clip, not only
        // through the toast.
        val clip = app.app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("0592-1000006", clip.getItemAt(0).text)
    }
}
