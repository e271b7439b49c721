/*
 * Wraps an activity's WebView, toolbar, progress bar and multi-state view so that the activity can
 * load a page named by intent extras and show how loading is going. Construction reads the title
 * and URL from the intent, builds the toolbar, and configures the WebView's settings, clients and
 * JavaScript bridge. The caller then calls load(): a blank URL shows a toast and backs out, an
 * http or https URL is loaded remotely, and any other string is rendered as inline HTML.
 * WebViewClient callbacks drive startLoading and endLoading, which share isLoading and
 * progressBarTimer to animate a simulated progress bar and pass events on to an optional listener.
 * destroy() detaches the client, turns JavaScript off and stops loading.
 */
package com.dorsatix.client.module.others.webview

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.orhanobut.logger.Logger
import com.pelvovel.repository.net.core.cookies.PersistentCookieStore
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.hideAllViews
import com.pelvovel.universalview.ktx.showAllViews
import com.pelvovel.universalview.widget.MultiplyStateView

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * All four views must belong to mActivity's layout, and construction configures them at once
 * through init.
 */
class WebViewDelegator(private val mActivity: BaseViewActivity,
                       private val mWebView: WebView,
                       private val multiStateView: MultiplyStateView,
                       private val mProgressBar: ProgressBar) {

    private var webViewLoadListener: WebViewLoadListener? = null
    /**
     * Guards startLoading so that a second onPageStarted, for example during a redirect, does not
     * start a second timer; endLoading and showError clear it.
     */
    private var isLoading: Boolean = false

    private val targetTitle: String
    private var targetUrl: String = ""
    private var currentScale: Float = 0.toFloat()

    internal val cookieStore: PersistentCookieStore

    private lateinit var toolBar: ToolBarManager

    /**
     * A new Timer is created on each real start of loading; endLoading cancels it, or
     * ProgressBarTask cancels it once progress passes 900.
     */
    private var progressBarTimer: Timer? = null

    /**
     * targetTitle must be read before initViews runs, because initToolBar passes it to setTitle.
     */
    init {
        targetTitle = mActivity.intent.getStringExtra(WebStaticPage.TARGET_TITLE)
        targetUrl = mActivity.intent.getStringExtra(WebStaticPage.TARGET_URL)
        cookieStore = PersistentCookieStore(mActivity)
        initViews()
    }

    private fun initViews() {
        initToolBar()
        initWebView()
        initMultiStateView()
    }

    private fun initMultiStateView() {
        multiStateView.getView(MultiplyStateView.VIEW_STATE_ERROR)
    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(mActivity, R.color.white)
        // toolBar is lateinit and is assigned only here; onPageFinished later replaces its title.
        toolBar = ToolBarManager.with(mActivity, mActivity.contentView)
            .setBackgroundColor(R.color.colorPrimary)
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle(targetTitle)

    }

    private fun initWebView() {
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.blockNetworkImage = false
        webSettings.domStorageEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.loadsImagesAutomatically = true
        webSettings.allowUniversalAccessFromFileURLs = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        // The cache mode is chosen once, at construction. With a network it stays LOAD_DEFAULT;
        // offline it becomes LOAD_CACHE_ONLY, so pages already in the cache can still be shown. It
        // is not checked again on later loads.
        val connectivityManager = mActivity
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        if (netInfo != null && netInfo.isAvailable) {
            //有网络时使用默认缓存策略
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            //无网络时只从cache中读取
            webSettings.cacheMode = WebSettings.LOAD_CACHE_ONLY
        }
        mWebView.requestFocus()
        mWebView.setBackgroundColor(0)
        mWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        //添加JavaScript接口
        mWebView.addJavascriptInterface(JSBridge(mActivity), "JSBridge")

        mWebView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger.d("onPageStarted url -> $url")
                startLoading()
                webViewLoadListener?.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Logger.d("shouldOverrideUrlLoading url -> $url")
                webViewLoadListener?.shouldOverrideUrlLoading(view, url)
                // Returning false lets the WebView follow the URL itself; the listener is only
                // told about it and cannot stop the navigation.
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                endLoading()
                Logger.d("onPageFinished url-> $url")
                webViewLoadListener?.onPageFinished(view, url)
                // A non-empty document title replaces the title from the intent, so the toolbar
                // shows the page's own title once it has loaded.
                showAllViews(mWebView)
                val webTitle: String? = view?.title
                if (!TextUtils.isEmpty(webTitle)) {
                    toolBar.setTitle(webTitle!!)
                }

            }

            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                currentScale = newScale
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                Logger.e("onReceivedSslError")
                // Any SSL error cancels that load instead of going on.
                handler.cancel()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                Logger.e("onReceivedError")
            }

        }

        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                Logger.e("onReceivedTitle = $title")
                // Only below Android M does the page title decide failure. A title containing
                // "404", "500" or "Error", for example "404 Not Found", switches the view to the
                // error state through showError.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        showError(view)
                    }
                }

            }

            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }
    }

    /**
     * Blanks the page, switches the state view to error and clears isLoading, so the next
     * onPageStarted can start the progress bar again.
     */
    private fun showError(view: WebView) {
        toast(mActivity.getString(R.string.error_handler_network_Error))
        mProgressBar.visibility = View.GONE
        view.loadUrl("about:blank")
        multiStateView.mViewState = MultiplyStateView.VIEW_STATE_ERROR
        isLoading = false
    }

    @Deprecated("")
    private fun showHtmlContent(view: WebView) {
        injectJavaScriptToWebView("javascript:window.JSBridge.showSource(document.getElementsByTagName('html')[0].innerHTML);")
        injectJavaScriptToWebView("javascript:window.JSBridge.showDescription(document.querySelector('meta[name=\"share-description\"]').getAttribute('content'));")
    }

    /**
     * On KitKat and later jsStr is evaluated directly and its result is ignored; on older versions
     * it is run by loading it as a "javascript:" URL.
     */
    fun injectJavaScriptToWebView(jsStr: String) {
        val jsUrl = "javascript:" + jsStr
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(jsStr, null)
        } else {
            mWebView.loadUrl(jsUrl)
        }
    }

    fun load() {
        // isBlank also rejects whitespace-only URLs, which close the screen through onBackPressed
        // instead of loading.
        if (targetUrl.isBlank()) {
            toast(mActivity.getString(R.string.webview_url_cannot_be_empty))
            mActivity.onBackPressed()
            return
        }
        loadEverything(targetUrl)
    }

    /**
     * Storing the URL in targetUrl means that a later plain load() reloads this same address.
     */
    fun load(url: String) {
        targetUrl = url
        load()
    }

    /**
     * 载入，实际载入
     * @param url
     */
    private fun loadEverything(url: String) {
        val extraHeaders = HashMap<String, String>()
        // Only the "http:" and "https:" prefixes go through loadUrl. Any other string, such as
        // "<p>hi</p>", is passed to loadData as UTF-8 HTML markup.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            mWebView.loadData(url, "text/html", "utf-8")
        } else {
            mWebView.loadUrl(url, extraHeaders)
        }
    }

    /**
     * 开启JavaScript选项
     */
    fun restart() {
        // Turns JavaScript back on, for example after destroy turned it off. It does not reload
        // the page.
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
    }

    fun destroy() {
        // The client is cleared first, so page callbacks stop reaching this delegator's progress
        // bar and toolbar before loading is stopped.
        mWebView.webViewClient = null
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = false
        mWebView.stopLoading()
        releaseAllWebViewCallback()
    }

    /**
     * WebView可后退时回到上一页并返回true，否则返回false
     */
    fun onWebViewBack(): Boolean {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return false
    }

    /**
     * Uses reflection to set the static field sConfigCallback on android.webkit.BrowserFrame to
     * null. If the class or field is absent, or access is refused, the exception is swallowed and
     * nothing changes.
     */
    private fun releaseAllWebViewCallback() {
        //通过反射清除BrowserFrame中的静态sConfigCallback
        try {
            val sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback")
            if (sConfigCallback != null) {
                sConfigCallback.isAccessible = true
                sConfigCallback.set(null, null)
            }
        } catch (e: NoSuchFieldException) {
        } catch (e: ClassNotFoundException) {
        } catch (e: IllegalAccessException) {
        }

    }

    private fun startLoading() {
        if (isLoading) {
            return
        }
        isLoading = true
        mProgressBar.progress = 0
        mProgressBar.visibility = View.VISIBLE
        // The first tick comes after 1000 ms, then one every 100 ms, so a page that loads within a
        // second never shows the bar moving.
        progressBarTimer = Timer()
        progressBarTimer!!.schedule(ProgressBarTask(), 1000, 100)
    }

    private fun endLoading() {
        isLoading = false
        progressBarTimer?.cancel()
        // The bar jumps to 1000, and it is hidden 300 ms later so the jump stays visible briefly.
        // The Handler posts to the looper of the thread that calls endLoading.
        mProgressBar.progress = 1000
        Handler().postDelayed({ hideAllViews(mProgressBar) }, 300)
    }

    public fun setWebViewLoadListener(webViewLoadListener: WebViewLoadListener) {
        this.webViewLoadListener = webViewLoadListener
    }

    public fun addJsBridge(jsBridge: JSBridge, name: String) {
        mWebView.addJavascriptInterface(jsBridge, name)
    }

    /**
     * Runs on the Timer's own thread. Each tick adds a random amount from 0 up to under 25 and
     * truncates; for example, 400 + 0.6 × 25 gives 415. Above 900 the task cancels its timer, so
     * the bar waits there until endLoading.
     */
    inner class ProgressBarTask : TimerTask() {
        override fun run() {
            if (mProgressBar.progress > 900) {
                progressBarTimer!!.cancel()
            } else {
                mProgressBar.progress = (mProgressBar.progress + Math.random() * 25).toInt()
            }
        }
    }

    /**
     * Callbacks only notify; none returns a value, so a listener cannot change how the WebView
     * handles a page.
     */
    interface WebViewLoadListener {
        fun shouldOverrideUrlLoading(view: WebView?, url: String?)

        fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

        fun onPageFinished(view: WebView?, url: String?)
    }

}
