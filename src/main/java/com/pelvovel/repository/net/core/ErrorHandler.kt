/*
 * Turns a Throwable from a network call into an ErrorResponse that holds a user-facing message
 * and, for some HTTP errors, a server status code. getErrorMessage creates one ErrorResponse with
 * default values and picks a branch by exception type. A private with* helper then fills that
 * object in place with localized strings from OriginAppData.context, and the same object is
 * returned. errorCode stays -1 unless an HTTP error body is parsed into a NormalResponseB.
 */
package com.pelvovel.repository.net.core

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.pelvovel.repository.R
import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.universalib.OriginAppData
import com.pelvovel.universalib.origin.BaseB
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class ErrorHandler(val throwable: Throwable) {

    /**
     *  错误返回message
     *
     */
    fun getErrorMessage(): ErrorResponse {

        var errorBody = ""
        val errorResponse = ErrorResponse()

        // Kotlin takes the first branch that matches, so the order counts here. Gson's
        // JsonSyntaxException extends JsonParseException, so if the parse branch came first,
        // syntax errors would get the parse message. Anything that matches no branch gets the
        // generic network error.
        when (throwable) {
            is IllegalArgumentException -> {
                withIllegalArgumentException(errorResponse)
            }
            is ConnectException -> {
                withConnectException(errorResponse)
            }
            is SSLHandshakeException -> {
                withSSLHandshakeException(errorResponse)
            }
            is SocketTimeoutException, is UnknownHostException -> {
                withTimeOut(errorResponse)
            }
            is HttpException -> {
                // Calling string() consumes the body, so it is read once here and kept in
                // errorBody. A missing body becomes an empty string.
                errorBody = throwable.response().errorBody()?.string() ?: ""

                // Only 404 and 500 get fixed messages. Any other status, for example 401 or 422,
                // goes through body parsing so that the server's own message and status can be
                // shown.
                when (throwable.code()) {
                    404 -> {
                        withFourOhFour(errorResponse)
                    }
                    500 -> {
                        withFiveHundred(errorResponse)
                    }
                    else -> {
                        // Gson returns null for an empty body, and passing that null on throws.
                        // The catch then gives the network error message, as for malformed JSON.
                        try {
                            val normalResponseB = Gson().fromJson(errorBody, NormalResponseB::class.java)
                            withNormalResponseB(normalResponseB, errorResponse)
                        } catch (e: Exception) {
                            withNetExcept(errorResponse)
                       }
                    }
                }
            }
            is JsonSyntaxException -> {
                withJsonSyntaxException(errorResponse)
            }
            is JsonParseException -> {
                withJsonParseException(errorResponse)
            }
            else -> {
                withNetExcept(errorResponse)
            }
        }
        return errorResponse
    }

    /**
     * The fields are mutable so the helpers can fill one instance in place. A caller sees the
     * defaults, an empty message and code -1, for any field no helper set.
     */
    data class ErrorResponse(
        var errorMessage:String = "",
        var errorCode:Int = -1
    ):BaseB()

    private fun withJsonParseException(response: ErrorResponse) {
        /**
         * Unlike the syntax case, this adds the exception's message after a space following the
         * localized text.
         */
        response.errorMessage = OriginAppData.context.getString(R.string.error_handler_json_parse) + " ${throwable.message}"
    }

    private fun withJsonSyntaxException(response: ErrorResponse) {
        response.errorMessage = OriginAppData.context.getString(R.string.error_handler_json_syntax)
    }

    private fun withIllegalArgumentException(response: ErrorResponse) {
        // The exception's own message is used first, and the localized fallback only when that
        // message is null.
        response.errorMessage = throwable.message ?: OriginAppData.context.getString(R.string.error_handler_illegal_argument)
    }

    private fun withConnectException(response: ErrorResponse) {
        response.errorMessage = OriginAppData.context.getString(R.string.error_handler_network_connection_exception)
    }

    private fun withSSLHandshakeException(response: ErrorResponse) {
        response.errorMessage = OriginAppData.context.getString(R.string.error_handler_certificate_error)
    }

    private fun withTimeOut(response: ErrorResponse) {
        response.errorMessage = OriginAppData.context.getString(R.string.error_handler_network_time_out)
    }

    private fun withFourOhFour(response: ErrorResponse) {
        response.errorMessage = OriginAppData.context.getString(R.string.error_404)
    }

    private fun withFiveHundred(response: ErrorResponse) {
        response.errorMessage = OriginAppData.context.getString(R.string.error_server)
    }

    private fun withNormalResponseB(normalResponse: NormalResponseB<*>, response: ErrorResponse) {
        // For example, a parsed body with status 1001 and a null message gives errorCode 1001 with
        // the generic network error text.
        response.errorMessage = normalResponse.message ?: OriginAppData.context.getString(R.string.error_handler_network_Error)
        response.errorCode = normalResponse.status
    }

    private fun withNetExcept(response: ErrorResponse) {
        response.errorMessage = OriginAppData.context.getString(R.string.error_handler_network_Error)
    }
}
