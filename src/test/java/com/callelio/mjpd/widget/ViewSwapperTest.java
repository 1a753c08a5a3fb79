package com.callelio.mjpd.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pager.MainPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class ViewSwapperTest {

    @Test
    public void switchingTabsDetachesTheOldTabAndKeepsItsFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewSwapper swapper = new ViewSwapper(activity, null);
        swapper.setId(View.generateViewId());
        activity.setContentView(swapper);
        swapper.setAdapter(new MainPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return new Fragment();
            }
        });
        swapper.instantiateItem(0);
        Fragment first = (Fragment) swapper.items.get(0).object;

        swapper.setCurrentItem(1);
        Fragment second = (Fragment) swapper.items.get(1).object;
        assertTrue(first.isDetached());
        assertTrue(second.isAdded() && !second.isDetached());

        swapper.setCurrentItem(0);
        assertSame(first, swapper.items.get(0).object);
        assertFalse(first.isDetached());
        assertTrue(second.isDetached());
    }
}
