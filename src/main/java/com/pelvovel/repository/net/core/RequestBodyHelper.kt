package com.pelvovel.repository.net.core

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Builds JSON request bodies: addRaw(key, value)...build() for a flat object, build(json) for ready JSON.
 */
class RequestBodyHelper {

    private val raws = LinkedHashMap<String, Any?>()

    fun addRaw(key: String, value: Any?): RequestBodyHelper {
        raws[key] = value
        return this
    }

    fun build(): RequestBody = build(Gson().toJson(raws))

    fun build(json: String): RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
}
