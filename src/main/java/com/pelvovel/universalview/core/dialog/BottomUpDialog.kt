package com.pelvovel.universalview.core.dialog

import android.view.Gravity
import android.view.ViewGroup

/**
 * Dialog at the bottom of the screen, full width.
 */
abstract class BottomUpDialog : BaseDialog() {

    override fun getViewWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }
}
