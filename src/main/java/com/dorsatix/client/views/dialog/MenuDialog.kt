/*
 * A bottom dialog showing a plain list of menu labels; a tap passes the item's index to the
 * listener. transmitMenu has to run before the dialog is created, because the labels are read only
 * in onCreateDialog.
 */
package com.dorsatix.client.views.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.pelvovel.universalview.core.dialog.BottomUpDialog

/**
 * 底部菜单列表，点击某项回调其位置后关闭
 */
class MenuDialog : BottomUpDialog() {

    private var menus = arrayListOf<String>()

    private var onMenuClick: ((position: Int) -> Unit)? = null

    fun transmitMenu(menus: ArrayList<String>): MenuDialog {
        this.menus = menus
        return this
    }

    fun setOnMenuClick(listener: (position: Int) -> Unit) {
        onMenuClick = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(activity).setItems(menus.toTypedArray()) { _, which -> onMenuClick?.invoke(which) }.create()

    override fun getTagName() = "menuDialog"
}
