/*
 * Serves pager pages straight from a caller-given fragment list: getItem(n) returns element n and
 * getCount returns the list's size.
 */
package com.minobex.meiwen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home pages, in the order of the list.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so getItem and getCount always read the caller's current list.
     */
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
