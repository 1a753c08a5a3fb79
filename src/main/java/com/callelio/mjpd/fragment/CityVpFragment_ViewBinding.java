/*
 * Connects the fragment's fields to views in its layout and routes clicks on the icon and the
 * delete-location button to CityVpFragment.onClick through debounced listeners. unbind reverses
 * this by clearing the fields and listeners. A second unbind throws because target is already
 * null.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class CityVpFragment_ViewBinding implements Unbinder {
    public CityVpFragment target;

    /**
     * Kept so unbind can detach the listeners it attached.
     */
    public View bannerView;
    public View deleteLocationView;

    @UiThread
    public CityVpFragment_ViewBinding(CityVpFragment target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field when the view is missing or of the
        // wrong type.
        target.prlList = Utils.findRequiredViewAsType(source, R.id.prl_list, "field 'prlList'", PullLoadMoreRecyclerView.class);
        target.mFlLocation = Utils.findRequiredViewAsType(source, R.id.fl_location, "field 'mFlLocation'", FrameLayout.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_banner, "field 'mIvBanner' and method 'onClick'");
        target.mIvBanner = Utils.castView(view, R.id.iv_banner, "field 'mIvBanner'", LottieAnimationView.class);
        bannerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_deleteLocation, "method 'onClick'");
        deleteLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CityVpFragment fragment = target;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so any later unbind call hits the exception above.
        target = null;

        fragment.prlList = null;
        fragment.mFlLocation = null;
        fragment.mTvLocation = null;
        fragment.mIvBanner = null;

        bannerView.setOnClickListener(null);
        bannerView = null;
        deleteLocationView.setOnClickListener(null);
        deleteLocationView = null;
    }
}
