/*
 * Paints the text with a horizontal linear gradient between two fixed colours. The gradient is
 * rebuilt whenever the size changes, so it always spans the view's current width from left edge to
 * right edge.
 */
package com.dorsatix.client.views

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * 文字颜色从左到右渐变的TextView
 */
class GradientColorTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, 0xFFFFA23A.toInt(), 0xFFFF4E4E.toInt(), Shader.TileMode.CLAMP)
    }
}
