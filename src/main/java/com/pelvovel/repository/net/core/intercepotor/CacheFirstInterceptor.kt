/*
 * An OkHttp interceptor that serves each request from the cache first and goes to the network only
 * when the cache cannot answer. intercept sends the request once with FORCE_CACHE and, if that
 * yields a 504, sends it again with FORCE_NETWORK. The two private helpers read a response body
 * into memory and decode it as text only when its first bytes look like text.
 */
package com.pelvovel.repository.net.core.intercepotor

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

/**
 *  缓存优先拦截器
 */

class CacheFirstInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // 优先使用缓存，缓存不可用(504)时再请求网络
        var response = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
        // With FORCE_CACHE (only-if-cached), OkHttp answers a cache miss with a synthetic 504
        // instead of touching the network, so 504 here means "not cached".
        if (response.code() == 504) {
            response = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build())
        }
        return response
    }

    /**
     * Returns "" when buffering fails, the content type names an unsupported charset, or the bytes
     * do not look like text. Otherwise it decodes with the content type's charset, or UTF-8 if
     * none is given. It reads from a clone, so the buffered bytes remain for whoever consumes the
     * body later.
     */
    private fun safeReadBody(responseBody: ResponseBody): String {
        var bodyString = ""
        val source = responseBody.source()
        try {
            source.request(Long.MAX_VALUE) // Buffer the entire body.
        } catch (e: IOException) {
            return bodyString
        }
        val buffer = source.buffer()
        var charSet = Charset.forName("utf-8")
        val contentType = responseBody.contentType()
        if (contentType != null) {
            try {
                charSet = contentType.charset(Charset.forName("utf-8"))
            } catch (e: UnsupportedCharsetException) {
                return bodyString
            }
        }
        bodyString = if (!isPlaintext(buffer)) {
            ""
        } else {
            buffer.clone().readString(charSet!!)
        }
        return bodyString
    }

    /**
     * Checks at most 16 code points taken from the first 64 bytes. For example, a leading 0x00 is
     * a control character that is not whitespace, so the result is false, while "\n{" passes. An
     * empty buffer gives true, and a cut-off multibyte sequence raises EOFException, which gives
     * false.
     */
    private fun isPlaintext(buffer: Buffer): Boolean {
        return try {
            val prefix = Buffer()
            val byteCount = if (buffer.size() < 64) buffer.size() else 64L
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (e: EOFException) {
            false
        }
    }

}
