/*
 * Robolectric tests of the cleaning flow. The scan screen must count up in MB on a text view,
 * finish between 400 and 600 after four seconds of clock time, then start the result screen and
 * finish itself. The result screen must show three fixed texts. Both its close view and a back
 * press must start MainActivity as a fresh task.
 */
package com.jalneno.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.lxbc.inquiry.qysct.R
import com.quavitix.wuiaiwyc.clean.CleanResultActivity
import com.quavitix.wuiaiwyc.clean.CleanScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CleanTest {
    @Test
    fun scanCountsUpThenOpensResult() {
        ShadowChoreographer.setPaused(true) // frames follow the clock, so the count can be seen midway
        val scan = Robolectric.buildActivity(CleanScanActivity::class.java).setup().get()
        val counter = scan.findViewById<TextView>(R.id.axqn_qxgjm_aeses)
        val looper = shadowOf(Looper.getMainLooper())
        // Ten steps of 100 ms advance the clock by one second in slices, so frames and delayed
        // posts run in time order.
        repeat(10) { looper.idleFor(Duration.ofMillis(100)) }
        // After one second, the text must already be a whole number followed by MB, or toInt
        // throws and the test fails.
        val early = counter.text.removeSuffix("MB").toString().toInt()
        // Nothing has started yet at one second, which shows the result screen is not opened
        // before the count ends.
        assertNull(shadowOf(scan).nextStartedActivity)
        // Thirty more steps bring the clock to four seconds, by which time the count has finished
        // and the screen has moved on.
        repeat(30) { looper.idleFor(Duration.ofMillis(100)) }
        assertTrue(counter.text.endsWith("MB"))
        val mb = counter.text.removeSuffix("MB").toString().toInt()
        // The early reading must be at least 1 and below the final value, which proves the number
        // counted up rather than jumping; a failure message shows both values.
        assertTrue("$early then $mb", mb in 400..600 && early in 1 until mb)
        // nextStartedActivity removes the intent it returns, so this reads the one launch made by
        // the scan screen.
        assertEquals(CleanResultActivity::class.java.name, shadowOf(scan).nextStartedActivity.component?.className)
        assertTrue(scan.isFinishing)
    }

    @Test
    fun resultShowsTextsAndCloseAndBackGoToMain() {
        val result = Robolectric.buildActivity(CleanResultActivity::class.java).setup().get()
        // The three texts mean "junk cleaning complete", "cleaning complete" and "make cleaning a
        // habit so your phone lasts longer".
        assertEquals("清理垃圾完成", result.findViewById<TextView>(R.id.ltcwt_srpya).text)
        assertEquals("清理完成", result.findViewById<TextView>(R.id.jifmn_mrkgu_xlzhtf).text)
        assertEquals("养成清理习惯，可以让手机使用更久！", result.findViewById<TextView>(R.id.yrwwn_ycyfjvm_iblcbs).text)
        result.findViewById<View>(R.id.kulofrz_hpsueb).performClick()
        assertTrue(result.isFinishing)
        @Suppress("DEPRECATION") result.onBackPressed()
        // The two intents are read in launch order, the close tap first and then the back press.
        // Each must carry exactly NEW_TASK and CLEAR_TASK, and a missing second intent makes the
        // test fail.
        for (intent in listOf(shadowOf(result).nextStartedActivity, shadowOf(result).nextStartedActivity)) {
            assertEquals(MainActivity::class.java.name, intent.component?.className)
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
        }
    }
}
