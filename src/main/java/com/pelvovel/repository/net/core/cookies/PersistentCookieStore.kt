package com.pelvovel.repository.net.core.cookies

import android.content.Context

/**
 * Cookie store of the WebView pages; they only keep a reference to it.
 */
class PersistentCookieStore(context: Context)
