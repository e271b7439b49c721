/*
 * Subclasses override only the ViewPager events they need; the others stay no-ops.
 */
package com.pelvovel.universalib.interfaces

import android.support.v4.view.ViewPager

/**
 * ViewPager page listener with empty bodies.
 */
open class MyViewPagerChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * position is the index of the newly selected page.
     */
    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}
