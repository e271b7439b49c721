/*
 * Lets a fragment claim a back press; returning true consumes it.
 */
package com.dorsatix.client.base.view.fragment.back

interface FragmentBackHandler {
    fun onBackPressed(): Boolean
}
