/*
 * Wraps a Toolbar found in a given content view, created through with(activity, contentView). Each
 * setter returns the same manager so calls chain. The toolbar, title and right-menu views are
 * looked up once at construction, so the content view must already contain universal_toolbar with
 * its title and right-menu children; a missing one fails construction. Colour setters take
 * resource ids and resolve them against the activity.
 */
package com.pelvovel.universalview.core.toolbar

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorsatix.client.R

/**
 * Drives the toolbar of layout universal_include_toolbar inside a screen's content view. The
 * navigation icon goes back.
 */
class ToolBarManager private constructor(private val activity: AppCompatActivity, contentView: ViewGroup) {
    private val toolbar: Toolbar = contentView.findViewById(R.id.universal_toolbar)
    private val title: TextView = toolbar.findViewById(R.id.universal_toolbar_title)
    private val rightMenu: ImageView = toolbar.findViewById(R.id.universal_toolbar_right_menu)

    init {
        // Navigation clicks always call onBackPressed, whatever icon setNavigationIcon sets later.
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
    }

    fun setNavigationIcon(@DrawableRes res: Int): ToolBarManager {
        toolbar.setNavigationIcon(res)
        return this
    }

    fun setTitle(text: String): ToolBarManager {
        title.text = text
        return this
    }

    fun setTitleColor(@ColorRes color: Int): ToolBarManager {
        title.setTextColor(ContextCompat.getColor(activity, color))
        return this
    }

    fun setBackgroundColor(@ColorRes color: Int): ToolBarManager {
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, color))
        return this
    }

    /**
     * Same as setBackgroundColor and also returns the manager.
     */
    fun setBackground(@ColorRes color: Int) = setBackgroundColor(color)

    fun setRightMenuIconRes(@DrawableRes res: Int): ToolBarManager {
        rightMenu.setImageResource(res)
        // Setting an icon also makes the right menu visible.
        rightMenu.visibility = View.VISIBLE
        return this
    }

    fun setRightMenuIconClickListener(listener: (View) -> Unit): ToolBarManager {
        // Replaces any earlier listener on the right menu.
        rightMenu.setOnClickListener(listener)
        return this
    }

    companion object {
        fun with(activity: AppCompatActivity, contentView: ViewGroup) = ToolBarManager(activity, contentView)
    }
}
