/*
 * Shows one company's detail page for the credit number passed in the launching intent. initData
 * starts two separate coroutine requests: one fills the header views from the basic record, and
 * one builds a combined executive and shareholder list for the PartnerAdapter. Each request reads
 * the stored app key first. If the key is absent it calls getAccountInfo instead, whose callback
 * stores the key and reruns both queries. The two Jobs are kept so onDestroy can cancel whatever
 * is still running.
 */
package com.jalneno.ui

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.common.utils.DensityUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.common.utils.isInternetAvailable
import com.app.model.CompanyProfile
import com.net.api.ApiClient
import com.jalneno.app.base.BaseActivity
import com.app.company.adapter.PartnerAdapter
import com.lxbc.inquiry.qysct.R
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.vxyas_xzjor_caebp.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompanyDetailActivity2 : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.vxyas_xzjor_caebp
    }

    /**
     * Set in initData and reused by the getAccountInfo callback, so the rerun queries target the
     * same company.
     */
    var creditno = ""

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, zujge_wmpkb)
        StatusBarHelper.darkMode(this, true)
        tqmucnm_waii_xyqrf.setOnClickListener {
            finish()
        }
        apgrpa_tmjqsv.text = "股东高管"

        // The adapter is created here, before initData runs; the shareholder query hands its
        // results to it and skips that step while it is null.
        companyShareholderAdapter = PartnerAdapter()
        yzqvfsh_sknhuqe_ncvcnbo.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        yzqvfsh_sknhuqe_ncvcnbo?.adapter = companyShareholderAdapter
    }

    override fun initData() {
        // A missing extra becomes an empty string, which is still sent to both queries.
        creditno = intent.getStringExtra("creditno") ?: ""
        queryCompanyDetail(creditno)
        queryCompanyShareholder(creditno)
    }

    private var detailJob: Job? = null

    private fun queryCompanyDetail(creditno: String) {
        if (!isInternetAvailable()) {
            ToastUtils.showShort("当前网络错误，请检查网络")
        }
        var appkey = SpUtils.getString("appkey")
        // Both queries reach this branch when the key is missing, so getAccountInfo is called once
        // from each, and no request is made on this pass.
        if (appkey == null || appkey.isEmpty()) {
            getAccountInfo()
            return
        }
        // The key is read again inside the coroutine, so a value stored by getAccountInfo before
        // launch is the one sent.
        detailJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService = ApiClient(3).service
                appkey = SpUtils.getString("appkey")
                val data = apiService.companyDetail(appkey, creditno)
                // Only status 0 is handled; any other status, or a null result or basic record,
                // leaves the views as they were.
                if (data.status == 0) {
                    val result = data.result
                    if (result == null) return@launch
                    val basic = result.basic ?: return@launch
                    qusfnvu_xrckys_jljpxft.setTransformation(
                        RoundedCornersTransformation(
                            15,
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                    // The 15-radius, zero-margin transformation for all corners is set first, then
                    // basic.logo is passed with 80 dp converted to pixels.
                    qusfnvu_xrckys_jljpxft.setImageResource1(basic.logo, DensityUtils.dp2px(80f))
                    gwixuex_lsuzzp_hqkii.text = basic.name
                    nnqnbz_hluoa.text = basic.status
                    // A status containing "存续" gets one colour and background, and every other
                    // status, null included, gets the other.
                    if (basic.status?.contains("存续") == true) {
                        nnqnbz_hluoa.setTextColor(resources.getColor(R.color.ozvn_bagwqon))
                        nnqnbz_hluoa.setBackgroundDrawable(resources.getDrawable(R.drawable.qbmh_osew))
                    } else {
                        nnqnbz_hluoa.setTextColor(resources.getColor(R.color.cgxur_ghthhdg))
                        nnqnbz_hluoa.setBackgroundDrawable(resources.getDrawable(R.drawable.hwmud_gumkasy))
                    }
                    kcld_hwuq_dzxyio.text = basic.type
                    kjsny_witx.text = basic.scope
                }
            } catch (e: Exception) {
                // Any failure here is only printed.
                println("报错信息" + e.message)
            }
        }

    }

    private var shareholderJob: Job? = null

    private fun queryCompanyShareholder(creditno: String) {
        if (!isInternetAvailable()) {
            ToastUtils.showShort("当前网络错误，请检查网络")
        }
        var appkey = SpUtils.getString("appkey")
        if (appkey == null || appkey.isEmpty()) {
            getAccountInfo()
            return
        }
        shareholderJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService = ApiClient(3).service
                appkey = SpUtils.getString("appkey")
                val data = apiService.companyShareholder(appkey, creditno)
                // The list is cleared before the status check, so a non-zero status leaves datas
                // empty while the adapter keeps showing what it had.
                datas.clear()
                if (data.status == 0) {
                    val result = data.result
                    if (result == null) return@launch
                    // Executives get kind 0 with position, name and the legal-person flag, which
                    // defaults to 0 when null; a null element throws at the !! and lands in the
                    // catch.
                    result.executive?.forEach {
                        datas.add(
                            CompanyProfile(
                                0,
                                it!!.position,
                                it.name,
                                it.islegalperson ?: 0
                            )
                        )
                    }

                    // Shareholders get kind 1 and 0 for the flag, and are appended after all
                    // executives: 2 executives and 3 shareholders give 5 items, with the
                    // shareholders at indices 2 to 4.
                    result.shareholder?.forEach {
                        datas.add(
                            CompanyProfile(
                                1,
                                it!!.type,
                                it.name,
                                0,
                                it.subcapital,
                                it.currency,
                                it.country,
                                it.paidcapitaldate
                            )
                        )
                    }

                    companyShareholderAdapter?.setNewData(datas)

                }
            } catch (e: Exception) {
                println("报错信息" + e.message)
                // Cancellation from onDestroy is also caught by this block, and it is excluded so
                // that closing the page shows no failure toast.
                if (e !is CancellationException) ToastUtils.showShort("加载失败，请稍后重试")
            }
        }

    }

    /**
     * Rebuilt by each shareholder query and then passed to the adapter.
     */
    var datas = mutableListOf<CompanyProfile>()

    // Fetches the service keys; once the app key arrives both queries are run again
    private fun getAccountInfo() {
        // Only the app-key callback reruns the queries; the other callbacks just store their keys
        // under fixed names in SpUtils.
        KeyInfro.getAcccount("qysct", false, "lxbcwl", object : AccountCallBack {
            override fun jishuInfro(appKey: String?) {
                SpUtils.set("appkey", appKey)
                queryCompanyDetail(creditno)
                queryCompanyShareholder(creditno)
            }

            override fun zijieInfro(ak: String?, sk: String?) {
                SpUtils.set("ak", ak)
                SpUtils.set("sk", sk)
            }

            override fun callshowInfro(callshowAk: String?) {
                SpUtils.set("callshow_ak", callshowAk)
            }

            override fun baiduInfro(baiduAk: String?, baiduSk: String?) {
                SpUtils.set("baidu_ak", baiduAk)
                SpUtils.set("baidu_sk", baiduSk)
            }
        })
    }

    /**
     * The jobs run on their own CoroutineScope rather than one tied to this activity, so they are
     * cancelled here by hand.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailJob?.cancel()
        shareholderJob?.cancel()
    }

    var companyShareholderAdapter: PartnerAdapter? = null
}
