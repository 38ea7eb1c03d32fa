/*
 * Gives the ViewPager the main screen's fragment list by position. The list is MainActivity's own
 * list, so its order is the page order.
 */
package com.ellelin.test.module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one per tab.
 */
class MainPagerAdapter extends FragmentPagerAdapter {

    final List<Fragment> fragments;

    MainPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when the fragment manager has no fragment
        // for it yet. After that it reuses the existing one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Five pages, because MainActivity adds five fragments before setting the adapter.
        return fragments.size();
    }
}
