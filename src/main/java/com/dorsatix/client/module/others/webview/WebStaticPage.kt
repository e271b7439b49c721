package com.dorsatix.client.module.others.webview

/**
 * Holds the intent extra keys that WebViewActivity.newIntent writes, plus fixed URLs of static web
 * pages.
 */
object WebStaticPage {

    /**
     * Whatever reads the URL and title extras must use these same key strings.
     */
    val TARGET_TITLE = "target_title"
    val TARGET_URL = "target_url"


    /**
     * Each static page comes as a pair, English and Chinese, differing only in the lang query
     * value.
     */
    val PAGE_FAQ = "https://core.shopfront.example/mobile/static.html?page=faq&lang=en"
    val PAGE_FAQ_CN = "https://core.shopfront.example/mobile/static.html?page=faq&lang=cn"

    val PAGE_POLICY = "https://core.shopfront.example/mobile/static.html?page=policy&lang=en"
    val PAGE_POLICY_CN = "https://core.shopfront.example/mobile/static.html?page=policy&lang=cn"


    val PAGE_TERMS = "https://core.shopfront.example/mobile/static.html?page=terms&lang=en"
    val PAGE_TERMS_CN = "https://core.shopfront.example/mobile/static.html?page=terms&lang=cn"

    val PAGE_CONTACT_US = "https://tawk.to/chat/TAWK_PROPERTY_ID/default/?'$'_tawk_popout=true"
}
