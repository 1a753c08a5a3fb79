/*
 * Connects AboutActivity to its layout. The constructor stores the two text views in the
 * activity's fields and puts a click listener on six views. Each listener forwards the tapped view
 * to activity.onViewClicked, which tells them apart by id. The views are kept in fields so unbind
 * can detach every listener and drop every reference; unbind may run only once.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    public AboutActivity target;

    /**
     * Held only so unbind can remove its listener.
     */
    public View backView;

    public View userAgreementView;

    public View userConcealView;

    public View userPlatformView;

    public View userBroadcastView;

    public View userCleanView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity activity, View source) {
        this.target = activity;

        // findRequiredViewAsType throws if the id is missing from source or the view is not a
        // TextView; the quoted text names the field in that error.
        activity.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        activity.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores a further click that arrives before the first one has
        // been handled, so a double tap does not open two screens.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing p0 on lets onViewClicked switch on its id.
                activity.onViewClicked(p0);
            }
        });
        userAgreementView = Utils.findRequiredView(source, R.id.layout_user_agreement, "method 'onViewClicked'");
        userAgreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        userConcealView = Utils.findRequiredView(source, R.id.layout_user_conceal, "method 'onViewClicked'");
        userConcealView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        userPlatformView = Utils.findRequiredView(source, R.id.layout_user_platform, "method 'onViewClicked'");
        userPlatformView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        userBroadcastView = Utils.findRequiredView(source, R.id.layout_user_broadcast, "method 'onViewClicked'");
        userBroadcastView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        userCleanView = Utils.findRequiredView(source, R.id.layout_user_clean, "method 'onViewClicked'");
        userCleanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity activity = this.target;
        if (activity == null) {
            // A second call to unbind ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the rest, so a repeat call fails at the check above.
        this.target = null;

        // Dropping these references stops the activity from holding on to a discarded layout.
        activity.mTxtTitle = null;
        activity.mTvContent = null;

        // Each listener is removed before its field is nulled, since the removal needs the view.
        backView.setOnClickListener(null);
        backView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        userConcealView.setOnClickListener(null);
        userConcealView = null;
        userPlatformView.setOnClickListener(null);
        userPlatformView = null;
        userBroadcastView.setOnClickListener(null);
        userBroadcastView = null;
        userCleanView.setOnClickListener(null);
        userCleanView = null;
    }
}
