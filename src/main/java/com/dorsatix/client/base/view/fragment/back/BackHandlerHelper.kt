/*
 * Routes a back press through a fragment manager. A fragment that implements FragmentBackHandler,
 * is visible and has userVisibleHint set may consume it. Otherwise the back stack is popped. The
 * fragment and activity overloads use the child or support manager.
 */
package com.dorsatix.client.base.view.fragment.back

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

object BackHandlerHelper {

    fun handleBackPress(fragmentManager: FragmentManager): Boolean {
        fragmentManager.fragments?.let {
            for (i in it.indices.reversed()) {
                val childFragment = it[i]
                // let the topmost fragment that handles back consume it
                childFragment?.let {
                    if (isFragmentBackHandled(childFragment)) return true
                }
            }

            // Reached only when no fragment consumed the press. An empty back stack returns false
            // so the caller can fall back to default handling.
            if (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStack()
                return true
            }
        } ?: return false

        return false
    }

    fun handleBackPress(fragment: Fragment): Boolean {
        return handleBackPress(fragment.childFragmentManager)
    }

    fun handleBackPress(fragmentActivity: FragmentActivity): Boolean {
        return handleBackPress(fragmentActivity.supportFragmentManager)
    }

    fun isFragmentBackHandled(fragment: Fragment?): Boolean {
        return fragment != null
                && fragment.isVisible
                && fragment.userVisibleHint
                && fragment is FragmentBackHandler
                && fragment.onBackPressed()
    }

}
