/*
 * Connects the Piazza fragment to its inflated layout. The constructor looks up the required views
 * by id and stores them in the fragment's fields. It also sends clicks on the publish and filter
 * views to the fragment's single onViewClicked handler. unbind undoes this by clearing those
 * fields and removing both click listeners.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.ViewPagerFixed;

public class PiazzaFragment_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which then serves as the marker that the bindings are already
     * cleared.
     */
    public PiazzaFragment target;
    /**
     * Kept here so that unbind can detach its listener after the fragment field is cleared.
     */
    public View publishView;
    /**
     * Held only by this binding, because the fragment has no field for the filter view.
     */
    public View filterView;

    @UiThread
    public PiazzaFragment_ViewBinding(PiazzaFragment target, View source)
    {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPagerFixed.class);
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
        target.mFflTitle = Utils.findRequiredView(source, R.id.fl_title, "field 'mFflTitle'");

        // The description string only appears in the error raised when the layout lacks this id.
        View view = Utils.findRequiredView(source, R.id.iv_publish, "field 'mIvPublish' and method 'onViewClicked'");
        target.mIvPublish = view;
        publishView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap opens one publish flow.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_filter, "method 'onViewClicked'");
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        PiazzaFragment target = this.target;
        // A second unbind fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.vpContent = null;
        target.mFlContent = null;
        target.mFflTitle = null;
        target.mIvPublish = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous click handlers.
        publishView.setOnClickListener(null);
        publishView = null;
        filterView.setOnClickListener(null);
        filterView = null;
    }
}
