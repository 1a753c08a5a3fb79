/*
 * Connects SettingActivity to its inflated layout. The constructor looks up each required view by
 * id, stores five of them into the activity's fields, and attaches debounced click listeners to
 * eleven views that all call onViewClicked. The same view references are kept in this object so
 * unbind can remove those listeners and clear the activity's fields. unbind can run only once,
 * because it nulls target and a second call throws.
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
import com.callelio.mjpd.widget.UserCenterItem;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses it to detect a repeated call.
     */
    public SettingActivity target;

    /**
     * Each clickable view is held here only so unbind can detach its listener.
     */
    public View viewPhone;
    public View viewClear;
    public View viewPassword;
    public View viewLogoff;
    public View viewBack;
    public View viewMessagePush;
    public View viewGesturePassword;
    public View viewAbout;
    public View viewLogout;
    public View viewPrivacy;
    public View viewBlacklist;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_phone, "field 'mLayoutPhone' and method 'onViewClicked'");
        // castView checks that the found view is a UserCenterItem before assigning it to the
        // activity's field.
        target.mLayoutPhone = Utils.castView(view, R.id.layout_phone, "field 'mLayoutPhone'", UserCenterItem.class);
        viewPhone = view;
        // DebouncingOnClickListener suppresses rapid repeat taps before doClick forwards the view
        // to the activity's click handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.layout_clear, "field 'mLayoutClear' and method 'onViewClicked'");
        target.mLayoutClear = Utils.castView(view, R.id.layout_clear, "field 'mLayoutClear'", UserCenterItem.class);
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.layout_password, "field 'mLayoutPassword' and method 'onViewClicked'");
        target.mLayoutPassword = Utils.castView(view, R.id.layout_password, "field 'mLayoutPassword'", UserCenterItem.class);
        viewPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
        // The title is bound by type and gets no listener, because it is not among the clicked
        // ids.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
        // The sign-off button is both stored in a field and made clickable, so onCreate can change
        // its visibility and taps can open the cancellation dialog.
        view = Utils.findRequiredView(source, R.id.btn_logoff, "field 'mBtnLogoff' and method 'onViewClicked'");
        target.mBtnLogoff = Utils.castView(view, R.id.btn_logoff, "field 'mBtnLogoff'", TextView.class);
        viewLogoff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);

                                    }
                                }
        );
        // The back button and the rows from here on are only clickable and are not stored in the
        // activity.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.layout_message_push, "method 'onViewClicked'");
        viewMessagePush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.layout_gesture_password, "method 'onViewClicked'");
        viewGesturePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.layout_about, "method 'onViewClicked'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.layout_privacy, "method 'onViewClicked'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );

        view = Utils.findRequiredView(source, R.id.layout_blickList, "method 'onViewClicked'");
        viewBlacklist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a repeated call fails at the guard above.
        this.target = null;

        target.mLayoutPhone = null;
        target.mLayoutClear = null;
        target.mLayoutPassword = null;
        target.mTxtTitle = null;
        target.mBtnLogoff = null;

        // Removing each listener stops a retained view from calling back into a released activity.
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewPassword.setOnClickListener(null);
        viewPassword = null;
        viewLogoff.setOnClickListener(null);
        viewLogoff = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewMessagePush.setOnClickListener(null);
        viewMessagePush = null;
        viewGesturePassword.setOnClickListener(null);
        viewGesturePassword = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewBlacklist.setOnClickListener(null);
        viewBlacklist = null;
    }
}
