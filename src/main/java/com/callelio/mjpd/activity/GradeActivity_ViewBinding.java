/*
 * Connects GradeActivity's @BindView fields and its @OnClick method to the inflated layout.
 * ButterKnife.bind(this) in GradeActivity creates this class, and its constructor fills six view
 * fields on the target. It also attaches debounced click listeners for the four clickable ids,
 * each forwarding to onViewClicked. The clickable views are kept in this object's own fields so
 * that unbind can detach their listeners after clearing the target's fields.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.ViewPagerFixed;

public class GradeActivity_ViewBinding implements Unbinder {
    public GradeActivity target;

    /**
     * Kept here, not read back from the target, because unbind nulls the target's fields before it
     * removes the listeners.
     */
    public View viewBack;
    public View viewTab1;
    public View viewTab0;
    public View viewRule;

    @UiThread
    public GradeActivity_ViewBinding(final GradeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout
        // or the view has the wrong type, so a layout change fails at bind time rather than later.
        target.tlCityTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_city_tabLayout, "field 'tlCityTabLayout'", TabLayout.class);
        target.vpCityContent = Utils.findRequiredViewAsType(source, R.id.vp_city_content, "field 'vpCityContent'", ViewPagerFixed.class);
        // The second header is both a bound field and a click source, so the view is looked up
        // once, cast for the field and given the listener.
        view = Utils.findRequiredView(source, R.id.tv_citiy_tab1, "field 'tvCitiyTab1' and method 'onViewClicked'");
        target.tvCitiyTab1 = Utils.castView(view, R.id.tv_citiy_tab1, "field 'tvCitiyTab1'", TextView.class);
        viewTab1 = view;
        // DebouncingOnClickListener drops further clicks until the next main-thread frame, so a
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vCitiyTab1 = Utils.findRequiredView(source, R.id.v_citiy_tab1, "field 'vCitiyTab1'");
        target.vCitiyTab0 = Utils.findRequiredView(source, R.id.v_citiy_tab0, "field 'vCitiyTab0'");
        view = Utils.findRequiredView(source, R.id.tv_citiy_tab0, "field 'tvCitiyTab0' and method 'onViewClicked'");
        target.tvCitiyTab0 = Utils.castView(view, R.id.tv_citiy_tab0, "field 'tvCitiyTab0'", TextView.class);
        viewTab0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back and rule views have no field on the target; they are looked up only to attach
        // the click listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onViewClicked'");
        viewRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A second call throws because target is cleared at the start, which makes a repeated unbind
     * fail instead of doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        GradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlCityTabLayout = null;
        target.vpCityContent = null;
        target.tvCitiyTab1 = null;
        target.vCitiyTab1 = null;
        target.vCitiyTab0 = null;
        target.tvCitiyTab0 = null;

        // Removing each listener drops the anonymous listener's reference to the target, so the
        // views no longer keep the activity reachable.
        viewTab1.setOnClickListener(null);
        viewTab1 = null;
        viewTab0.setOnClickListener(null);
        viewTab0 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRule.setOnClickListener(null);
        viewRule = null;
    }
}
