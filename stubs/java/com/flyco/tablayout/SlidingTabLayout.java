// Stand-in for FlycoTabLayout's SlidingTabLayout: title tabs bound to a ViewPager (a tap moves the
// pager, a page change moves the tab).
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Arrays;

public class SlidingTabLayout extends CommonTabLayout {
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike FlycoTabLayout, which throws IllegalStateException, nothing checks for a missing
     * adapter or for titles that do not match the page count.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        viewPager = vp;
        addTabs(Arrays.asList(titles));
        select(vp.getCurrentItem());
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    @Override
    void onTabClick(int position) {
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    @Override
    public void setCurrentTab(int currentTab) {
        viewPager.setCurrentItem(currentTab);
    }
}
