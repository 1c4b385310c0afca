/*
 * Drives the company search screen under Robolectric against the shared StubServer. It checks
 * paging, status colouring, which screen a result opens for each type, empty input and search
 * history. Each test builds the screen through open, types a name and clicks search through the
 * search helper. Replies arrive on other threads, so every check waits with idleUntil, which pumps
 * the paused main looper until the adapter holds the expected number of rows. Whether load-more is
 * allowed is read from the refresh layout's private flag by reflection.
 */
package com.jalneno.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.SpUtils
import com.jalneno.ui.CompanyDetailActivity
import com.jalneno.ui.CompanyDetailActivity2
import com.jalneno.ui.CompanyInfoActivity
import com.jalneno.ui.CompanySearchActivity
import com.jalneno.ui.widget.HistoryFlowLayout
import com.google.gson.JsonParser
import com.stub.server.StubServer
import com.lxbc.inquiry.qysct.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CompanySearchTest {
    /**
     * Builds the search screen with the given type extra and runs it to resumed. Reading
     * TestServer.server forces the lazy server to start and set the service URL properties before
     * the screen makes any request.
     */
    private fun open(type: Int = 1): CompanySearchActivity {
        TestServer.server
        val intent = Intent(App.instance, CompanySearchActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(CompanySearchActivity::class.java, intent).setup().get()
    }

    private fun CompanySearchActivity.search(name: String) {
        findViewById<EditText>(R.id.et_search).setText(name)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-click guard
        findViewById<View>(R.id.tv_search).performClick()
    }

    /**
     * The adapter's backing list, meaning the rows loaded so far; the !! throws if the adapter has
     * not been created yet.
     */
    private val CompanySearchActivity.rows get() = companyListAdapter!!.data
    /**
     * RecyclerView children exist only after a layout pass, so the list is measured and laid out
     * into a 1080 by 5000 box before child i is taken; a row outside that box or past the data
     * comes back null.
     */
    private fun CompanySearchActivity.row(i: Int): View =
        findViewById<RecyclerView>(R.id.rv_company).apply { measure(0, 0); layout(0, 0, 1080, 5000) }.getChildAt(i)
    /**
     * Reads SmartRefreshLayout's private mEnableLoadMore field, which tells whether a pull-up
     * currently loads more.
     */
    private val SmartRefreshLayout.loadMoreOn get() = ReflectionHelpers.getField<Boolean>(this, "mEnableLoadMore")

    @Test
    fun fetchesKeyFirstThenListsPagesAndStopsLoadMore() {
        val activity = open()
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        activity.search("科技")
        idleUntil { activity.rows.size == 10 }
        // The search must already have stored the server's app key under appkey when the first
        // page arrives, so the key fetch comes before the listing.
        assertEquals(TestServer.server.appKey(), SpUtils.getString("appkey"))
        assertTrue(refresh.loadMoreOn)
        // Rows 0 and 2 have different statuses; the first must get the active text colour and the
        // other the inactive one.
        val statuses = listOf(0, 2).map { activity.row(it).findViewById<TextView>(R.id.tvStatus) }
        assertEquals(listOf("存续", "在业"), statuses.map { it.text.toString() })
        assertEquals(listOf(R.color.status_active_text, R.color.status_inactive_text).map { activity.getColor(it) },
            statuses.map { it.currentTextColor })

        // Full pages keep load-more on: 10 + 10 = 20. The third page adds a single row (21), and
        // that short page turns load-more off.
        activity.onLoadMore(refresh)
        idleUntil { activity.rows.size == 20 }
        assertTrue(refresh.loadMoreOn)
        activity.onLoadMore(refresh)
        idleUntil { activity.rows.size == 21 }
        assertFalse(refresh.loadMoreOn)
        // Every loaded name must contain the search word.
        assertTrue(activity.rows.none { "科技" !in it.name!! })

        // A refresh starts again from page 1: 10 rows, with load-more back on.
        activity.onRefresh(refresh)
        idleUntil { activity.rows.size == 10 }
        assertTrue(refresh.loadMoreOn)

        // a pull-up while a refresh is still on its way: page 2 follows page 1 once, no page twice
        activity.onRefresh(refresh)
        // Running the queued work once sends the refresh without waiting for its reply, so the
        // load-more below overlaps it.
        shadowOf(Looper.getMainLooper()).idle()
        activity.onLoadMore(refresh)
        idleUntil { activity.rows.size >= 20 }
        // Keeps pumping for about a second after 20 rows are reached, so a late or repeated page
        // would land before the counts are checked.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
        assertEquals(20, activity.rows.size)
        // Distinct credit numbers show that no page was appended twice.
        assertEquals(20, activity.rows.map { it.creditno }.distinct().size)
    }

    @Test
    fun aCompanyWithNoStatusIsListed() {
        val activity = open()
        activity.search("商贸")
        idleUntil { activity.rows.size == 1 }
        val status = activity.row(0).findViewById<TextView>(R.id.tvStatus)
        // A company without a status is still listed, with empty status text in the inactive
        // colour.
        assertEquals("", status.text.toString())
        assertEquals(activity.getColor(R.color.status_inactive_text), status.currentTextColor)
    }

    @Test
    fun tappingAResultOpensTheScreenOfTheKind() {
        // Types 1, 2 and 3 each open a different detail screen, and every tapped row passes its
        // creditno extra.
        mapOf(1 to CompanyDetailActivity::class.java, 2 to CompanyInfoActivity::class.java,
            3 to CompanyDetailActivity2::class.java).forEach { (type, screen) ->
            val activity = open(type)
            activity.search("和丰")
            idleUntil { activity.rows.size == 1 }
            activity.row(0).performClick()
            // Robolectric records started activities instead of launching them;
            // nextStartedActivity pops the latest one.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals("91330200MA0000022X", started.getStringExtra("creditno"))
        }
    }

    @Test
    fun emptyNameNoMatchAndHistory() {
        val activity = open()
        val empty = activity.findViewById<View>(R.id.ll_empty)
        val chips = activity.findViewById<HistoryFlowLayout>(R.id.flow_history)
        // An empty name only raises a toast, and nothing is waited for.
        activity.search("")
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast())
        activity.search("无此公司")
        // A search with no match shows ll_empty and hides the list.
        idleUntil { empty.isShown }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_company).visibility)
        activity.search("和丰")
        idleUntil { !empty.isShown && activity.rows.size == 1 }

        // Clearing the text brings the history panel back.
        activity.findViewById<EditText>(R.id.et_search).setText("")
        assertTrue(activity.findViewById<View>(R.id.ll_history).isShown)
        val texts = (0 until chips.childCount).map { chips.getChildAt(it).findViewById<TextView>(R.id.tv_history) }
        // The newest search comes first, and the empty search was not recorded.
        assertEquals(listOf("和丰", "无此公司"), texts.map { it.text.toString() })
        // Tapping a chip fills the box and searches again, so the empty view comes back.
        texts[1].performClick()
        assertEquals("无此公司", activity.findViewById<EditText>(R.id.et_search).text.toString())
        idleUntil { empty.isShown }

        // Clearing the history removes every chip, and none come back when the panel is shown
        // again.
        activity.findViewById<View>(R.id.iv_clear_history).performClick()
        assertEquals(0, chips.childCount)
        activity.findViewById<EditText>(R.id.et_search).setText("")
        assertEquals(0, chips.childCount)
    }

    @Test
    fun loadMoreTurnsOffWhenTheTotalIsAMultipleOfTen() {
        // Copies the stub data without its first company so that exactly two full pages match.
        val data = JsonParser.parseString(File("stubs/data/stub-data.json").readText()).asJsonObject
        data.getAsJsonArray("companies").remove(0) // 20 companies left with 科技 in the name
        // Port 0 picks a free port; the trimmed data is written under target/ so the second server
        // can load it from that path.
        val server = StubServer.start(0, File("target/stub-data-20.json").apply { writeText(data.toString()) }.path)
        val activity = open()
        try {
            // Only the listing URL is moved to the new server, and its key is stored ahead of time
            // under appkey.
            System.setProperty("api.base.url.3", server.baseUrl())
            SpUtils.set("appkey", server.appKey())
            val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            activity.search("科技")
            idleUntil { activity.rows.size == 10 }
            activity.onLoadMore(refresh)
            idleUntil { activity.rows.size == 20 }
            // After two full pages totalling 20 rows, load-more must already be off.
            assertFalse(refresh.loadMoreOn)
        } finally {
            // Puts the shared server's URL back so later tests in the same JVM do not call a
            // stopped server.
            System.setProperty("api.base.url.3", TestServer.server.baseUrl())
            server.stop()
        }
    }
}
