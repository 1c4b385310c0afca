/*
 * Shows an agreement page, or any other address, in a portrait WebView screen with a title bar
 * that follows the page title. onCreate sets the layout, registers the screen with
 * PlateInsideActivityUtil and calls initData, which reads the url, title and type extras and then
 * has initViewsAndEvents set up the WebView and choose what to load. When type is 0, or one of the
 * four agreement keys has no cached address in SpUtils, getAgreementList fetches the config and
 * caches the addresses by protocol type, and loadWebView then resolves mUrl against that cache.
 * mUrl, mType and the four SpUtils keys are the state that both load paths share, and agreementJob
 * lets onDestroy stop a pending fetch before the WebView is destroyed.
 */
package com.app.agreement.web

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.androidx.basis.BasisTask
import com.androidx.utils.PlateInsideActivityUtil
import com.androidx.utils.PlateMmkvUtils
import com.common.utils.ChannelUtil
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.consent.status.AgreementStatus
import com.gyf.immersionbar.ImmersionBar
import com.lxbc.inquiry.qysct.R
import com.net.api.ApiClient

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AgreementWebActivity : AppCompatActivity() {
    private var mInitTitle: String? = null
    /**
     * Holds either one of the four agreement keys or a plain address; both initViewsAndEvents and
     * loadWebView branch on it.
     */
    private var mUrl: String? = null
    /**
     * 0 (also the default when the extra is missing) always fetches the config first; any other
     * value uses a cached address when one exists.
     */
    private var mType = 0
    /**
     * Kept so that onDestroy can cancel the fetch, since the scope that launches it is not tied to
     * the screen's lifecycle.
     */
    private var agreementJob: Job? = null


    /**
     * Each title the page reports replaces the title bar text, so the bar tracks the loaded
     * document rather than the title extra.
     */
    val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.title_text).text = title
        }
    }

    /**
     * Setting even an empty client keeps link navigation inside this WebView instead of handing it
     * to another app.
     */
    val webViewClient = object : WebViewClient() {
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because initData and the methods it calls look up views in this layout.
        setContentView(setLayoutId())
        try {
            // 设置竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // Paired with finishActivity in onDestroy.
        PlateInsideActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        // Reads the extras before initViewsAndEvents branches on mUrl and mType; with no extras at
        // all, mUrl stays null and mType 0, so the config is fetched.
        initData()
    }

    fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.navigation_bar_color).init()
    }
    protected fun getBundleExtras(extras: Bundle) {
        // A missing extra becomes an empty string; with a non-zero type, an empty url falls to the
        // else branch and loads the error address.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }


    protected fun initViewsAndEvents() {
        val groupID = findViewById<RelativeLayout>(R.id.title_bar)
        StatusBarHelper.setPaddingSmart(this, groupID)
        StatusBarHelper.darkMode(this,true)
        initWebView()
        // Example: type 1 with "user_agreement" sets the flag, maybe uploads, and loads the cached
        // address without any network call; if the cache is empty it fetches, and loadWebView sets
        // the flag again but skips the upload because mType is not 0.
        if (mType == 0){
            getAgreementList()
        }else{
            when(mUrl){
                "user_agreement"->{
                    // The flag and the upload happen before the cache is checked, so they run on a
                    // cache hit and on a miss alike.
                    PlateMmkvUtils.set(getString(com.androidx.provider.R.string.agreement_clicked_key), true)
                    val channel = ChannelUtil.getChannel(this)
                    // Uploads only when the channel name ends in "lm" or the agreement has already
                    // been accepted.
                    if (channel.endsWith("lm") || AgreementStatus.isAgree()) {
                        BasisTask.uploadClickPriAgree()
                    }
                    if (!SpUtils.getString("user_agreement").isNullOrEmpty()){
                        findViewById<WebView>(R.id.web_view)?.loadUrl(SpUtils.getString(
                            "user_agreement"))
                    }else{
                        getAgreementList()
                    }
                }
                "privacy_agreement"->{
                    PlateMmkvUtils.set(getString(com.androidx.provider.R.string.agreement_clicked_key), true)
                    val channel = ChannelUtil.getChannel(this)
                    if (channel.endsWith("lm") || AgreementStatus.isAgree()) {
                        BasisTask.uploadClickPriAgree()
                    }
                    if (!SpUtils.getString("privacy_agreement").isNullOrEmpty()){
                        findViewById<WebView>(R.id.web_view)?.loadUrl(SpUtils.getString(
                            "privacy_agreement"))
                    }else{
                        getAgreementList()
                    }
                }
                "sdk_list_agreement"->{
                    // Unlike the two agreements above, the SDK and detailed lists set no flag and
                    // upload nothing.
                    if (!SpUtils.getString("sdk_list_agreement").isNullOrEmpty()){
                        findViewById<WebView>(R.id.web_view)?.loadUrl(SpUtils.getString(
                            "sdk_list_agreement"))
                    }else{
                        getAgreementList()
                    }
                }
                "detailed_list_agreement"->{
                    if (!SpUtils.getString("detailed_list_agreement").isNullOrEmpty()){
                        findViewById<WebView>(R.id.web_view)?.loadUrl(SpUtils.getString(
                            "detailed_list_agreement"))
                    }else{
                        getAgreementList()
                    }
                }
                else->{
                    // Not an agreement key: load the URL itself
                    if (mUrl.isNullOrEmpty()){
                        // Reached only with a non-zero type, so an empty url here comes from the
                        // extra's default.
                        findViewById<WebView>(R.id.web_view)?.loadUrl("https://error/")
                    }else{
                        findViewById<WebView>(R.id.web_view)?.loadUrl(mUrl!!)
                    }
                }
            }

        }

        // Runs after loading has started, whichever branch was taken.
        initListener()
    }


    /**
     * Fetches the agreement config and caches each URL, then always calls loadWebView, on success,
     * on a non-200 code or on an exception, so the page never stays blank. Closing the screen
     * cancels the fetch, and then nothing is loaded.
     */
    private fun getAgreementList() {
        agreementJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiClient(
                    2
                ).service.getAgreementConfig()
                val data = response.data
                // On a non-200 code or null data nothing is written, so addresses cached by
                // earlier runs stay in use.
                if (response.code == 200 && data != null) {
                    // Cache each agreement URL by its protocol type
                    for (info in data) {
                        if (info != null && info.protocolType == 1){
                            SpUtils.set("privacy_agreement", info.protocolUrl)
                        }
                        if (info != null && info.protocolType == 2){
                            SpUtils.set("user_agreement", info.protocolUrl)
                        }
                        if (info != null && info.protocolType == 7){
                            SpUtils.set("sdk_list_agreement", info.protocolUrl)
                        }
                        if (info != null && info.protocolType == 8){
                            SpUtils.set("detailed_list_agreement", info.protocolUrl)
                        }
                    }
                }
                loadWebView()
            } catch (e: Exception) {
                if (e !is CancellationException) loadWebView()
            }
        }
    }
    /**
     * Runs only after a fetch; unlike initViewsAndEvents, an empty cache entry loads the error
     * address instead of fetching again, so a failed fetch cannot loop.
     */
    private fun loadWebView(){
        when(mUrl){
            "user_agreement"->{
                // After an empty-cache fetch, this sets the flag again. Only type 0 uploads here,
                // as initViewsAndEvents has already uploaded for any other type.
                PlateMmkvUtils.set(getString(com.androidx.provider.R.string.agreement_clicked_key), true)
                val channel = ChannelUtil.getChannel(this)
                if (mType == 0 && (channel.endsWith("lm") || AgreementStatus.isAgree())) {
                    BasisTask.uploadClickPriAgree()
                }
                if (!SpUtils.getString("user_agreement").isNullOrEmpty()){
                    findViewById<WebView>(R.id.web_view)?.loadUrl(SpUtils.getString(
                        "user_agreement"))
                }else{
                    findViewById<WebView>(R.id.web_view)?.loadUrl("https://error/")
                }
            }
            "privacy_agreement"->{
                PlateMmkvUtils.set(getString(com.androidx.provider.R.string.agreement_clicked_key), true)
                val channel = ChannelUtil.getChannel(this)
                if (mType == 0 && (channel.endsWith("lm") || AgreementStatus.isAgree())) {
                    BasisTask.uploadClickPriAgree()
                }
                if (!SpUtils.getString("privacy_agreement").isNullOrEmpty()){
                    findViewById<WebView>(R.id.web_view)?.loadUrl(SpUtils.getString(
                        "privacy_agreement"))
                }else{
                    findViewById<WebView>(R.id.web_view)?.loadUrl("https://error/")
                }
            }
            "sdk_list_agreement"->{
                if (!SpUtils.getString("sdk_list_agreement").isNullOrEmpty()){
                    findViewById<WebView>(R.id.web_view)?.loadUrl(SpUtils.getString(
                        "sdk_list_agreement"))
                }else{
                    findViewById<WebView>(R.id.web_view)?.loadUrl("https://error/")
                }
            }
            "detailed_list_agreement"->{
                if (!SpUtils.getString("detailed_list_agreement").isNullOrEmpty()){
                    findViewById<WebView>(R.id.web_view)?.loadUrl(SpUtils.getString(
                        "detailed_list_agreement"))
                }else{
                    findViewById<WebView>(R.id.web_view)?.loadUrl("https://error/")
                }
            }
            else->{
                // Any mUrl that is not one of the four keys, including a plain address with type
                // 0, ends here.
                findViewById<WebView>(R.id.web_view)?.loadUrl("https://error/")
            }
        }

    }

    /**
     * Called before any loadUrl, so the settings and the clearing apply to the first page.
     */
    private fun initWebView() {
        val webSettings = findViewById<WebView>(R.id.web_view).settings
        webSettings.javaScriptEnabled = true
        findViewById<WebView>(R.id.web_view).setWebViewClient(webViewClient)
        findViewById<WebView>(R.id.web_view).setWebChromeClient(webChromeClient)
        webSettings.setAppCacheEnabled(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Together with the cookie removal below, every opening starts with no cache, form data,
        // history or cookies left by an earlier page.
        findViewById<WebView>(R.id.web_view).clearCache(true)
        findViewById<WebView>(R.id.web_view).clearFormData()
        findViewById<WebView>(R.id.web_view).clearHistory()
        // A null callback means the removal's result is not observed; flush then persists the
        // now-empty cookie store.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers acts on the JavaScript timers of every WebView in the process, not only
        // this one.
        findViewById<WebView>(R.id.web_view).resumeTimers()
        findViewById<WebView>(R.id.web_view).onResume()
    }


    fun initData() {
        val extras = intent.extras
        if (extras != null) {
            getBundleExtras(extras)
        }
        initViewsAndEvents()
    }


    fun initListener(){
        findViewById<ImageView>(R.id.back_image).setOnClickListener{finish()}
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the screen even if the page has navigated, then still passes the event on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling first keeps a fetch that finishes late from calling loadUrl on a destroyed
        // WebView.
        agreementJob?.cancel()
        try {
            PlateInsideActivityUtil.getInstance().finishActivity(this)
            // Any failure while unregistering or tearing down the view is swallowed, so
            // destruction continues.
            findViewById<WebView>(R.id.web_view)!!.removeAllViews()
            findViewById<WebView>(R.id.web_view)!!.destroy()
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // All three flags are set to true on every pause, whatever page was shown.
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)
        SpUtils.set("isFirst2", true)
    }
    /**
     * Supplies the layout that onCreate inflates.
     */
    fun setLayoutId(): Int {
        return R.layout.activity_agreement_web
    }
}
