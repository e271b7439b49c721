/*
 * Forces OkHttp to answer from its cache whenever the device reports no usable network, and leaves
 * the request unchanged otherwise.
 */
package com.pelvovel.repository.net.core.intercepotor

import com.pelvovel.universalib.OriginAppData
import com.pelvovel.universalib.ktx.getNetWorkInfo

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 *  缓存拦截器
 */

class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // 获取网络状态，无可用网络时强制使用缓存响应
        val networkInfo = getNetWorkInfo(OriginAppData.context)
        // Missing network info counts as offline too. With FORCE_CACHE, a cache miss comes back as
        // OkHttp's 504 rather than going to the network.
        if (networkInfo == null || !networkInfo.isAvailable) {
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }
        return chain.proceed(request)
    }
}
