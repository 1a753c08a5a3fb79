/*
 * Wires a ReminderDialog to its inflated view. The constructor looks up each view by id, assigns
 * the dialog's four TextView fields, and gives the two buttons and the cancel view debouncing
 * click listeners that forward to the dialog's onClick. unbind reverses this: it nulls the fields
 * and detaches the listeners, so it may run only once per binding.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class ReminderDialog_ViewBinding implements Unbinder {
    public ReminderDialog target;

    public View leftView;
    public View rightView;
    public View cancelView;

    @UiThread
    public ReminderDialog_ViewBinding(ReminderDialog target, View source) {
        this.target = target;

        View view;
        // The required-view lookups fail right away if an id is missing from the inflated layout
        // or has the wrong type, rather than leaving a null field behind.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'mTvLeft' and method 'onClick'");
        target.mTvLeft = Utils.castView(view, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        // The clickable views are kept in fields so unbind can remove their listeners later.
        leftView = view;
        // DebouncingOnClickListener swallows a second click that arrives before the first has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onClick'");
        target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw IllegalStateException, instead of
        // trying to null out views that are already gone.
        ReminderDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvLeft = null;
        target.mTvRight = null;

        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
