package com.dorsatix.client.module.wallet.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.dorsatix.client.R
import com.pelvovel.universalview.core.dialog.BaseDialog
import com.pelvovel.universalview.widget.SimpleView

class BindWeChatDialog : BaseDialog() {

    var onBindClickListner: BindWeChatDialog.OnBindClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        // Back or an outside tap closes the dialog without calling the listener.
        isCancelable = true
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_bind_wechat, null)
        inflate.findViewById<SimpleView>(R.id.sv_next).setOnClickListener {
            // Set onBindClickListner before showing; confirm calls it without a null check, then
            // dismisses.
            onBindClickListner!!.onConfirm()
            dismiss()
        }
        inflate.findViewById<SimpleView>(R.id.sv_cancel).setOnClickListener {
            // Cancel only dismisses.
            dismiss()
        }
        builder.setView(inflate)
        return builder.show()
    }

    override fun getTagName(): String {
        return "bindWeChat"
    }


    interface OnBindClickListener {
        fun onConfirm()
    }
}
