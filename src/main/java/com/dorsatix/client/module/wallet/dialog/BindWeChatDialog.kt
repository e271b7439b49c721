/*
 * Builds a cancelable AlertDialog from the dialog_bind_wechat layout with two buttons. sv_next
 * calls the listener's onConfirm and then closes the dialog, while sv_cancel only closes it.
 */
package com.dorsatix.client.module.wallet.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.dorsatix.client.R
import com.pelvovel.universalview.core.dialog.BaseDialog
import com.pelvovel.universalview.widget.SimpleView

class BindWeChatDialog : BaseDialog() {

    var onBindClickListener: BindWeChatDialog.OnBindClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        // Because the dialog is cancelable, back or an outside tap closes it without calling
        // onConfirm, just as sv_cancel does.
        isCancelable = true
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_wechat, null)
        view.findViewById<SimpleView>(R.id.sv_next).setOnClickListener {
            // Set onBindClickListener before showing; confirm calls it without a null check, then
            // dismisses.
            onBindClickListener!!.onConfirm()
            dismiss()
        }
        view.findViewById<SimpleView>(R.id.sv_cancel).setOnClickListener {
            dismiss()
        }
        builder.setView(view)
        // show() builds and displays the dialog in one call, and the same shown Dialog is returned
        // from onCreateDialog.
        return builder.show()
    }

    /**
     * The fixed tag is handed to BaseDialog through this override.
     */
    override fun getTagName(): String {
        return "bindWeChat"
    }


    interface OnBindClickListener {
        fun onConfirm()
    }
}
