/*
 * Searches companies by name through a paged remote API and shows the results, switching between a
 * search-history panel and a result list. The search button, a history tag, refresh and load-more
 * all lead to queryCompanyList. It checks the input and a stored appkey, saves the term to
 * history, then launches a coroutine. The coroutine's reply either replaces the list on page 1 or
 * appends to it. The shared page counter is reset by text edits and refresh and raised by
 * load-more, and each request copies it. When no appkey is stored, getAccountInfo fetches the keys
 * and repeats the search from its callback.
 */
package com.jalneno.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.model.companyInfo
import com.lxbc.inquiry.qysct.R
import com.jalneno.app.base.BaseActivity
import com.jalneno.ui.widget.HistoryFlowLayout
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.net.api.ApiClient
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.common.utils.isInternetAvailable
import com.appkit.ext.clearHistoryData
import com.appkit.ext.click
import com.appkit.ext.getSearchHistoryData
import com.appkit.ext.loadDefaultReward
import com.appkit.ext.loadFull
import com.appkit.ext.loadInter
import com.appkit.ext.loadNative
import com.appkit.ext.saveSearchHistoryData
import org.jetbrains.anko.startActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompanySearchActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {



    /**
     * Holds only the latest search coroutine; each query replaces it, and onDestroy cancels it.
     */
    private var searchJob: Job? = null
    /**
     * Rows per request; it is also multiplied by the page to decide whether more pages remain.
     */
    var pagesize = 10
    /**
     * The 1-based page of the next request, shared by refresh, load-more and the text watcher.
     */
    var page = 1
    /**
     * Backs the adapter: a page-1 reply replaces it with the reply's own list, and later pages are
     * appended to it.
     */
    var datas = mutableListOf<companyInfo>()
    /**
     * Values 1, 2 and 3 each open a different detail screen; any other value makes item clicks do
     * nothing.
     */
    var type = 1
    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)

    }

    override fun setLayoutId(): Int = R.layout.activity_company_search

    override fun initView(savedInstanceState: Bundle?) {
        loadNative(findViewById<FrameLayout>(R.id.fl_ad))
        //设置沉浸式状态栏
        StatusBarHelper.setPaddingSmart(this, findViewById(R.id.ll_title))
        StatusBarHelper.darkMode(this, true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Defaults to 1 when the extra is absent, so items then open CompanyDetailActivity.
        type = intent.getIntExtra("type", 1)

        companyListAdapter = CompanyListAdapter()
        // The tapped company's creditno is the only value passed on, and the navigation runs
        // inside the block given to loadInter.
        companyListAdapter?.itemListener = {
            if (type == 1) {
                loadInter(this) {
                    startActivity<CompanyDetailActivity>("creditno" to it.creditno)
                }
             } else if (type == 2) {
                loadInter(this) {
                    startActivity<CompanyInfoActivity>("creditno" to it.creditno)
                }

            } else if (type == 3) {
                loadInter(this) {
                    startActivity<CompanyDetailActivity2>("creditno" to it.creditno)
                }}
        }
        findViewById<RecyclerView>(R.id.rv_company).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_company)?.adapter = companyListAdapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        // Load-more starts off and is switched on only after a reply shows that more results
        // remain.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(this)

        // The trimmed box text is searched inside the block handed to loadDefaultReward, not
        // directly on click.
        ClickUtils.doubleClick(findViewById<AppCompatTextView>(R.id.tv_search), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@CompanySearchActivity) {   queryCompanyList(findViewById<EditText>(R.id.et_search).text.toString().trim())}
            }
        })
        // The shown tags and the stored history are cleared in the same block, so the panel and
        // storage stay in step.
        ClickUtils.doubleClick(findViewById<AppCompatImageView>(R.id.iv_clear_history), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@CompanySearchActivity) {
                    findViewById<HistoryFlowLayout>(R.id.flow_history).removeAllViews()
                    clearHistoryData()
                }
            }
        })
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any edit resets paging, so the next search starts at page 1. It also shows the
            // search button again, which a successful reply hides. An empty box rebuilds the
            // history and hides the results. Non-empty text leaves both panels unchanged until a
            // search runs.
            override fun afterTextChanged(s: Editable?) {
                page = 1
                findViewById<AppCompatTextView>(R.id.tv_search).visibility = View.VISIBLE
                if (TextUtils.isEmpty(s.toString())) {
                    initHistory()
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE

                    findViewById<LinearLayoutCompat>(R.id.ll_history).visibility = View.VISIBLE
                }
            }


        })
    }

    var companyListAdapter: CompanyListAdapter? = null
    override fun initData() {
        initHistory()

    }

    /**
     * Removing all views first means calling this again, as the watcher does on every emptied box,
     * does not duplicate tags.
     */
    fun initHistory() {
        findViewById<HistoryFlowLayout>(R.id.flow_history).removeAllViews()
        getSearchHistoryData().forEach { content ->
            val inflate =
                LayoutInflater.from(this).inflate(R.layout.item_search_history, null, false)
            val textView = inflate.findViewById<TextView>(R.id.tv_history)
            textView.setText(content)

            findViewById<HistoryFlowLayout>(R.id.flow_history).addView(inflate)

            textView.click {
                loadFull(this) {
                    // setText fires afterTextChanged, which resets page to 1 before the search.
                    // The text is non-empty, so the panels are left for queryCompanyList to
                    // switch.
                    findViewById<EditText>(R.id.et_search).setText(content)
                    queryCompanyList(content)
                }
            }
        }
    }

    // Fetches the service keys, stores them and retries the search
    private fun getAccountInfo() {
        // Only jishuInfro retries the search; the other callbacks just store their keys.
        // runOnUiThread keeps the retry, which reads and changes views, on the main thread
        // whichever thread delivers the callback.
        KeyInfro.getAcccount("YOUR_APP_NAME", false, "YOUR_ACCOUNT", object : AccountCallBack {
            override fun jishuInfro(appKey: String?) {


                SpUtils.set("appkey", appKey)
                runOnUiThread {
                    queryCompanyList(findViewById<EditText>(R.id.et_search).text.toString().trim())
                }

            }

            override fun zijieInfro(ak: String?, sk: String?) {

                SpUtils.set("ak", ak)
                SpUtils.set("sk", sk)
            }

            override fun callshowInfro(ak: String?) {

                SpUtils.set("callshow_ak", ak)
            }


            override fun baiduInfro(ak: String?, sk: String?) {

                SpUtils.set("baidu_ak", ak)
                SpUtils.set("baidu_sk", sk)
            }
        })
    }

    fun queryCompanyList(companyName: String) {
        if (!isInternetAvailable()) {
            ToastUtils.showShort("当前网络错误，请检查网络")
        }
        // The empty-name check comes before the key check, so a blank box never triggers a key
        // fetch.
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showShort("请输入公司名称")
            return
        }
        val appkey = SpUtils.getString("appkey")
        // With no key, the search is deferred: getAccountInfo stores the key and calls this method
        // again with the box's current text.
        if (appkey.isNullOrEmpty()) {
            getAccountInfo()
            return
        }
        // History is saved only once a key exists and the request is about to be sent.
        saveSearchHistoryData(companyName)

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.ll_history).visibility =
            View.GONE

        // A new search or page cancels the job still running, so only the latest one is left for
        // onDestroy. It keeps the page it asked for, as the shared page may change before the
        // reply. The Main dispatcher lets the coroutine update views directly.
        searchJob?.cancel()
        val requestPage = page
        searchJob = CoroutineScope(Dispatchers.Main).launch {

            try {
                val response = ApiClient(3).service.companyList(SpUtils.getString("appkey"), companyName, requestPage, pagesize)
                // A non-zero status or a null result leaves the list and views unchanged and shows
                // no message.
                if (response.status == 0 && response.result != null) {

                    findViewById<RecyclerView>(R.id.rv_company).visibility =View.VISIBLE
                    findViewById<LinearLayoutCompat>(R.id.ll_empty).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.tv_search).visibility = View.GONE

                    val result = response.result!!
                    if (requestPage == 1) {

                        datas.clear()
                        // The reply's list object itself becomes datas and is handed to the
                        // adapter, so later pages are appended into that same list.
                        datas = result.list as MutableList<companyInfo>

                        companyListAdapter!!.setNewInstance(datas)
                    } else {
                        datas.addAll(result.list as MutableList<companyInfo>)

                        companyListAdapter!!.notifyDataSetChanged()
                    }


                    // No more pages once all results have been loaded
                    if (requestPage * pagesize >= result.total!!) {
                        // With a total of 25, page 2 gives 20, so load-more stays on. Page 3 gives
                        // 30 >= 25, so it turns off.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                    }

                }
            } catch (e: Exception) {

                println("错误信息" + e.message)
                // Only a body where a string came in place of an object counts as "no results" and
                // shows the empty view. A cancelled job leaves the views as they were. Other errors
                // are shown, and a failed page is given back so the next pull-up asks for it again.
                if (e.message?.contains("Expected BEGIN_OBJECT but was STRING") == true) {
                    findViewById<RecyclerView>(R.id.rv_company).visibility = View.GONE
                    findViewById<LinearLayoutCompat>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                } else if (e !is CancellationException) {
                    // For example, load-more raises page from 2 to 3. If page 3 fails while page
                    // is still 3, page drops back to 2, so the next pull-up asks for 3 again. If a
                    // refresh has reset page to 1 in the meantime, the check leaves it alone.
                    if (requestPage > 1 && page == requestPage) page--
                    ToastUtils.showShort("加载失败，请稍后重试")
                }
            }

        }

    }

    /**
     * Page 1 makes the reply replace the list. finishRefresh runs right away, without waiting for
     * the reply.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

        page = 1
        queryCompanyList(findViewById<EditText>(R.id.et_search).text.toString().trim())
        refreshLayout.finishRefresh()

    }

    /**
     * page is raised before the query so that the coroutine copies the new value. finishLoadMore
     * likewise runs before any reply arrives.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadInter(this) {
        }
        page = page + 1
        queryCompanyList(findViewById<EditText>(R.id.et_search).text.toString().trim())
        refreshLayout.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The coroutine runs on its own scope on the Main dispatcher, so cancelling the last job
        // here is what stops a late reply from touching this screen's views.
        searchJob?.cancel()
    }
}
