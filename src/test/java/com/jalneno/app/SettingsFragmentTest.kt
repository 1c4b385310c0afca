/*
 * Runs the settings tab inside MainActivity against the shared StubServer. It covers the push
 * switch, the agreement, about and help entries, the feedback entry that depends on basis.switch,
 * the update check through the version dialog and toasts, and account cancellation and agreement
 * withdrawal. The last two clear stored values and finish every open activity after a delay. mine
 * builds a fresh MainActivity, optionally setting the CHANNEL meta-data first. Tests that swap
 * api.base.url.2 put it back in finally, because system properties are shared by every test in the
 * JVM.
 */
package com.jalneno.app

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.app.agreement.web.AgreementWebActivity
import com.app.company.about.AboutActivity
import com.app.company.about.FeedbackActivity
import com.app.company.about.HelpActivity
import com.common.utils.SpUtils
import com.consent.status.AgreementStatus
import com.lxbc.inquiry.qysct.R
import com.push.settings.PushSettings
import com.stub.server.StubServer
import com.widget.dialog.VersionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * Reading this at construction also starts the shared server and points the URL properties at
     * it.
     */
    private val base = TestServer.server.baseUrl()

    private fun mine(channel: String? = null): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Changes the installed package record's meta-data, so every activity built afterwards in
        // the test sees this CHANNEL value.
        if (channel != null) shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", channel)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility
    /**
     * Pops the latest started activity; the !! throws if nothing was started.
     */
    private fun MainActivity.opened() = shadowOf(this).nextStartedActivity.component!!.className
    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Looks the view up in whichever dialog was shown last.
     */
    private fun <T : View> latest(id: Int) = ShadowDialog.getLatestDialog().findViewById<T>(id)

    @Test
    fun entriesOpenTheirScreens() {
        val controller = mine()
        val a = controller.get()
        a.tap(R.id.lioazuk_qqvdljd)
        // The push state is kept in PushSettings, and a newly built screen shows it as selected.
        assertTrue(PushSettings.getInstance().push && mine().get().findViewById<View>(R.id.lioazuk_qqvdljd).isSelected)
        // The four agreement entries pass their keys as the url extra; the filing-record entry
        // passes a full URL.
        mapOf(R.id.tpby_rmazw_wgww to "privacy_agreement", R.id.jiydbs_jtvebv_plojedd to "user_agreement",
            R.id.fqxctwd_rykcpow to "sdk_list_agreement", R.id.dtcbq_nuphba_zaww to "detailed_list_agreement",
            R.id.pbvlrx_jfuyny_oqsn to "https://beian.miit.gov.cn/#/Integrated/recordQuery").forEach { (id, url) ->
            a.tap(id)
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(AgreementWebActivity::class.java.name to url, intent.component!!.className to intent.getStringExtra("url"))
        }
        a.tap(R.id.yavmklw_tnpqh_zbhjz)
        // Launches the about screen from the recorded intent in order to read its version label.
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.zvlrn_qyrx).text)
        a.tap(R.id.qwvwtd_hdoxx)
        assertEquals(HelpActivity::class.java.name, a.opened())
        // Feedback is hidden without basis.switch and visible on a screen built after the switch
        // is set.
        assertEquals(View.GONE, a.shown(R.id.xeegb_gexnq))
        System.setProperty("basis.switch", "true")
        try {
            val b = mine().get()
            assertEquals(View.VISIBLE, b.shown(R.id.xeegb_gexnq))
            b.tap(R.id.xeegb_gexnq)
            assertEquals(FeedbackActivity::class.java.name, b.opened())
        } finally {
            System.clearProperty("basis.switch")
        }
        // the native ad slot loaded on the first resume only
        val slot = a.findViewById<FrameLayout>(R.id.xmeuf_elbodw_pdkyz)
        slot.addView(View(a))
        // The second resume leaves the added view in place, so the slot is not loaded again.
        controller.pause().resume()
        assertEquals(1, slot.childCount)
    }

    @Test
    fun updateCheck() {
        val a = mine().get()
        a.tap(R.id.rudyn_pnyk)
        // The first check against the shared server offers an optional update, so cancel is
        // visible.
        idleUntil { ShadowDialog.getLatestDialog() is VersionDialog }
        assertEquals(View.VISIBLE, latest<View>(R.id.tv_cancel).visibility)
        latest<View>(R.id.tv_update).performClick()
        // Update opens the download page under the server's base URL as the intent's data.
        assertEquals(base + "pages/download.html", shadowOf(a).nextStartedActivity.dataString)

        // Writes a copy of the stub data with one piece of text replaced into a temp file, and
        // serves it on a free port.
        fun serverWith(from: String, to: String) = StubServer.start(0, File.createTempFile("stub", ".json").apply {
            writeText(File("stubs/data/stub-data.json").readText().replace(from, to)) }.path)
        val mustUpdate = serverWith("\"mustUpdate\":false", "\"mustUpdate\":true")
        val otherStatus = serverWith("{\"status\":1,", "{\"status\":2,")
        try {
            System.setProperty("api.base.url.2", mustUpdate.baseUrl())
            // Lets a second of looper time pass between taps on the same entry.
            pass(1000)
            a.tap(R.id.rudyn_pnyk)
            // A forced update hides the cancel button.
            idleUntil { latest<View>(R.id.tv_cancel).visibility == View.GONE }
            ShadowDialog.getLatestDialog().dismiss()
            // not newer (same or older offer), another status: "already latest"; a failure is told apart
            val upToDate = "您已是最新版本"
            for ((version, url, toast) in listOf(Triple("1.0.1", base, upToDate), Triple("1.0.10", base, upToDate),
                    Triple("1.0.0", otherStatus.baseUrl(), upToDate), Triple("1.0.0", "http://127.0.0.1:1/", "检查更新失败，请稍后重试"))) {
                // Setting versionName on the package record changes the installed version that the
                // check compares.
                shadowOf(a.packageManager).getInternalMutablePackageInfo(a.packageName).versionName = version
                System.setProperty("api.base.url.2", url)
                // Reset so that a toast from the previous round cannot satisfy the wait.
                ShadowToast.reset()
                pass(1000)
                a.tap(R.id.rudyn_pnyk)
                idleUntil { ShadowToast.getTextOfLatestToast() == toast }
            }
            // The last dialog shown is no longer on screen after these rounds.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            System.setProperty("api.base.url.2", base)
            mustUpdate.stop()
            otherStatus.stop()
        }
    }

    @Test
    fun cancellationAndClearingResetAndCloseAll() {
        // Seeds an accepted agreement and two stored values so that the reset can be seen.
        AgreementStatus.saveAgreement(true)
        SpUtils.setLong("permission", 5)
        SpUtils.set("city_manager", "北京")
        val a = mine().get()
        assertEquals(View.VISIBLE, a.shown(R.id.atiyt_huanet_rqehzf))
        // A second activity, opened separately, must be finished as well.
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        a.tap(R.id.atiyt_huanet_rqehzf)
        assertEquals("注销提示", latest<TextView>(R.id.apgrpa_tmjqsv).text)
        // The first confirmation moves the dialog to its second step, and the second confirmation
        // cancels the account.
        latest<View>(R.id.ntoh_jvemvk_uzqpeka).performClick()
        assertEquals("确认注销", latest<TextView>(R.id.apgrpa_tmjqsv).text)
        latest<View>(R.id.ntoh_jvemvk_uzqpeka).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Nothing closes at 2.9 s. By 3 s permission is back to 0, city_manager is an empty
        // string, the agreement flag is cleared and both activities are finishing.
        pass(2900)
        assertFalse(a.isFinishing)
        pass(100)
        val prefs = a.getSharedPreferences("app_settings", 0)
        assertEquals(0L, prefs.getLong("permission", -1))
        assertEquals("", prefs.getString("city_manager", null))
        assertTrue(!AgreementStatus.isAgree() && a.isFinishing && about.isFinishing)

        val b = mine().get()
        // Withdrawing the agreement needs a single confirmation and closes after the same 3 s.
        b.tap(R.id.burqok_lqqdikf)
        latest<View>(R.id.tv_delete_sure).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        pass(3000)
        assertTrue(b.isFinishing)

        // On this store channel the cancel-account entry is hidden.
        assertEquals(View.GONE, mine("vivo_store").get().shown(R.id.atiyt_huanet_rqehzf))
    }
}
