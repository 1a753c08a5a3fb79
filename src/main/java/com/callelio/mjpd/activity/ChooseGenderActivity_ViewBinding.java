package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

/**
 * Wires the gender images and four click targets to onViewClicked. unbind reverses this and throws
 * if called twice.
 */
public class ChooseGenderActivity_ViewBinding implements Unbinder {
    public ChooseGenderActivity target;

    public View ivClickMaleView;
    public View ivClickFemaleView;
    public View ivImageView;
    public View confirmView;

    @UiThread
    public ChooseGenderActivity_ViewBinding(final ChooseGenderActivity target, View source) {
        this.target = target;

        View view;
        target.mIvMale = Utils.findRequiredViewAsType(source, R.id.iv_male, "field 'mIvMale'", ImageView.class);
        target.mIvFemale = Utils.findRequiredViewAsType(source, R.id.iv_female, "field 'mIvFemale'", ImageView.class);
        // The two choice images are both fields and click targets. iv_image and confirm are click
        // targets only, so the activity has no field for them.
        view = Utils.findRequiredView(source, R.id.iv_clickMale, "field 'mIvClickMale' and method 'onViewClicked'");
        target.mIvClickMale = Utils.castView(view, R.id.iv_clickMale, "field 'mIvClickMale'", ImageView.class);
        ivClickMaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clickFemale, "field 'mIvClickFemale' and method 'onViewClicked'");
        target.mIvClickFemale = Utils.castView(view, R.id.iv_clickFemale, "field 'mIvClickFemale'", ImageView.class);
        ivClickFemaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_image, "method 'onViewClicked'");
        ivImageView = view;
        // Each clickable view is kept in a field so unbind can remove the listener holding target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseGenderActivity target = this.target;
        // Clearing target first makes any later unbind fail fast rather than touch released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvMale = null;
        target.mIvFemale = null;
        target.mIvClickMale = null;
        target.mIvClickFemale = null;

        // Removing listeners drops their reference to target, so views outliving the activity do
        // not keep it alive.
        ivClickMaleView.setOnClickListener(null);
        ivClickMaleView = null;
        ivClickFemaleView.setOnClickListener(null);
        ivClickFemaleView = null;
        ivImageView.setOnClickListener(null);
        ivImageView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
