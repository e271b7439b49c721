// Stand-in for FlycoTabLayout's CommonTabLayout: a row of equal-width title tabs; a tap selects a tab
// and tells the OnTabSelectListener (setting currentTab in code does not).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends LinearLayout {
    private final List<TextView> titles = new ArrayList<>();
    private int currentTab;
    OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * FlycoTabLayout throws IllegalStateException for a null or empty list; here an empty list
     * just leaves no tabs, and only titles are read, never the selected or unselected icons.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        List<String> list = new ArrayList<>();
        for (CustomTabEntity tab : tabs) list.add(tab.getTabTitle());
        addTabs(list);
    }

    void addTabs(List<String> list) {
        removeAllViews();
        titles.clear();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(list.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setOnClickListener(v -> onTabClick(position));
            titles.add(tv);
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= titles.size()) currentTab = 0;
        select(currentTab);
    }

    void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) listener.onTabReselect(position);
        } else {
            setCurrentTab(position);
            if (listener != null) listener.onTabSelect(position);
        }
    }

    void select(int position) {
        currentTab = position;
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = titles.get(i);
            tv.setSelected(i == position);
            // Colours, text size and bold are fixed here; the tl_ XML attributes that style
            // FlycoTabLayout's tabs are not read.
            tv.setTextColor(i == position ? 0xFF333333 : 0xFF999999);
            tv.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        select(currentTab);
    }

    public int getTabCount() {
        return titles.size();
    }

    public TextView getTitleView(int tab) {
        return titles.get(tab);
    }
}
