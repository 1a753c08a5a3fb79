/*
 * Feeds a ViewPager with pages and tab titles supplied by the caller, so index i in both lists
 * must describe the same page. FragmentStatePagerAdapter may drop the state of off-screen pages
 * and calls getItem again when it needs one.
 */
package com.callelio.mjpd.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callelio.mjpd.fragment.BaseFragment;

import java.util.List;

public class CityVpUserlistAdapter extends FragmentStatePagerAdapter {
    public List<String> titles;
    public List<BaseFragment> fragments;

    public CityVpUserlistAdapter(FragmentManager fragmentManager, List<String> list, List<BaseFragment> list2) {
        super(fragmentManager);
        this.titles = list;
        this.fragments = list2;
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages, so getItem and getPageTitle are then not called.
        List<BaseFragment> list = this.fragments;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the caller's instance as it is; fragments must hold one distinct fragment per
        // position.
        return this.fragments.get(i);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int i) {
        // titles needs at least as many entries as fragments.
        return this.titles.get(i);
    }
}
