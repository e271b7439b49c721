package com.pelvovel.repository.net.core.http

import com.pelvovel.universalib.OriginAppData
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.File

object OKHttpsUtils {

    /**
     * One disk cache for every client, so that no two of them write the same directory.
     */
    private val cache by lazy { Cache(File(OriginAppData.getContext().cacheDir, "http"), 10L * 1024 * 1024) }

    /**
     * When the system property shop.server.url is set (e.g. http://127.0.0.1:8123), every request,
     * absolute URLs included, goes to that scheme/host/port with its path and query kept.
     */
    private val toShopServer = Interceptor { chain ->
        val request = chain.request()
        val server = System.getProperty("shop.server.url")?.let { HttpUrl.parse(it) }
        chain.proceed(if (server == null) request else request.newBuilder()
            .url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build())
    }

    /**
     * @param withCache whether responses go to the disk cache (which CacheInterceptor falls back on offline)
     */
    fun getHttpClientBuilder(withCache: Boolean): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder().addInterceptor(toShopServer)
        if (withCache) builder.cache(cache)
        return builder
    }
}
