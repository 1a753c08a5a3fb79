/*
 * Feeds a fixed, caller-supplied list of fragments to a ViewPager by position. Off-screen pages
 * may be destroyed and have their state saved.
 */
package com.callelio.mjpd.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Public and mutable. Like any PagerAdapter, changes show only after notifyDataSetChanged.
     */
    public List<Fragment> fragments;

    public ViewPageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragments = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages. getItem has no such guard.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is empty, so any tab strip bound to this pager shows no text from it.
        return "";
    }
}
