package com.pelvovel.universalview.core.dialog

import android.content.Context

/**
 * One blocking progress dialog at a time; callers name the text either message or content.
 */
object ProgressDialog {
    private var dialog: android.app.ProgressDialog? = null

    fun show(context: Context, message: String = "加载中...", content: String = message) {
        hide()
        dialog = android.app.ProgressDialog(context).apply {
            setMessage(content)
            setCancelable(false)
            show()
        }
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
