/*
 * Checks universalib's phone, date and toast helpers under Robolectric. setUp fixes the default
 * time zone to Asia/Shanghai (UTC+8), so local-time results are fixed, and tearDown restores the
 * zone in effect before the test. Toast checks read what Robolectric's ShadowToast recorded during
 * the test.
 */
package com.pelvovel.universalib

import android.app.Application
import android.widget.EditText
import com.pelvovel.universalib.ktx.checkIsFalseAndToast
import com.pelvovel.universalib.ktx.checkIsNullAndToast
import com.pelvovel.universalib.ktx.formatDate
import com.pelvovel.universalib.ktx.hideMobileNo
import com.pelvovel.universalib.ktx.isMobileNo
import com.pelvovel.universalib.ktx.moreThanAWeek
import com.pelvovel.universalib.ktx.string2Date
import com.pelvovel.universalib.ktx.utc2Local
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UniversalibRulesTest {

    /**
     * Read when the test instance is built, before setUp changes the default, so tearDown restores
     * the earlier zone.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        OriginAppData.context = RuntimeEnvironment.getApplication()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    @Test
    fun phoneNumbers() {
        assertTrue("13812345678".isMobileNo())
        assertTrue("19912345678".isMobileNo())
        // Rejects a second digit of 2, ten or twelve digits, a letter and the empty string; each
        // input is its own failure message.
        listOf("12812345678", "1381234567", "138123456789", "1381234567a", "").forEach { assertFalse(it, it.isMobileNo()) }
        assertEquals("138****5678", "13812345678".hideMobileNo())
    }

    @Test
    fun datesConvertAndFormat() {
        // 08:30 UTC plus eight hours gives 16:30 in Shanghai.
        assertEquals("2019-05-01 16:30:00", "2019-05-01T08:30:00.000Z".utc2Local())
        assertEquals("2019-05-01 16:30", "2019-05-01 08:30:00".utc2Local("yyyy-MM-dd HH:mm"))
        val millis = 1556699400000L // 2019-05-01 08:30:00 UTC
        assertEquals(millis, "2019-05-01 16:30:00".string2Date("yyyy-MM-dd HH:mm:ss").time)
        // formatDate takes seconds, hence millis / 1000 = 1556699400, printed in local time as
        // 16:30.
        assertEquals("20190501163000", (millis / 1000).formatDate("yyyyMMddHHmmss"))
        val now = System.currentTimeMillis()
        // Eight and six days sit on either side of the seven-day line, so the moving clock cannot
        // flip the result.
        assertTrue((now - TimeUnit.DAYS.toMillis(8)).moreThanAWeek())
        assertFalse((now - TimeUnit.DAYS.toMillis(6)).moreThanAWeek())
    }

    @Test
    fun checkIsFalseAndToastIsTrueOnlyAfterToastingFalse() {
        assertFalse(true.checkIsFalseAndToast("余额不足"))
        assertFalse(checkIsFalseAndToast(true, "请上传许可证"))
        // Passing true shows no toast, so none has been recorded yet in this test.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(false.checkIsFalseAndToast("余额不足"))
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        assertTrue(checkIsFalseAndToast(false, "请上传许可证"))
        assertEquals("请上传许可证", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checkIsNullAndToastIsTrueOnlyAfterToastingBlank() {
        val et = EditText(RuntimeEnvironment.getApplication()).apply { hint = "请输入手机号" }
        et.setText(" ")
        // A single space counts as blank; the toast shows the hint, and a default text when there
        // is no hint.
        assertTrue(et.checkIsNullAndToast())
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        et.hint = null
        assertTrue(et.checkIsNullAndToast())
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        et.setText("13812345678")
        assertFalse(et.checkIsNullAndToast())
        // The non-blank check shows no toast, so the count stays at the two from the blank checks.
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
