/*
 * Stamps every outgoing request with a JSON Content-Type, a User-Agent built from the app name and
 * device details, and, when a stored user exists, a Bearer Authorization header taken from that
 * user's access token.
 */
package com.pelvovel.repository.net.core.intercepotor

import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.Const
import com.pelvovel.universalib.ktx.getDeviceBrand
import com.pelvovel.universalib.ktx.getSystemModel

import okhttp3.Interceptor
import okhttp3.Response

/**
 *  token拦截器
 *
 **/
class TokenAddInterceptor: Interceptor{


    /**
     * Only JSON is applied by intercept.
     */
    enum class CONTENT_TYPE(val type: String) {
        URL_ENCODED("application/x-www-form-urlencoded; charset=UTF-8"),
        JSON("application/json; charset=UTF-8"),
    }

    override fun intercept(chain: Interceptor.Chain?): Response {
        var userAgent: String
        try {
            val phoneBrand = this.getDeviceBrand()
            // Format example: with app name "X", brand "B" and model "M", the value is
            // "X/Android/X/B/M".
            userAgent= Const.APPNAME + "/Android/" + Const.APPNAME + "/" + phoneBrand + "/" + getSystemModel()
        }catch (e:Exception){
            // Used if looking up the brand or model throws.
            userAgent= Const.APPNAME + "/Android/" + Const.APPNAME + "/Android/unrecognized"
        }
        // addHeader appends rather than replaces, so a request that already has a Content-Type
        // ends up with two values.
        val request = chain!!.request().newBuilder()
                .addHeader("Content-Type", CONTENT_TYPE.JSON.type)
                .addHeader("User-Agent",userAgent)

        // With no stored user, no Authorization header is added.
        RepositoryFactory.local().accountRepository().getUser()?.let {
            request.addHeader("Authorization", "Bearer "+it.accessToken)
        }
        return chain.proceed(request.build())

    }




}
