/*
 * Sets a window's status-bar colour and icon tint by writing window flags, statusBarColor and
 * decorView.systemUiVisibility.
 */
package com.pelvovel.universalview.core.toolbar

import android.app.Activity
import android.graphics.Color
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarManager {

    /**
     * Colours the status bar; on a light colour its icons turn dark.
     */
    fun setColorPro(activity: Activity, @ColorRes color: Int) {
        val colorInt = ContextCompat.getColor(activity, color)
        activity.window.apply {
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, statusBarColor has no effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = colorInt
            // Luminance runs from 0 to 1, and above 0.5 the bar gets dark icons. The value is
            // assigned, not combined, so other system UI flags set earlier are cleared.
            decorView.systemUiVisibility = if (ColorUtils.calculateLuminance(colorInt) > 0.5) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
        }
    }

    /**
     * Content draws under a transparent status bar.
     */
    fun setTransparencyBar(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // This assignment replaces any earlier flags, including a light-status-bar flag. That is
        // why transparentPro adds it only after this call.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Transparent status bar with dark icons.
     */
    fun transparentPro(activity: Activity) {
        setTransparencyBar(activity.window)
        // Ors onto the flags just written, so the layout flags stay set.
        activity.window.decorView.apply { systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
    }
}
