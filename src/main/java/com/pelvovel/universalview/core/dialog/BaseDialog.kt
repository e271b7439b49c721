package com.pelvovel.universalview.core.dialog

import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.ViewGroup

/**
 * DialogFragment shown from any Context whose chain leads to a FragmentActivity.
 */
abstract class BaseDialog : DialogFragment() {
    private var listener: OnDialogListener? = null

    /** The fragment tag. */
    abstract fun getTagName(): String

    /** Window width in px; 0 keeps the dialog's own width. */
    open fun getViewWidth(): Int = 0

    /**
     * A dialog that the system restores (after a rotation or a process restart) has lost what its
     * caller set on it, texts and listeners, so it closes; the user opens it again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        if (getViewWidth() != 0) dialog?.window?.setLayout(getViewWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Shows the dialog and returns it, so callers can cast it back to its own type.
     */
    fun show(context: Context): BaseDialog {
        var c = context
        while (c !is FragmentActivity) c = (c as ContextWrapper).baseContext
        show(c.supportFragmentManager, getTagName())
        return this
    }

    fun setOnDialogListener(listener: OnDialogListener) {
        this.listener = listener
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    interface OnDialogListener {
        fun onCancel() {}
        fun onDismiss() {}
    }
}
