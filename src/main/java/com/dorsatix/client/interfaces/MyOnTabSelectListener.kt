/*
 * Base tab listener that ignores reselection, so subclasses implement only selection.
 */
package com.dorsatix.client.interfaces

import com.flyco.tablayout.listener.OnTabSelectListener

abstract class MyOnTabSelectListener : OnTabSelectListener {

    override fun onTabReselect(position: Int) {
    }


}
