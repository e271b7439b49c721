/*
 * Exposes methods that JavaScript in a WebView page can call, each marked JavascriptInterface; two
 * of them log the string they receive, and showSource is open so subclasses can override it.
 */
package com.dorsatix.client.module.others.webview

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface

/**
 *
 * 与h5交互协议的类 初始化传入上下文
 */
open class JSBridge(private val mContext: Context) {

    /**
     * 注意加上注解@JavascriptInterface 否则报错
     * 与h5定好，要得到html就调这个方法
     */
    @JavascriptInterface
    fun showDescription(str: String) {
        Log.e("appdebug", "====>html=" + str)
    }

    @JavascriptInterface
    fun test(id: String) {

    }

    @JavascriptInterface
    open fun showSource(html: String) {
        Log.e("appdebug", "====>html=" + html)
    }



}
