/*
 * Shows a cancelable AlertDialog from the dialog_notify_withdraw layout. Its single sv_next button
 * calls OnConfirmClickListener.onConfirm and then closes the dialog.
 */
package com.dorsatix.client.module.wallet.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.dorsatix.client.R
import com.pelvovel.universalview.core.dialog.BaseDialog
import com.pelvovel.universalview.widget.SimpleView

class WithdrawDialog : BaseDialog() {

    var onConfirmClickListener: WithdrawDialog.OnConfirmClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mBuilder = AlertDialog.Builder(activity)
        // Cancelling by back or an outside tap is the only way to close it without triggering
        // onConfirm, since no cancel button is wired.
        isCancelable = true
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_notify_withdraw, null)
        view.findViewById<SimpleView>(R.id.sv_next).setOnClickListener {
            // onConfirmClickListener must be assigned before the user can tap next; it is called
            // without a null check.
            onConfirmClickListener!!.onConfirm()
            dismiss()
        }
        mBuilder.setView(view)
        return mBuilder.show()
    }

    override fun getTagName(): String {
        // The fixed tag is handed to BaseDialog through this override.
        return "withdraw"
    }

    interface OnConfirmClickListener {
        fun onConfirm()
    }
}
