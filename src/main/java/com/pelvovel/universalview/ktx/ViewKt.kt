/*
 * View helpers: a click listener with a 500 ms gap, visibility shortcuts, layout-param edits,
 * inflation and a compound-drawable swap. The @JvmName copies give Java callers plain static
 * calls.
 */
package com.pelvovel.universalview.ktx

import android.content.Context
import android.os.SystemClock
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

/**
 * Click listener that ignores clicks within 500 ms of the last one it let through.
 */
fun View.setOnClickListenerPro(onClick: (View) -> Unit) {
    // Each listener has its own last. Starting at -500 lets the first click through. Example:
    // clicks at 1000, 1300 and 1500 ms run, are skipped and run.
    var last = -500L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500) {
            last = now
            onClick(it)
        }
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun showAllViews(vararg views: View) = views.forEach { it.visible() }

fun hideAllViews(vararg views: View) = views.forEach { it.gone() }

fun View.setHeight(height: Int) {
    // Assigning layoutParams back calls setLayoutParams, which requests a new layout. A view with
    // no layoutParams yet throws here.
    layoutParams = layoutParams.also { it.height = height }
}

/**
 * Renamed on the JVM because it would otherwise have the same signature as the extension.
 */
@JvmName("setViewHeight")
fun setHeight(view: View, height: Int) = view.setHeight(height)

fun View.setMarginTop(px: Int) {
    // Throws ClassCastException unless the parent gave margin-capable layout params.
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also { it.topMargin = px }
}

/**
 * With a null root, the layout_ attributes of the layout's top view are not applied.
 */
fun Context.inflate(@LayoutRes res: Int): View = LayoutInflater.from(this).inflate(res, null)

@JvmName("inflateLayout")
fun inflate(context: Context, @LayoutRes res: Int): View = context.inflate(res)

/**
 * Shows the drawable left of the text instead of as a CompoundButton's button.
 */
fun TextView.modifyLeftDrawable(@DrawableRes res: Int) {
    // Clearing buttonDrawable keeps a CompoundButton from also drawing its own button next to the
    // text.
    if (this is CompoundButton) buttonDrawable = null
    setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)
}
