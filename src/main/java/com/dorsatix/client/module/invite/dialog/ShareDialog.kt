/*
 * A bottom-up dialog offers three actions, and each tap forwards to the OnItemClick callback and
 * then dismisses the dialog. The save option first requests read and write storage permissions
 * through RxPermissions. It calls saveLocal only when the single emitted result reports that both
 * were granted.
 */
package com.dorsatix.client.module.invite.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.dorsatix.client.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.pelvovel.universalview.core.dialog.BottomUpDialog

import io.reactivex.functions.Consumer

class ShareDialog : BottomUpDialog(){

    /**
     * Must be set before any option is tapped, because each handler dereferences it with !!.
     */
    var onItemClick : OnItemClick? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        this.setCancelable(true)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_share,null);
        view.findViewById<RelativeLayout>(R.id.rl_share_wechat).setOnClickListener {
            onItemClick!!.shareWeChat()
            dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.rl_share_wechat_ring).setOnClickListener {
            onItemClick!!.shareWeChatRing()
            dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.rl_save).setOnClickListener {
            // Only starts the permission request, and saveLocal runs later from the subscription
            // once the user answers.
            checkPermission()
            dismiss()
        }
        builder.setView(view)
        // show() displays the built dialog and returns it as the fragment's Dialog.
        return builder.show()
    }

    override fun getTagName(): String {
        return "sharedialog"
    }

    private fun checkPermission() {
        val rxPermissions = RxPermissions(activity!!)
        rxPermissions.request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(Consumer<Boolean> { granted ->
                    if(granted){
                        onItemClick!!.saveLocal()
                    }
                })
    }

    interface OnItemClick{
        fun shareWeChat()
        fun shareWeChatRing()
        fun saveLocal()
    }
}
