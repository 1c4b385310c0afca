/*
 * Checks navigation from the home screen, the home native ad slot, the query detail screen and the
 * credit list layouts. open puts an Int or String type extra on the intent, or no extra at all for
 * null or any other value, and runs the activity to resumed. clickOpens then clicks a view and
 * asserts the class and type extra of the activity that click started. Robolectric only records
 * started activities, so each check pops the latest recorded intent instead of looking at a
 * running screen.
 */
package com.jalneno.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.app.agreement.web.AgreementWebActivity
import com.jalneno.ui.CompanySearchActivity
import com.jalneno.ui.ConfirmDialog
import com.jalneno.ui.CreditListActivity
import com.jalneno.ui.QueryDetailActivity
import com.lxbc.inquiry.qysct.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    private fun <T : Activity> open(cls: Class<T>, kind: Any?): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        // Only Int and String are put; null adds no extra, which lets a screen's default be
        // tested.
        when (kind) {
            is Int -> intent.putExtra("type", kind)
            is String -> intent.putExtra("type", kind)
        }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Clicks [id] and checks the activity it starts and that activity's "type" extra. */
    private fun Activity.clickOpens(id: Int, cls: Class<*>, type: Any?): Intent {
        findViewById<View>(id).performClick()
        val next = shadowOf(this).nextStartedActivity
        assertEquals(cls.name, next.component?.className)
        // extras?.get gives null when the intent has no extras, which matches an expected type of
        // null.
        assertEquals(type, next.extras?.get("type"))
        return next
    }

    @Test
    fun homeEntriesOpenTheirScreens() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The filing-record entry opens the agreement web screen with type 1 and a full URL
        // instead of an agreement key.
        val web = home.clickOpens(R.id.pbvlrx_jfuyny_oqsn, AgreementWebActivity::class.java, 1)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", web.getStringExtra("url"))
        home.clickOpens(R.id.bkgomwx_qgtbbls, CompanySearchActivity::class.java, 1)
        home.clickOpens(R.id.qkwrn_dyyr, QueryDetailActivity::class.java, 1)
        home.clickOpens(R.id.suwh_ijrv_gxbwlfn, QueryDetailActivity::class.java, 2)
        home.clickOpens(R.id.fglbmaf_gfjyrrn_xneuwes, QueryDetailActivity::class.java, 3)
        // The four credit entries pass String kinds instead of Ints.
        home.clickOpens(R.id.wdxw_pdmrf_pssoa, CreditListActivity::class.java, "zhengxin")
        home.clickOpens(R.id.rzqbjpu_waomkg, CreditListActivity::class.java, "zhuanjingtexin")
        home.clickOpens(R.id.ucfbk_jhjwxxv_kfkpf, CreditListActivity::class.java, "fengxian")
        home.clickOpens(R.id.axdsl_zrpc_gaxxzim, CreditListActivity::class.java, "heimingdan")
    }

    @Test
    fun homeNativeAdLoadsOnFirstResumeOnly() {
        // Stops before resume so that a placeholder view can be put into the slot and its removal
        // by the first resume can be observed.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        val slot = controller.get().findViewById<FrameLayout>(R.id.xmeuf_elbodw_pdkyz)
        slot.addView(View(controller.get()))
        controller.resume()
        assertEquals(0, slot.childCount) // loaded: the ad stand-in has none and empties the slot
        slot.addView(View(controller.get()))
        // A second resume must not load again, so the view added after the first resume stays.
        controller.pause().resume()
        assertEquals(1, slot.childCount)
    }

    @Test
    fun queryDetailShowsItsKindAndSearchesWithIt() {
        // A null kind expects the same picture and text as type 1.
        val kinds = listOf(
            Triple(null, R.mipmap.zrbro_gfugt_lybm, "法人查询功能："),
            Triple(2, R.mipmap.ofaix_lvbvgj, "企业信息变更查询功能："),
            Triple(3, R.mipmap.tgehya_ihjrta, "股东高管查询功能：")
        )
        for ((kind, picture, text) in kinds) {
            val detail = open(QueryDetailActivity::class.java, kind)
            val image = detail.findViewById<ImageView>(R.id.eujpyfb_rdbwr).drawable
            assertEquals(picture, shadowOf(image).createdFromResId)
            assertTrue(detail.findViewById<TextView>(R.id.wvpb_pdpptc_dlblx).text.startsWith(text))
            // The search screen receives the detail's kind, or 1 when there is none, and the
            // detail screen finishes itself after starting it.
            detail.clickOpens(R.id.bkgomwx_qgtbbls, CompanySearchActivity::class.java, kind ?: 1)
            assertTrue(detail.isFinishing)
        }
    }

    @Test
    fun queryDetailConfirmDialogOpensSearch() {
        val detail = open(QueryDetailActivity::class.java, 3)
        // The dialog is taken from Robolectric's latest-dialog record and cast, so if another
        // dialog type were shown the cast would throw.
        detail.showDialog()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(dialog.isShowing)
        // Confirming starts the search, dismisses the dialog and finishes the detail screen.
        dialog.findViewById<View>(R.id.qmvl_dxvwcf_cfyknd).performClick()
        assertEquals(CompanySearchActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
        assertFalse(dialog.isShowing)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun creditListShowsTheLayoutOfEachKind() {
        // A null kind falls back to the 征信 layout.
        val kinds = listOf("zhengxin" to "征信", "heimingdan" to "黑名单", "fengxian" to "风险",
            "zhuanjingtexin" to "专精特新", null to "征信")
        for ((kind, title) in kinds) {
            val list = open(CreditListActivity::class.java, kind)
            // Each kind inflates its own page as the container's first child; the page's first
            // child is its title, and every page holds the ad frame.
            val page = list.findViewById<ViewGroup>(R.id.fkynhm_lysj).getChildAt(0) as ViewGroup
            assertEquals(title, (page.getChildAt(0) as TextView).text)
            assertNotNull(page.findViewById<FrameLayout>(R.id.dlspwaw_fyevff_fhesmok))
        }
    }
}
