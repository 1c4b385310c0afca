/*
 * Shows one company's registration details, looked up by the credit number passed in the launching
 * intent. initView sets up the status bar, back button and title, and initData reads the number
 * and starts the query. The query needs an app key stored in SpUtils. If there is none,
 * getAccountInfo fetches the keys and its callback runs the query again. Results fill the views
 * from a coroutine on the main dispatcher, and onDestroy cancels that coroutine through detailJob.
 */
package com.jalneno.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.jalneno.app.ui.widget.LogoImageView
import com.lxbc.inquiry.qysct.R
import com.appkit.ext.loadNative
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.net.api.ApiClient
import com.common.utils.DensityUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.common.utils.isInternetAvailable
import com.jalneno.app.base.BaseActivity
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompanyDetailActivity : BaseActivity() {

     /**
      * Kept as a field, not just passed along, so the callback in getAccountInfo can retry with
      * the same number after the key arrives.
      */
     var creditno = ""
    override fun setLayoutId(): Int {
        return R.layout.vntsvj_gitvb_skjza
    }

    override fun initView(savedInstanceState: Bundle?) {

        val rltop = findViewById<RelativeLayout>(R.id.zujge_wmpkb)
        StatusBarHelper.setPaddingSmart(this,rltop)
        StatusBarHelper.darkMode(this,true)

        findViewById<ImageView>(R.id.tqmucnm_waii_xyqrf).setOnClickListener { finish() }
        // The title text reads "check companies".
        findViewById<TextView>(R.id.apgrpa_tmjqsv).text = "查企业"
    }

    override fun initData() {
        val flNative = findViewById<FrameLayout>(R.id.fl_a)
        loadNative(flNative)

        // A missing extra becomes an empty string, and the query still runs with it.
        creditno = intent.getStringExtra("creditno")?:""

        queryCompanyDetail(creditno)

    }

    private fun queryCompanyDetail( creditno: String) {

        if (!isInternetAvailable()){
            ToastUtils.showShort("当前网络错误，请检查网络")
        }

        val appKey = SpUtils.getString("appkey")
        // With no stored app key, nothing is requested yet. getAccountInfo fetches the key and
        // calls queryCompanyDetail again with the creditno field.
        if (appKey.isNullOrEmpty())
        {
            getAccountInfo()
        }else{
            // Launched on Dispatchers.Main so the view updates below run on the UI thread. The
            // scope is not tied to the activity, so keeping the Job is what lets onDestroy stop
            // it.
            detailJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // The key is read again from SpUtils rather than taken from appKey. Both hold
                    // the same stored value unless it changes in between.
                    val response = ApiClient(3).service.companyDetail(SpUtils.getString("appkey"), creditno)
                    // Only a status of 0 with a non-null result is shown. Any other response
                    // leaves the views unchanged and shows no toast.
                    if (response.status == 0 && response.result != null) {
                        // A result without a basic section ends the coroutine quietly, with
                        // nothing filled in.
                        val basic = response.result?.basic?:return@launch

                        findViewById<LogoImageView>(R.id.qusfnvu_xrckys_jljpxft).setTransformation(
                            RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.ALL)
                        )
                        // Passes the logo value and 80 dp, converted to pixels for this device.
                        findViewById<LogoImageView>(R.id.qusfnvu_xrckys_jljpxft).setImageResource1(basic.logo,DensityUtils.dp2px(80f))
                        findViewById<TextView>(R.id.gwixuex_lsuzzp_hqkii).setText(basic.name)

                        findViewById<AppCompatTextView>(R.id.nnqnbz_hluoa).setText(basic.status)

                        // Statuses containing "存续" get one text colour and background; every other
                        // status, null included, gets the other pair.
                        if (basic.status?.contains("存续") == true){
                            findViewById<AppCompatTextView>(R.id.nnqnbz_hluoa).setTextColor(resources.getColor(R.color.ozvn_bagwqon))
                            findViewById<AppCompatTextView>(R.id.nnqnbz_hluoa).setBackgroundDrawable(resources.getDrawable(R.drawable.qbmh_osew))
                        }else{
                            findViewById<AppCompatTextView>(R.id.nnqnbz_hluoa).setTextColor(resources.getColor(R.color.cgxur_ghthhdg))
                            findViewById<AppCompatTextView>(R.id.nnqnbz_hluoa).setBackgroundDrawable(resources.getDrawable(R.drawable.hwmud_gumkasy))
                        }

                        findViewById<AppCompatTextView>(R.id.kcld_hwuq_dzxyio).setText(basic.type)
                        findViewById<AppCompatTextView>(R.id.kjsny_witx).setText(basic.scope)
                        findViewById<AppCompatTextView>(R.id.qqexeix_euifnz_kwbojba).setText(basic.legalperson)
                        findViewById<AppCompatTextView>(R.id.ueprn_ygppchc).setText(basic.startdate)
                        // The same status text also goes into this second view in the detail list.
                        findViewById<AppCompatTextView>(R.id.mbluj_mnpkmtn).setText(basic.status)

                        // Registered capital is shown in units of ten thousand, followed by the
                        // currency. For example, "500" with currency "人民币" gives "500万人民币".
                        findViewById<AppCompatTextView>(R.id.azanmyd_eduge_zwnpgo).setText(basic.regcapital+"万"+basic.regcapitalcur)
                        findViewById<AppCompatTextView>(R.id.ifmu_uwbcszs_opwex).setText(basic.regaddress)
                        // Paid-in capital shows "无" (none) when it is null, empty or exactly "0".
                        // For example, "0" gives "无", and "120" gives "120万" plus the currency.
                        if (!basic.reccap.isNullOrEmpty()){
                            if(basic.reccap != "0"){
                                findViewById<AppCompatTextView>(R.id.peqwxj_ygqn).setText(basic.reccap+"万"+basic.regcapitalcur)
                            }else{
                                findViewById<AppCompatTextView>(R.id.peqwxj_ygqn).setText("无")
                            }
                        }else{
                            findViewById<AppCompatTextView>(R.id.peqwxj_ygqn).setText("无")
                        }

                        findViewById<AppCompatTextView>(R.id.kowuult_vdwag_zyylykg).setText(basic.creditno)
                        findViewById<AppCompatTextView>(R.id.yjvw_ovhlc).setText(basic.regno)
                        // An empty or null organisation number shows "无" rather than a blank.
                        if (basic.orgno.isNullOrEmpty()){
                            findViewById<AppCompatTextView>(R.id.yrdq_zffi_ezajv).setText("无")
                        }else{
                            findViewById<AppCompatTextView>(R.id.yrdq_zffi_ezajv).setText(basic.orgno)
                        }

                        findViewById<AppCompatTextView>(R.id.bqoyxxn_puwmzjc_drzjzh).setText(basic.nic1name)

                        if (basic.email.isNullOrEmpty()){
                            findViewById<AppCompatTextView>(R.id.kfldw_evecc).setText("无")
                        }else{
                            findViewById<AppCompatTextView>(R.id.kfldw_evecc).setText(basic.email)
                        }

                        // Only the exact string "0" counts as not listed: the view shows "否" and
                        // the listing-date row is hidden. Any other value, null included, shows
                        // "是" and makes the row visible with listeddate.
                        if (basic.islisted =="0"){
                            findViewById<AppCompatTextView>(R.id.ywjjp_nzlolpg).setText("否")
                            findViewById<LinearLayoutCompat>(R.id.toftv_mbvf).visibility =View.GONE
                        }else{
                            findViewById<AppCompatTextView>(R.id.ywjjp_nzlolpg).setText("是")
                            findViewById<LinearLayoutCompat>(R.id.toftv_mbvf).visibility =View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.yozsgvk_kcso).setText(basic.listeddate)
                        }


                    }

                } catch (e: Exception) {
                    // The exception message is printed in every case. Cancellation from onDestroy
                    // also lands here, and only that case skips the "load failed, try again later"
                    // toast.
                    println("报错信息"+e.message)
                    if (e !is CancellationException) ToastUtils.showShort("加载失败，请稍后重试")
                }
            }
        }

    }

    // Fetches the service keys, stores them and retries the query once the app key arrives
    private fun getAccountInfo() {
        // Of the four callbacks, only jishuInfro triggers the retry of the query. The other three
        // just store their values under fixed SpUtils keys for use elsewhere.
        KeyInfro.getAcccount("your_app_id", false, "your_account_id", object : AccountCallBack {
            override fun jishuInfro(appKey: String) {
                SpUtils.set("appkey", appKey)
                // Runs the query with the creditno field. That call now finds the stored key and
                // goes on to start the network coroutine.
                queryCompanyDetail(creditno)
            }

            override fun zijieInfro(ak: String, sk: String) {
                SpUtils.set("ak", ak)
                SpUtils.set("sk", sk)
            }

            override fun callshowInfro(callshowAk: String) {
                SpUtils.set("callshow_ak", callshowAk)
            }

            override fun baiduInfro(baiduAk: String, baiduSk: String) {
                SpUtils.set("baidu_ak", baiduAk)
                SpUtils.set("baidu_sk", baiduSk)
            }
        })
    }

    /**
     * Holds only the most recently launched detail request.
     */
    private var detailJob: Job?=null
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling throws CancellationException inside the coroutine, and the catch block
        // filters it out so no toast appears.
        detailJob?.cancel()
    }

}
