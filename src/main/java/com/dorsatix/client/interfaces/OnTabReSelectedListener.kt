/*
 * Callback interface with one no-argument method, onTabReSelected.
 */
package com.dorsatix.client.interfaces

interface OnTabReSelectedListener {
    fun onTabReSelected()
}
