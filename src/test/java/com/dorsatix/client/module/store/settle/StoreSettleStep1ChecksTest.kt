/*
 * Walks the step-1 form from empty to nearly complete, one field at a time. After every submit it
 * asserts the toast of the first check that still fails. The order of the expect calls follows the
 * order in which the screen validates its fields, so changing either order breaks the test.
 */
package com.dorsatix.client.module.store.settle

import com.dorsatix.client.module.store.pickImage
import com.dorsatix.client.module.store.pickTime
import com.dorsatix.client.module.store.settleList
import com.dorsatix.client.module.store.step1
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreSettleStep1ChecksTest {

    @Test
    fun eachMissingOrWrongFieldStopsTheSubmitInOrder() {
        // City and address are cleared so that their empty-field toasts are reached in turn.
        val app = settleList(2).step1().click("cb_protocol").type("siv_city", "").type("siv_address", "")
        // toast() returns the latest toast, so each expectation relies on the 500 ms submit
        // producing a new one.
        val expect = { toast: String -> app.click("btn_submit", 500); assertEquals(toast, app.toast()) }
        expect("请输入商户名称")
        app.type("siv_name", "小鱼面馆"); expect("请输入门店电话")
        // A 7-digit number fails the phone format check; the 11-digit number on the next line
        // passes it.
        app.type("siv_phone", "0592123"); expect("请输入正确的门店号码")
        app.type("siv_phone", "13900000001"); expect("请输入门店类型")
        app.click("siv_category").until { "#tv_category" in texts() }.click("火锅").until { current is StoreSettleActivity }
        expect("请输入所在城市")
        app.type("siv_city", "厦门市"); expect("请选择具体定位")
        app.type("siv_address", "思明区中山路1号"); expect("请上传店铺LOGO")
        app.pickImage("iv_logo") { view("iv_logo_delete").isShown }; expect("请输入店主号码")
        app.type("siv_mobile_shopkeeper", "1390000"); expect("请输入正确的店主号码")
        app.type("siv_mobile_shopkeeper", "13900000002"); expect("请输入让利比例（最低不低于3%）")
        // Both "." and "101" give the same range toast, once for unparsable input and once above
        // 100.
        app.type("siv_proportion", "."); expect("让红比例不能小于3%且不大于100%")
        app.type("siv_proportion", "101"); expect("让红比例不能小于3%且不大于100%")
        app.type("siv_proportion", "10").click("cb_date_1"); expect("请输入周一至周五的时间")
        // An end of 9:00 before a start of 18:00 is refused; a 21:00 end on the next line passes.
        app.pickTime("tv_time_1_star", 18, 0).pickTime("tv_time_1_end", 9, 0); expect("周一至周五的结束时间必须大于开始时间")
        app.pickTime("tv_time_1_end", 21, 0).click("cb_date_2"); expect("请输入周六至周日的时间")
        app.pickTime("tv_time_2_star", 10, 0).pickTime("tv_time_2_end", 22, 0).click("cb_date_3"); expect("请输入其他时段的时间")
    }
}
