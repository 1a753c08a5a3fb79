/*
 * Binds MalePlayFragment's two tab labels to its fields and sends clicks on either label to its
 * onClick. unbind later nulls those fields and removes the listeners.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class MalePlayFragment_ViewBinding implements Unbinder {
    public MalePlayFragment target;
    public View publishView;
    public View completedView;

    @UiThread
    public MalePlayFragment_ViewBinding(MalePlayFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and its message names the
        // field and the method being bound.
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'mTvPublish' and method 'onClick'");
        target.mTvPublish = Utils.castView(view, R.id.tv_publish, "field 'mTvPublish'", TextView.class);
        publishView = view;
        // ButterKnife's debouncing listener ignores rapid repeated clicks, so one tap runs only
        // one switch transaction.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_completed, "field 'mTvCompleted' and method 'onClick'");
        target.mTvCompleted = Utils.castView(view, R.id.tv_completed, "field 'mTvCompleted'", TextView.class);
        completedView = view;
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
        MalePlayFragment target = this.target;
        // A second unbind throws because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPublish = null;
        target.mTvCompleted = null;

        // Listeners are removed so the views no longer hold the fragment through their click
        // handlers.
        publishView.setOnClickListener(null);
        publishView = null;
        completedView.setOnClickListener(null);
        completedView = null;
    }
}
