package com.pelvovel.universalib.origin

import com.google.gson.Gson
import java.io.Serializable

/**
 * Base of every bean: serializable (beans travel in Intents and Bundles) and printable as JSON.
 */
open class BaseB : Serializable {

    fun toJson(): String = Gson().toJson(this)
}
