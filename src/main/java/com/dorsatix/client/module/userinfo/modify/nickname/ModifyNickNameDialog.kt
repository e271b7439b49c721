/*
 * Shows an editable nickname prompt as an AlertDialog and hands the edited value back through the
 * `nickname` field. `newInstance` seeds `nickname`, and `onCreateDialog` copies it into the
 * EditText with the cursor at the end. The confirm button writes the text back, calls the listener
 * and dismisses the dialog, so the caller reads `nickname` inside `onConfirm`.
 */
package com.dorsatix.client.module.userinfo.modify.nickname

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.widget.EditText

import com.dorsatix.client.R
import com.pelvovel.universalib.ktx.setSelectionEnd
import com.pelvovel.universalview.core.dialog.BaseDialog

class ModifyNickNameDialog : BaseDialog() {

    companion object {
        /**
         * Assigns the starting nickname directly on the new instance, so `onCreateDialog` finds it
         * already set when it builds the view.
         */
        fun newInstance(nickname: String): ModifyNickNameDialog {
            val modifyNickNameDialog = ModifyNickNameDialog()
            modifyNickNameDialog.nickname = nickname
            return modifyNickNameDialog
        }
    }

    /**
     * Holds the starting text until confirm, then the user's edited text; with the empty default
     * the box opens blank.
     */
    var nickname: String = ""

    interface OnConfirmClickListener {
        fun onConfirm()
    }

    var onConfirmClickListener: OnConfirmClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        isCancelable = true
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_nickname, null)
        //填充内容
        view.findViewById<EditText>(R.id.et_nickname).setText(nickname)
        view.findViewById<EditText>(R.id.et_nickname).setSelectionEnd()
        //绑定事件
        view.findViewById<ConstraintLayout>(R.id.btn_confirm).setOnClickListener {
            // Copy the edited text into `nickname` before calling onConfirm, so the listener reads
            // the new value; onConfirmClickListener must be set before confirm is tapped.
            nickname = view.findViewById<EditText>(R.id.et_nickname).text.toString()
            onConfirmClickListener!!.onConfirm()
            dismiss()
        }
        builder.setView(view)
        // `show()` builds and displays the AlertDialog, and that same instance is returned as this
        // fragment's dialog.
        return builder.show()
    }

    override fun getTagName(): String {
        return "modifyName"
    }
}
