/*
 * Serves ViewPager pages from a replaceable fragment list: getItem and getCount read whatever list
 * fragments holds, and setFragments swaps in the caller's list itself and notifies the pager.
 * FragmentStatePagerAdapter destroys fragments that leave the pager's range and keeps only their
 * saved state.
 */
package com.pelvovel.universalview.core.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages from a list of fragments. Java, so callers may write both {@code fragments = list} and
 * {@code setFragments(list)}.
 */
public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> fragments = new ArrayList<>();

    public BaseFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<? extends Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position at or past the list size.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
