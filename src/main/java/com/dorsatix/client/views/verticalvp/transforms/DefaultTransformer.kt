/*
 * Cancels each page's horizontal slide and moves it vertically by the same fraction; position 1
 * places a page one full height below.
 */
package com.dorsatix.client.views.verticalvp.transforms

import android.support.v4.view.ViewPager
import android.view.View

/**
 * VerticalViewPager的页面变换：抵消水平位移，改为竖直位移
 */
class DefaultTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        view.translationX = view.width * -position
        view.translationY = view.height * position
    }
}
