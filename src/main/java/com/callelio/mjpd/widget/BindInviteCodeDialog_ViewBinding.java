/*
 * Binds a BindInviteCodeDialog subclass to its layout. The avatar and nickname views are looked up
 * and assigned. Cancel and confirm clicks are forwarded through debouncing listeners to
 * onViewClicked, which runs the subclass implementation. unbind clears the fields and listeners,
 * and throws if called a second time.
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

public class BindInviteCodeDialog_ViewBinding implements Unbinder {
    public BindInviteCodeDialog target;

    public View viewCancel;
    public View viewConfirm;

    @UiThread
    public BindInviteCodeDialog_ViewBinding(BindInviteCodeDialog target, View source) {
        this.target = target;

        View view;
        // The lookup throws when the layout lacks the id or the view is not the expected type.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindInviteCodeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mNickName = null;

        // Removing the listeners first means the views no longer reference the dialog once the
        // target is dropped.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
