/*
 * Tests the agreement web screen, which turns an agreement key into a page URL, and the plain web
 * view screen. open passes url, title and type extras and runs the activity to resumed. loaded
 * reads the last URL handed to the screen's WebView through its Robolectric shadow, which stays
 * null until a URL is loaded. Fetched URLs are cached under the same keys through SpUtils, so
 * tests seed or empty those keys to choose between cache and fetch, and they swap api.base.url.2
 * to make a fetch fail.
 */
package com.jalneno.app

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.TextView
import com.androidx.basis.BasisTask
import com.app.agreement.web.AgreementWebActivity
import com.app.agreement.web.WebViewActivity
import com.common.utils.ChannelUtil
import com.common.utils.SpUtils
import com.consent.status.AgreementStatus
import com.lxbc.inquiry.qysct.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    private val base = TestServer.server.baseUrl()
    private val app = RuntimeEnvironment.getApplication()

    private fun <T : Activity> open(cls: Class<T>, url: String?, type: Int = 0) = Robolectric.buildActivity(cls,
        Intent(app, cls).putExtra("url", url).putExtra("title", "标题").putExtra("type", type)).setup().get()
    private fun agreement(url: String, type: Int = 0) = open(AgreementWebActivity::class.java, url, type)
    private fun loaded(a: Activity) = shadowOf(a.findViewById<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun agreementFetchesCachesAndLoads() {
        // With type 0 the key is fetched; afterwards the loaded page and all four cached keys
        // point under the server.
        val a = agreement("user_agreement")
        idleUntil { loaded(a) != null }
        assertEquals(base + "pages/user.html", loaded(a))
        for ((key, page) in listOf("privacy_agreement" to "privacy", "sdk_list_agreement" to "sdk", "detailed_list_agreement" to "detailed"))
            assertEquals(base + "pages/$page.html", SpUtils.getString(key))
        // Opening an agreement also sets agreement_clicked in the plate_mmkv preferences.
        assertTrue(app.getSharedPreferences("plate_mmkv", 0).getBoolean("agreement_clicked", false))
        a.findViewById<android.view.View>(R.id.back_image).performClick()
        assertTrue(a.isFinishing)

        // another type: the cached URL as it is, without fetching
        SpUtils.set("sdk_list_agreement", "http://cached/sdk")
        // Checked without any idle wait, because the cached URL is loaded without a request.
        assertEquals("http://cached/sdk", loaded(agreement("sdk_list_agreement", 1)))
        // a plain URL with a type loads that URL; with type 0 it gets the error page
        assertEquals("https://example.com/a", loaded(agreement("https://example.com/a", 1)))
        val other = agreement("https://example.com/a")
        idleUntil { loaded(other) != null }
        // The error page comes only after the request, so it is waited for.
        assertEquals("https://error/", loaded(other))
        val back = agreement("privacy_agreement", 1)
        // The back key finishes the screen, just as the back image does.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(back.isFinishing)
    }

    @Test
    fun agreementWithoutCacheFetchesFirstOrFallsBackToErrorPage() {
        val fetched = agreement("detailed_list_agreement", 1)
        idleUntil { loaded(fetched) != null }
        assertEquals(base + "pages/detailed.html", loaded(fetched))
        // An empty cached value counts as no cache, so a fetch is tried; against port 1 it fails
        // and the screen falls back to the error page.
        SpUtils.set("detailed_list_agreement", "")
        System.setProperty("api.base.url.2", "http://127.0.0.1:1/")
        try {
            val failed = agreement("detailed_list_agreement", 1)
            idleUntil { loaded(failed) != null }
            assertEquals("https://error/", loaded(failed))
        } finally {
            System.setProperty("api.base.url.2", base)
        }
    }

    @Test
    fun agreementClickUploadedOnLmChannelOrOnceAccepted() {
        SpUtils.set("user_agreement", "http://cached/user")
        SpUtils.set("privacy_agreement", "http://cached/privacy")
        // On the default channel, a cached page adds no upload before acceptance and one after it;
        // on an lm channel it adds one even when the agreement is not accepted.
        val before = BasisTask.uploadCount
        agreement("user_agreement", 1)
        assertEquals(before, BasisTask.uploadCount)
        AgreementStatus.saveAgreement(true)
        agreement("privacy_agreement", 1)
        assertEquals(before + 1, BasisTask.uploadCount)
        AgreementStatus.saveAgreement(false)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "huaweilm")
        agreement("user_agreement", 1)
        assertEquals(before + 2, BasisTask.uploadCount)
    }

    @Test
    fun webViewLoadsUrlAndShowsTitle() {
        val a = open(WebViewActivity::class.java, base + "pages/user.html")
        // The URL is loaded at once, and the title extra is shown.
        assertEquals(base + "pages/user.html", loaded(a))
        assertEquals("标题", a.findViewById<TextView>(R.id.tv_title).text)
        // An empty URL loads nothing.
        assertNull(loaded(open(WebViewActivity::class.java, "")))
    }
}
