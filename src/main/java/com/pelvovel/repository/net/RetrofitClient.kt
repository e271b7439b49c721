/*
 * Builds the Retrofit instances that the repository's API services are created from, each set up
 * on first access and reused after that. All of them take an OkHttp client from
 * OKHttpsUtils.getHttpClientBuilder(true), parse JSON with Gson and return RxJava2 types. They
 * differ only in base URL and in which interceptors are added to the client: token, cache or
 * cache-first.
 */
package com.pelvovel.repository.net

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.pelvovel.repository.net.core.http.OKHttpsUtils
import com.pelvovel.repository.net.core.intercepotor.CacheFirstInterceptor
import com.pelvovel.repository.net.core.intercepotor.CacheInterceptor
import com.pelvovel.repository.net.core.intercepotor.TokenAddInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * 普通接口
     * */
    val default: Retrofit by lazy {
        // Kotlin's lazy is synchronized by default, so even concurrent first reads build this
        // instance only once. Its client adds TokenAddInterceptor and points at the core host.
        Retrofit.Builder().client(
            OKHttpsUtils.getHttpClientBuilder(true)
                .addInterceptor(TokenAddInterceptor())
                .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create())
            .baseUrl("https://core.shop-api.example")
            .build()
    }

    /**
     * 普通接口 带token
     * */
    val client: Retrofit by lazy {
      // The setup matches default, except that the base URL points at the client host instead of
      // the core host.
      Retrofit.Builder().client(
          OKHttpsUtils.getHttpClientBuilder(true)
            .addInterceptor(TokenAddInterceptor())
              .build())
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(
              RxJava2CallAdapterFactory.create())
          .baseUrl("https://client.shop-api.example")
          .build()
    }

    /**
     * 普通接口 不带token
     * */
    val noToken: Retrofit by lazy {
        // This is the only instance whose client gets no TokenAddInterceptor, so requests go out
        // as the shared client builder leaves them.
        Retrofit.Builder().client(
            OKHttpsUtils.getHttpClientBuilder(true)
                .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create())
            .baseUrl("https://core.shop-api.example")
            .build()
    }

    /**
     * 带缓存，带拦截器
     * */
    val withCache:Retrofit by lazy {
        // OkHttp runs application interceptors in the order they were added, so
        // TokenAddInterceptor sees each request before CacheInterceptor does.
        Retrofit.Builder().client(
            OKHttpsUtils.getHttpClientBuilder(true)
                .addInterceptor(TokenAddInterceptor())
                .addInterceptor(CacheInterceptor())
                .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create())
            .baseUrl("https://core.shop-api.example")
            .build()
    }

    /**
     * 优先获取缓存的
     * */
    val cacheFirst: Retrofit by lazy {
        // This matches withCache except that CacheFirstInterceptor takes the second interceptor
        // slot.
        Retrofit.Builder().client(
            OKHttpsUtils.getHttpClientBuilder(true)
                .addInterceptor(TokenAddInterceptor())
                .addInterceptor(CacheFirstInterceptor())
                .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create())
            .baseUrl("https://core.shop-api.example")
            .build()
    }
}
