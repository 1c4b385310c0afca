/*
 * Exercises the app's dialogs directly on a MainActivity host. It covers the ad dialog with the
 * basis.switch system property off and on, the two steps of the account cancellation dialog, the
 * loading dialog that cannot be cancelled, and the permission guide and hint dialogs for codes 1
 * to 3. The shared calls counter records how often each dialog's callback fired. JUnit makes a
 * fresh instance for every test, so each test checks totals that it builds up itself.
 */
package com.jalneno.app

import android.app.Dialog
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.lxbc.inquiry.qysct.R
import com.vallavo.dialog.AdDialog
import com.vallavo.dialog.CancelAccountDialog
import com.vallavo.dialog.LoadingDialog
import com.vallavo.dialog.PermissionGuideDialog
import com.vallavo.dialog.PermissionHintDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Lazy, so the activity is built only inside a test, at most once per test instance.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private var calls = 0

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun adDialogDismissesItselfWhenSwitchesOffAndShowsItsSlotWhenOn() {
        // With basis.switch unset, the dialog dismisses itself during show and still calls the
        // listener once.
        val listener = object : AdDialog.DismissListener { override fun onDismiss() { calls++ } }
        val off = AdDialog(activity).apply { setDismissListener(listener); show() }
        assertFalse(off.isShowing)
        assertEquals(1, calls)
        System.setProperty("basis.switch", "true")
        try {
            val on = AdDialog(activity).apply { setDismissListener(listener); show() }
            // With the switch on, the ad slot must be visible; the close button then dismisses the
            // dialog and calls the listener a second time.
            assertTrue(on.isShowing && on.findViewById<View>(R.id.anhm_qexhsnf).isShown)
            on.click(R.id.xoaxqzn_wdcwo)
            assertFalse(on.isShowing)
            assertEquals(2, calls)
        } finally {
            // Cleared in finally so the property cannot leak into other tests in the same JVM.
            System.clearProperty("basis.switch")
        }
    }

    @Test
    fun cancelAccountDialogSteps() {
        val listen = object : CancelAccountDialog.OnClickListen { override fun onClickAgree() { calls++ } }
        // Step 0: the cancel button closes the dialog without calling onClickAgree.
        val first = CancelAccountDialog(activity, 0).apply { setSureListen(listen); show() }
        assertEquals("注销提示", first.text(R.id.apgrpa_tmjqsv))
        assertEquals("注销", first.text(R.id.ntoh_jvemvk_uzqpeka))
        assertTrue(first.text(R.id.msetgkz_sjrm).startsWith("注销账号是不可恢复的操作，"))
        first.click(R.id.dwme_qfxb_tlcj)
        assertFalse(first.isShowing)
        assertEquals(0, calls)
        // Step 1: the confirm button closes the dialog and calls onClickAgree once.
        val second = CancelAccountDialog(activity, 1).apply { setSureListen(listen); show() }
        assertEquals("确认注销", second.text(R.id.apgrpa_tmjqsv))
        assertEquals("确定", second.text(R.id.ntoh_jvemvk_uzqpeka))
        assertTrue(second.text(R.id.msetgkz_sjrm).startsWith("我们将彻底删除你的相关信息"))
        second.click(R.id.ntoh_jvemvk_uzqpeka)
        assertFalse(second.isShowing)
        assertEquals(1, calls)
    }

    @Test
    fun loadingDialogIsNotCancelable() {
        val loading = LoadingDialog(activity).apply { show() }
        // onBackPressed is the path that cancels a cancelable dialog, so a dialog that stays shown
        // is not cancelable.
        @Suppress("DEPRECATION") loading.onBackPressed()
        assertTrue(loading.isShowing)
    }

    @Test
    fun permissionGuideDialogTextsAndButtons() {
        val listener = object : PermissionGuideDialog.OnClickListener { override fun closeTop() { calls++ } }
        for ((code, title, place) in listOf(Triple(1, "无法使用相机", "相机"),
                Triple(2, "无法使用存储权限", "存储"), Triple(3, "无法使用位置权限", "位置"))) {
            // Code 1 is closed by a different button id than codes 2 and 3. Each closing button
            // calls closeTop, three times in total.
            val guide = PermissionGuideDialog(activity, code).apply { setOnDeleteListener(listener); show() }
            assertEquals(title, guide.text(R.id.ehqujl_bwxw_yorhq))
            assertTrue(guide.text(R.id.ofjjphm_ynhoota_aqznh).contains("【企业信用查询】>【权限】>【$place】"))
            guide.click(if (code == 1) R.id.vjwcavj_zzhp else R.id.tifwp_xrkur_nyepueg)
            assertFalse(guide.isShowing)
        }
        assertEquals(3, calls)
        // The latest recorded start must be the app-details settings screen for this package.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.lxbc.inquiry.qysct", settings.dataString)
    }

    @Test
    fun permissionHintDialogTextsAndButtons() {
        val listener = object : PermissionHintDialog.OnSelectQuitListener { override fun sure() { calls++ } }
        for ((type, word) in listOf(1 to "“相机权限”", 2 to "“存储权限”", 3 to "“定位权限”")) {
            // Type 1 is closed by one button and types 2 and 3 by another. All three close the
            // dialog, but sure fires only once in total.
            val hint = PermissionHintDialog(activity, type).apply { setOnSelectButtonListener(listener); show() }
            assertTrue(hint.text(R.id.msetgkz_sjrm).contains(word))
            hint.click(if (type == 1) R.id.qmvl_dxvwcf_cfyknd else R.id.cjrpvd_obqahdi_msctz)
            assertFalse(hint.isShowing)
        }
        assertEquals(1, calls)
    }
}
