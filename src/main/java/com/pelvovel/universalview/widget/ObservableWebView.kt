/*
 * WebView subclass with no added behaviour, constructible from code or XML.
 */
package com.pelvovel.universalview.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ObservableWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
