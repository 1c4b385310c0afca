/*
 * Robolectric tests of the company screens against a test server. Each test opens a screen with a
 * credit code in its intent and calls idleUntil with a condition on the loaded views. It then
 * checks field texts, placeholder rules, status colours and list rows.
 */
package com.jalneno.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.company.adapter.CompanyInfoAdapter
import com.app.model.companyInfo
import com.google.gson.Gson
import com.jalneno.ui.CompanyDetailActivity
import com.jalneno.ui.CompanyDetailActivity2
import com.jalneno.ui.CompanyInfoActivity
import com.lxbc.inquiry.qysct.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompanyScreensTest {
    /**
     * Reads TestServer.server before building the activity, which forces that class to be
     * initialised first. setup() takes the screen through create, start and resume.
     */
    private inline fun <reified T : Activity> open(creditno: String): T {
        TestServer.server
        val intent = Intent(App.instance, T::class.java).putExtra("creditno", creditno)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * measure(0, 0) passes UNSPECIFIED specs; the layout at 1080 by 5000 pixels then attaches the
     * rows. Only attached children are returned, so rows below 5000 pixels would be missing.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(0, 0); layout(0, 0, 1080, 5000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Reads the colour of the status field, which the screens set from the company's status.
     */
    private fun Activity.statusColour() = findViewById<TextView>(R.id.nnqnbz_hluoa).currentTextColor

    @Test
    fun detailShowsEveryFieldWithItsRules() {
        // The nine field ids, in the same order as the expected values below.
        val fields = listOf(R.id.nnqnbz_hluoa, R.id.kcld_hwuq_dzxyio, R.id.qqexeix_euifnz_kwbojba, R.id.ueprn_ygppchc,
            R.id.azanmyd_eduge_zwnpgo, R.id.peqwxj_ygqn, R.id.yrdq_zffi_ezajv, R.id.kfldw_evecc, R.id.ywjjp_nzlolpg)
        val listed = open<CompanyDetailActivity>("91110100MA0000001X")
        idleUntil { listed.text(R.id.gwixuex_lsuzzp_hqkii) == "星河云图科技有限公司" }
        // The last field shows "是" (yes) for this listed company.
        assertEquals(listOf("存续", "有限责任公司", "林晓舟", "2011-02-04", "1000万人民币", "500万人民币", "MA0000001-1",
            "info@example1.test", "是"), fields.map { listed.text(it) })
        assertEquals(View.VISIBLE, listed.findViewById<View>(R.id.toftv_mbvf).visibility)
        assertEquals("2021-06-18", listed.text(R.id.yozsgvk_kcso))
        // The colour ozvn_bagwqon is expected for the status "存续" (in operation).
        assertEquals(listed.getColor(R.color.ozvn_bagwqon), listed.statusColour())
        // Waits until the logo has actually loaded into the image view.
        idleUntil { listed.findViewById<ImageView>(R.id.qusfnvu_xrckys_jljpxft).drawable != null }

        val revoked = open<CompanyDetailActivity>("91420100MA0000007X")
        idleUntil { revoked.text(R.id.gwixuex_lsuzzp_hqkii).isNotEmpty() }
        // For a revoked company, the fields at indexes 5 to 7 fall back to "无" (none), and the
        // last field shows "否" (no).
        assertEquals(listOf("吊销", "无", "无", "无", "否"),
            listOf(fields[0], fields[5], fields[6], fields[7], fields[8]).map { revoked.text(it) })
        // toftv_mbvf is hidden for this company, while it is visible for the first one.
        assertEquals(View.GONE, revoked.findViewById<View>(R.id.toftv_mbvf).visibility)
        assertEquals(revoked.getColor(R.color.cgxur_ghthhdg), revoked.statusColour())

        val noPaidIn = open<CompanyDetailActivity>("91440300MA00000038")
        idleUntil { noPaidIn.text(R.id.gwixuex_lsuzzp_hqkii).isNotEmpty() }
        // A missing paid-in capital shows the "无" placeholder instead of empty text.
        assertEquals("无", noPaidIn.text(R.id.peqwxj_ygqn))
    }

    @Test
    fun aCompanyWithNoStatusStillShowsItsDetails() {
        val detail = open<CompanyDetailActivity>("91530100MA0000024X")
        idleUntil { detail.text(R.id.azanmyd_eduge_zwnpgo).isNotEmpty() }
        // With no status, the status text is empty, but the other fields are still filled.
        assertEquals(listOf("", "有限责任公司", "日用品销售", "200万人民币", "春城路5号"), listOf(R.id.nnqnbz_hluoa,
            R.id.kcld_hwuq_dzxyio, R.id.kjsny_witx, R.id.azanmyd_eduge_zwnpgo, R.id.ifmu_uwbcszs_opwex).map { detail.text(it) })
        // An empty status takes the same colour, cgxur_ghthhdg, as a revoked one.
        assertEquals(detail.getColor(R.color.cgxur_ghthhdg), detail.statusColour())
        // The same credit code must also fill the kjsny_witx field on the other two screens.
        val others = listOf(open<CompanyInfoActivity>("91530100MA0000024X"), open<CompanyDetailActivity2>("91530100MA0000024X"))
        others.forEach { idleUntil { it.text(R.id.kjsny_witx) == "日用品销售" } }
    }

    @Test
    fun shareholderScreenListsExecutivesThenShareholders() {
        val activity = open<CompanyDetailActivity2>("91110100MA0000001X")
        // Waits for all six list entries and for the header fields, which load separately.
        idleUntil { activity.companyShareholderAdapter!!.data.size == 6 && activity.text(R.id.kcld_hwuq_dzxyio).isNotEmpty() }
        assertEquals("星河云图科技有限公司", activity.text(R.id.gwixuex_lsuzzp_hqkii))
        assertEquals("存续", activity.text(R.id.nnqnbz_hluoa))
        val rows = activity.findViewById<RecyclerView>(R.id.yzqvfsh_sknhuqe_ncvcnbo).rows()
        // Each of the first two rows is its role, name and yes or no flag joined without spaces.
        assertEquals(listOf("董事长：林晓舟是", "董事：陈望舒否"),
            rows.take(2).map { it.text(R.id.nvld_gtgiq) + it.text(R.id.ohcsw_mtxoz) + it.text(R.id.pmpgyez_jnnr_ehzca) })
        // subList(3, 5) takes rows 3 and 4 and leaves row 2 unchecked. Each shareholder row shows
        // its type and name, capital, country and date, and a missing date shows "无".
        assertEquals(listOf("自然人股东：林晓舟 600万人民币 中国 2016-05-20", "企业法人：青禾数联科技有限公司 300万人民币 中国 无"),
            rows.subList(3, 5).map {
                it.text(R.id.nvld_gtgiq) + it.text(R.id.ohcsw_mtxoz) + " " + it.text(R.id.jfkdt_gquao) + " " +
                    it.text(R.id.cxntd_cmbytff_tdqc) + " " + it.text(R.id.dkugfab_ycjlzcp)
            })
        // Of the last two rows, the fifth shows the wuwru_pfuj_fzmc view and the sixth hides it.
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.takeLast(2).map { it.findViewById<View>(R.id.wuwru_pfuj_fzmc).visibility })
    }

    @Test
    fun changeRecordsScreenListsRecordsOrShowsTheEmptyView() {
        val activity = open<CompanyInfoActivity>("91110100MA0000001X")
        idleUntil { activity.companyChangerecordAdapter!!.data.size == 3 && activity.text(R.id.nnqnbz_hluoa).isNotEmpty() }
        assertEquals("星河云图科技有限公司", activity.text(R.id.gwixuex_lsuzzp_hqkii))
        val rows = activity.findViewById<RecyclerView>(R.id.yzqvfsh_sknhuqe_ncvcnbo).rows()
        val ids = listOf(R.id.ohcsw_mtxoz, R.id.puwvn_cvkt_fdcqqp, R.id.pffufc_mqrmg_sbhz, R.id.dkugfab_ycjlzcp)
        // Columns are the change item, the value before, the value after and the date, for example
        // "500万元" becoming "1000万元".
        assertEquals(listOf("注册资本变更", "500万元", "1000万元", "2019-03-12"), ids.map { rows[0].text(it) })
        // A missing value before and a missing date both show "无".
        assertEquals(listOf("投资人变更", "无", "青禾数联科技有限公司", "无"), ids.map { rows[2].text(it) })

        // A company with no change records shows the empty view nzsa_sbuheg and hides the list.
        val none = open<CompanyInfoActivity>("91510100MA00000068")
        idleUntil { none.findViewById<View>(R.id.nzsa_sbuheg).visibility == View.VISIBLE }
        assertEquals(View.GONE, none.findViewById<View>(R.id.yzqvfsh_sknhuqe_ncvcnbo).visibility)
    }

    @Test
    fun companyInfoAdapterBindsARow() {
        val list = RecyclerView(App.instance).apply { layoutManager = LinearLayoutManager(context) }
        val adapter = CompanyInfoAdapter().also { list.adapter = it }
        var tapped: companyInfo? = null
        adapter.itemListener = { tapped = it }
        // Gson leaves fields missing from the JSON as null, so each row holds only a name, a type
        // and a status.
        adapter.setNewInstance(listOf("存续", "注销").map {
            Gson().fromJson("""{"name":"甲$it","type":"有限责任公司","status":"$it"}""", companyInfo::class.java)
        }.toMutableList())
        adapter.addData(Gson().fromJson("""{"name":"乙"}""", companyInfo::class.java)) // no status
        val rows = list.rows()
        assertEquals("甲存续 有限责任公司 存续", rows[0].run { text(R.id.ohcsw_mtxoz) + " " + text(R.id.xvebr_uiacov) + " " + text(R.id.apwgx_porv_qaajwx) })
        // "存续" gets ozvn_bagwqon, while "注销" (deregistered) and a missing status both get
        // cgxur_ghthhdg.
        assertEquals(listOf(R.color.ozvn_bagwqon, R.color.cgxur_ghthhdg, R.color.cgxur_ghthhdg).map { App.instance.getColor(it) },
            rows.map { it.findViewById<TextView>(R.id.apwgx_porv_qaajwx).currentTextColor })
        // Tapping row 1 must pass that row's own item to itemListener.
        rows[1].performClick()
        assertEquals("甲注销", tapped?.name)
    }
}
