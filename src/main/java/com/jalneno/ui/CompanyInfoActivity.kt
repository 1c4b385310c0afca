/*
 * Shows one company's basic details and its list of recorded changes, for a credit number passed
 * in the launching intent. initView sets up the header and a vertical list backed by a
 * ChangeRecordAdapter; initData then starts two independent requests, each in its own coroutine on
 * the main dispatcher. Both requests need an app key stored in SpUtils. When it is missing, they
 * ask KeyInfro for account data instead, and the callback stores the key and runs both requests
 * again. The two jobs are kept so that onDestroy can cancel them.
 */
package com.jalneno.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.company.adapter.ChangeRecordAdapter
import com.jalneno.app.ui.widget.LogoImageView
import com.net.api.ApiClient
import com.jalneno.app.base.BaseActivity
import com.common.utils.DensityUtils
import com.common.utils.SpUtils
import com.common.utils.ToastUtils
import com.common.utils.StatusBarHelper
import com.common.utils.isInternetAvailable
import com.lxbc.inquiry.qysct.R
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompanyInfoActivity : BaseActivity() {

    /**
     * Holds the running detail request so onDestroy can cancel it; each call to queryCompanyDetail
     * replaces it.
     */
    private var detailJob: Job?=null
    private var changeRecordJob: Job?=null

    /**
     * Set in initData and read again by the account callback when it reruns the queries after a
     * key arrives.
     */
    var creditno:String=""

    /**
     * Created in initView; the change-record request reaches it through a safe call, so while it
     * is null new records are simply not shown.
     */
    var companyChangerecordAdapter: ChangeRecordAdapter?= null
    /**
     * Sets up the status-bar padding and dark status-bar icons, the back button that closes the
     * screen, the fixed title, and the record list with its vertical layout manager and adapter.
     */
    override fun initView(savedInstanceState: Bundle?) {

        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.zujge_wmpkb))

        StatusBarHelper.darkMode(this, true)

        findViewById<ImageView>(R.id.tqmucnm_waii_xyqrf).setOnClickListener { finish() }

        findViewById<TextView>(R.id.apgrpa_tmjqsv).text="企业信息变更"
        companyChangerecordAdapter=ChangeRecordAdapter()
        findViewById<RecyclerView>(R.id.yzqvfsh_sknhuqe_ncvcnbo).layoutManager= LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.yzqvfsh_sknhuqe_ncvcnbo)?.adapter = companyChangerecordAdapter

    }

    override fun initData() {
        // A missing extra becomes an empty string, and both queries still run with it.
        creditno=intent.getStringExtra("creditno")?:""

        queryCompanyDetail(creditno)
        queryCompanyChangerecord(creditno)
    }

    override fun setLayoutId(): Int {
        return R.layout.rlgjpt_khjmqw_oque
    }

    private fun queryCompanyDetail(creditno: String) {
        // The toast only warns; the method goes on to the key check and the request either way.
        if (!isInternetAvailable()) {
            ToastUtils.showShort("当前网络错误，请检查网络")
        }
        // Without a stored app key, fetch one first; the callback retries the queries
        val appkey=SpUtils.getString("appkey")
        if (appkey.isNullOrEmpty())
        {
            getAccountInfo()
            return
        }
        // This scope is not tied to the activity's lifecycle, which is why the job is stored and
        // cancelled in onDestroy.
        detailJob= CoroutineScope(Dispatchers.Main).launch {
            try {
                val service=ApiClient(3).service
                // Reads the key again inside the coroutine rather than reusing the value checked
                // above.
                val appkey=SpUtils.getString("appkey")
                val response =service.companyDetail(appkey,creditno)
                // Only status 0 with a result updates the screen; any other status leaves the
                // views unchanged and shows no message.
                if (response.status==0&&response.result!=null)
                {
                    val result=response.result
                    if (result!!.basic!=null)
                    {
                        // Rounds all four corners with radius 15 and margin 0 before the logo is
                        // loaded at 80 dp.
                        findViewById<LogoImageView>(R.id.qusfnvu_xrckys_jljpxft).setTransformation(RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.ALL))

                        findViewById<LogoImageView>(R.id.qusfnvu_xrckys_jljpxft).setImageResource1(result.basic!!.logo,DensityUtils.dp2px(80f))

                        findViewById<TextView>(R.id.gwixuex_lsuzzp_hqkii).text=result.basic!!.name

                        findViewById<AppCompatTextView>(R.id.nnqnbz_hluoa).text=result.basic!!.status

                        // A status containing "存续" gets one colour and background pair; every
                        // other status, null included, gets the other.
                        if (result.basic!!.status?.contains("存续") == true)
                        {
                            findViewById<AppCompatTextView>(R.id.nnqnbz_hluoa).setTextColor(resources.getColor(R.color.ozvn_bagwqon))
                            findViewById<AppCompatTextView>(R.id.nnqnbz_hluoa).setBackgroundDrawable(resources.getDrawable(R.drawable.qbmh_osew))
                        }else {
                            findViewById<AppCompatTextView>(R.id.nnqnbz_hluoa).setTextColor(resources.getColor(R.color.cgxur_ghthhdg))
                            findViewById<AppCompatTextView>(R.id.nnqnbz_hluoa).setBackgroundDrawable(resources.getDrawable(R.drawable.hwmud_gumkasy))
                        }


                        findViewById<AppCompatTextView>(R.id.kcld_hwuq_dzxyio).text=result.basic!!.type

                        findViewById<AppCompatTextView>(R.id.kjsny_witx).text=result.basic!!.scope

                    }

                }

            }catch (e:Exception)
            {
                // The screen keeps whatever it showed before; a failure other than cancelling is
                // also shown.
                println("报错信息"+e.message)
                if (e !is CancellationException) ToastUtils.showShort("加载失败，请稍后重试")
            }

        }

    }

    private fun queryCompanyChangerecord(creditno: String) {
        if (!isInternetAvailable()) {
            ToastUtils.showShort("当前网络错误，请检查网络")
        }
        val appkey=SpUtils.getString("appkey")
        if (appkey.isNullOrEmpty())
        {
            getAccountInfo()
            return
        }
        // Kept in changeRecordJob so onDestroy can cancel it alongside the detail request.
        changeRecordJob= CoroutineScope(Dispatchers.Main).launch {
            try {
                val service=ApiClient(3).service
                val appkey=SpUtils.getString("appkey")
                val response =service.companyChangerecord(appkey,creditno)
                // The list is shown when the reply holds change records; a non-zero status or no
                // records shows the empty view instead.
                val hasRecords=response.status==0&&!response.result?.changerecord.isNullOrEmpty()
                // For example, status 0 with an empty changerecord list gives hasRecords false, so
                // the list is hidden and the empty view is shown.
                findViewById<RecyclerView>(R.id.yzqvfsh_sknhuqe_ncvcnbo).visibility=if (hasRecords) View.VISIBLE else View.GONE
                findViewById<LinearLayoutCompat>(R.id.nzsa_sbuheg).visibility=if (hasRecords) View.GONE else View.VISIBLE
                if (response.status==0&&response.result!=null)
                {
                    val result=response.result
                    if (result!!.changerecord!=null)
                    {
                        // A non-null but empty list still replaces the adapter's data, which
                        // clears any rows shown before.
                        companyChangerecordAdapter?.setNewInstance(result.changerecord!!.toMutableList())
                    }

                }

            }catch (e:Exception)
            {
                println("报错信息"+e.message)
                // A non-object response body means there are no records: show the empty view
                if (e.message?.contains("Expected BEGIN_OBJECT but was STRING")==true)
                {
                    findViewById<RecyclerView>(R.id.yzqvfsh_sknhuqe_ncvcnbo).visibility=View.GONE
                    findViewById<LinearLayoutCompat>(R.id.nzsa_sbuheg).visibility=View.VISIBLE
                }
            }


        }

    }




    /**
     * Only jishuInfro reruns the queries; the other callbacks just save their keys under fixed
     * SpUtils names for use elsewhere.
     */
    private fun getAccountInfo() {
        val accountCallBack= object :AccountCallBack {

            override fun jishuInfro(appkey: String?) {
                SpUtils.set("appkey",appkey)
                queryCompanyDetail(creditno)
                queryCompanyChangerecord(creditno)
            }

            override fun zijieInfro(ak: String?, sk: String?) {
                SpUtils.set("ak",ak)
                SpUtils.set("sk",sk)
            }

            override fun callshowInfro(callshow_ak: String?) {
                SpUtils.set("callshow_ak",callshow_ak)
            }

            override fun baiduInfro(baidu_ak: String?, baidu_sk: String?) {
                SpUtils.set("baidu_ak",baidu_ak)
                SpUtils.set("baidu_sk",baidu_sk)
            }
        }
        KeyInfro.getAcccount("qysct",false,"lxbcwl",accountCallBack)
    }
    /**
     * Cancelling makes each coroutine end with a CancellationException, which the detail request's
     * catch block keeps from showing a failure toast.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailJob?.cancel()
        changeRecordJob?.cancel()
    }
}
