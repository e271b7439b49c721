/*
 * Supplies a CustomTabEntity whose title comes from the constructor, while both the selected and
 * unselected icons are fixed to the launcher mipmap.
 */
package com.dorsatix.client.base.view.tab

import com.dorsatix.client.R
import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(title: String) : CustomTabEntity {

    private var title : String = ""

    init {
        this.title = title
    }
    override fun getTabTitle(): String {
        return title
    }

    private var selectedIcon = R.mipmap.ic_launcher

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    private var unSelectedIcon = R.mipmap.ic_launcher


    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
