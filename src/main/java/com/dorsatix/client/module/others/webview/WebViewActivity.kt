/*
 * Hosts a web page whose work is handed to a WebViewDelegator, built after the view attaches from
 * the web view, progress bar and multi-state view. Lifecycle events are forwarded to it: back
 * presses go to the delegator first, restarts call restart, and destroy releases it before the
 * activity's own destroy. newIntent puts the target URL and title under the WebStaticPage keys.
 */
package com.dorsatix.client.module.others.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.pelvovel.universalview.widget.MultiplyStateView
import com.pelvovel.universalview.widget.ObservableWebView

class WebViewActivity : BaseViewActivity() {

    /**
     * These lookups are lazy, so they run on first use after the layout is set; earlier,
     * findViewById would return null and the cast would throw.
     */
    val mWebView by lazy { this.findViewById( R.id.webview ) as ObservableWebView }
    val mProgressBar by lazy { this.findViewById( R.id.progressbar ) as ProgressBar }
    val multiStateView by lazy { findViewById( R.id.multi_state_view ) as MultiplyStateView}

    protected lateinit var delegator: WebViewDelegator

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        delegator = WebViewDelegator(
                mActivity = this,
                mWebView = mWebView,
                multiStateView = multiStateView,
                mProgressBar = mProgressBar
        )
        this.delegator.load()
    }

    override fun onBackPressed() {
        // The activity closes only when the delegator returns false, meaning it did not handle the
        // back press itself.
        if (this.delegator.onWebViewBack()) {
            return
        } else {
            super.onBackPressed()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The delegator is assigned in afterViewAttach, so this call and destroy assume that has
        // already run; otherwise the lateinit access throws.
        this.delegator.restart()
    }

    override fun onDestroy() {
        this.delegator.destroy()
        super.onDestroy()
    }

    override fun getLayoutResID(): Int
        = R.layout.activity_webview

    companion object {

        /**
         * targetTitle defaults to an empty string, so callers may pass only a URL.
         */
        fun newIntent(context: Context, targetUrl:String,targetTitle:String = ""): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(WebStaticPage.TARGET_URL, targetUrl)
            intent.putExtra(WebStaticPage.TARGET_TITLE, targetTitle)
            return intent
        }
    }
}
