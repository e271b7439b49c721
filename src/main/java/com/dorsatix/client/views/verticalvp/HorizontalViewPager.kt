package com.dorsatix.client.views.verticalvp

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * 水平滚动的ViewPager，与VerticalViewPager相对
 */
class HorizontalViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
