package com.pelvovel.universalview.ktx

import android.app.Activity
import android.app.AlertDialog
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Runs successAction once all permissions are granted; otherwise asks with dialogHint whether to
 * try again, and runs negative when the user declines.
 */
fun Activity.requestPermission(permissions: Array<String>, successAction: () -> Unit, dialogHint: String, negative: () -> Unit = {}) {
    RxPermissions(this).request(*permissions).subscribe { granted ->
        if (granted) {
            successAction()
        } else {
            AlertDialog.Builder(this).setMessage(dialogHint).setCancelable(false)
                .setPositiveButton("确定") { _, _ -> requestPermission(permissions, successAction, dialogHint, negative) }
                .setNegativeButton("取消") { _, _ -> negative() }
                .show()
        }
    }
}

fun Activity.requestPermission(permission: Array<String>, success: () -> Unit, failed: () -> Unit, msg: String) =
    requestPermission(permission, success, msg, failed)
