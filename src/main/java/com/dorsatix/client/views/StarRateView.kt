/*
 * Adds five star TextViews to a row and lights the first rateValue of them, leaving the rest grey.
 * Once a star click listener is set, tapping star i sets the rating to i + 1 and reports it.
 */
package com.dorsatix.client.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 五星评分：显示rateValue颗亮星；设置点击监听后可点星评分(1-5)
 */
class StarRateView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * The setter is renamed on the JVM so it does not clash with the explicit setRateValue below.
     */
    @set:JvmName("rate")
    var rateValue = 0
        set(value) {
            field = value
            // Values above 5 light every star; zero or negative light none.
            for (i in 0 until childCount) {
                (getChildAt(i) as TextView).setTextColor(if (i < value) 0xFFFFB400.toInt() else 0xFFDDDDDD.toInt())
            }
        }

    init {
        repeat(5) { addView(TextView(context).apply { text = "★" }) }
        rateValue = 0
    }

    fun setRateValue(value: Int) {
        rateValue = value
    }

    fun setOnStarClickListener(listener: (Int) -> Unit) {
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener {
                rateValue = i + 1
                listener(rateValue)
            }
        }
    }
}
