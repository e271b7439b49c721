/*
 * Push contract: initialise once, then bind or unbind a typed alias for this device.
 */
package com.pelvovel.lib.push

import android.content.Context

interface PushAction {
    fun init(context: Context)

    fun setAlias(context: Context, alias: String, aliasType: String)

    fun deleteAlias(context: Context, alias: String, aliasType: String)
}
