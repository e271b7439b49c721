/*
 * An interceptor that, for logged-in accounts, detects an expired token in the JSON body and
 * retries the call with a fresh one. It sends the original request, reads the body through a
 * buffered clone, and checks "status". On "8" it sends a refresh request through the same chain,
 * parses the new tokens, and repeats the original request with an access_token header. Any parse
 * or refresh failure returns the first response unchanged.
 */
package com.pelvovel.repository.net.core.intercepotor

import android.text.TextUtils

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import com.pelvovel.repository.repository.local.LocalAccountRepository

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

import org.json.JSONObject

/**
 *  token校验拦截器
 */
class TokenCheckInterceptor : Interceptor {
    /**
     * Lazy, so the repository is resolved on the first intercept rather than when the interceptor
     * is built.
     */
    private val accountRepository:LocalAccountRepository by lazy { RepositoryFactory.local().accountRepository() }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        // Logged-out calls pass through without any body inspection.
        if(!accountRepository.isLogin()){
            val request = chain.request().newBuilder().build()
            return chain.proceed(request)
        }
        val originalRequest = chain.request()
        val originalResponse = chain.proceed(originalRequest)
        val body = originalResponse.body()
        // The body is read from a clone, so originalResponse can still be returned with its body
        // intact.
        val bodyString = safeReadBody(body!!)
        if (!TextUtils.isEmpty(bodyString)) {
            try {
                // A body that is not a JSON object, or has no "status", throws here and falls
                // through to the catch below.
                val status = JSONObject(bodyString).getString("status")
                //status为8表示token失效
                if (status == "8") {
                    val refreshTokenRequest = refreshTokenRequest()
                    // The refresh response must hold a "data" field whose value is itself a JSON
                    // string with both tokens; otherwise the original response is returned.
                    val access_token = readRefreshedAccessToken(safeReadBody(chain.proceed(refreshTokenRequest).body()!!))
                    // Removing the header first ensures only the new token value is sent.
                    val newRequest = originalRequest.newBuilder().removeHeader("access_token")
                            .addHeader("access_token", access_token).build()
                    return chain.proceed(newRequest)
                }
            } catch (e: Exception) {
                return originalResponse
            }

        }

        // Reached for empty or non-text bodies and for any status other than "8".
        return originalResponse
    }


    /**
     * Expects "data" to be a JSON string holding an object. For example,
     * {"data":"{\"refresh_token\":\"r\",\"access_token\":\"a\"}"} returns "a". A missing field or
     * a non-string "data" throws, and intercept's catch turns that into the original response.
     */
    private fun readRefreshedAccessToken(result:String):String{
        val jsonParser = JsonParser()
        val element: JsonElement = jsonParser.parse(result)
        var jsonObj: JsonObject = element.asJsonObject
        val data: JsonElement = jsonObj.get("data")
        val dataElement: JsonElement = jsonParser.parse(data.asString)
        jsonObj = dataElement.asJsonObject

        var refresh_token = jsonObj.get("refresh_token").asString
        val access_token = jsonObj.get("access_token").asString

        saveTokens(refresh_token,access_token)

        return access_token
    }

    private fun saveTokens(refresh_token:String,access_token:String) {

        accountRepository.setUser(accountRepository.getUser())
    }

    /**
     * POSTs a body from RequestBodyHelper to a fixed refresh endpoint. Because intercept sends it
     * via chain.proceed, it goes only through the interceptors after this one.
     */
    private fun refreshTokenRequest():Request{
        val requestBody = RequestBodyHelper().build()

        return Request.Builder()
                .url("https://core.service.example/api/refreshtoken")
                .header("Content-Type", "application/json")
                .post(requestBody)
                .build()
    }


    //读取响应体
    private fun safeReadBody(responseBody: ResponseBody): String {
        // Gives "" on a buffering error, an unsupported charset, or non-text content. Otherwise it
        // decodes a copy of the fully buffered body with the declared charset, or UTF-8 by
        // default.
        var bodyString = ""
        val source = responseBody.source()
        try {
            source.request(Long.MAX_VALUE) // Buffer the entire body.
        } catch (e: IOException) {
            return bodyString
        }
        val buffer = source.buffer()
        var charSet: Charset? = Charset.forName("utf-8")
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
     * Samples up to 16 code points from the first 64 bytes. A body opening with "{\"status\""
     * passes, while one starting with byte 0x01 fails because it is a control character that is
     * not whitespace.
     */
    private fun isPlaintext(buffer: Buffer): Boolean {
        try {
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
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }

    }


}
