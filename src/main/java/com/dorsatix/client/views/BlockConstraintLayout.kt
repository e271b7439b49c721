/*
 * A ConstraintLayout that keeps touch input away from its children. Its constructors chain down to
 * the three-argument super call, with attrs defaulting to null and defStyle to 0.
 */
package com.dorsatix.client.views

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent

class BlockConstraintLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    // Intercept every touch so that child views never receive it
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true sends the rest of the gesture to this layout's own onTouchEvent.
        return true
    }

}
