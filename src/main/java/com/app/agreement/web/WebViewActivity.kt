/*
 * Shows a web page under a title bar, taking the page URL and an initial title from the launching
 * intent's extras. initData drives the flow: it reads the extras into mUrl and mInitTitle, then
 * initViewsAndEvents sets up the status bar, configures the WebView, loads the page, shows the
 * initial title and wires the back button. The WebView is configured and its cache, form data,
 * history and cookies are cleared before the URL is loaded. Once the page reports its own title,
 * that title replaces the initial one.
 */
package com.app.agreement.web

import android.content.pm.ApplicationInfo
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lxbc.inquiry.qysct.R
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.jalneno.app.base.BaseActivity

class WebViewActivity : BaseActivity() {
    /**
     * Stays empty when the extras lack the key, in which case the intent title is not shown.
     */
    private var mInitTitle: String = ""
    /**
     * Stays empty when no extras arrive, and then no page is loaded at all.
     */
    private var mUrl: String = ""

    val webChromeClient = object : WebChromeClient() {
        // Runs after loading starts, so the page's title overwrites mInitTitle in tv_title.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    val webViewClient = object : WebViewClient() {
        override fun onReceivedSslError(
            webView: WebView?,
            sslErrorHandler: SslErrorHandler,
            sslError: SslError?
        ) {
            // Cancelling aborts the load for every certificate error, so such pages never show.
            sslErrorHandler.cancel()
        }
    }


    protected fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
    }

    protected fun initViewsAndEvents() {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_title_bar))
        StatusBarHelper.darkMode(this, true)
        initWebView()
        // initWebView must run first so the clients and settings are in place before loadUrl.
        if (!TextUtils.isEmpty(mUrl)) {
            findViewById<WebView>(R.id.web_view).loadUrl(mUrl)
        }

        if (!TextUtils.isEmpty(mInitTitle))
            findViewById<TextView>(R.id.tv_title).text = mInitTitle
        initListener()
    }

    private fun initWebView() {

        val webSettings = findViewById<WebView>(R.id.web_view).settings
        //允许js代码
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        findViewById<WebView>(R.id.web_view).webViewClient = webViewClient
        findViewById<WebView>(R.id.web_view).webChromeClient = webChromeClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        //关闭webview中缓存
        webSettings.setAppCacheEnabled(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        //设置可以支持缩放
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        //自适应屏幕
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled(
                (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
        }
        findViewById<WebView>(R.id.web_view).clearCache(true)
        findViewById<WebView>(R.id.web_view).clearFormData()
        findViewById<WebView>(R.id.web_view).clearHistory()
        // Passing null skips the completion callback, and flush writes the now-empty cookie store
        // to disk.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers restarts JavaScript timers for all WebViews in the process, not only this
        // one.
        findViewById<WebView>(R.id.web_view).resumeTimers()
        findViewById<WebView>(R.id.web_view).onResume()
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_web_view
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Both preference flags are set to true each time this screen is created.
        SpUtils.set("is_weather", true)
        SpUtils.set("isFirst", true)

    }

    override fun initData() {
        intent.extras?.let {
            getBundleExtras(it)
        }
        initViewsAndEvents()
    }

    fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key closes the screen rather than going back in the page's history.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish()
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Teardown errors are swallowed so onDestroy always completes.
            findViewById<WebView>(R.id.web_view).removeAllViews()
            findViewById<WebView>(R.id.web_view).destroy()
        } catch (e: Exception) { }
    }
}
