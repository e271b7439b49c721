/*
 * Shows message in a short-duration Snackbar, made through the given view.
 */
package com.pelvovel.universalview.core.snackerbar

import android.support.design.widget.Snackbar
import android.view.View

object SnackBarCenter {

    fun show(view: View, message: CharSequence) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }
}
