/*
 * Connects CodeLoginActivity's four view fields to views from the given root by id. It routes
 * clicks on the login button and back icon into the activity's onClick through listeners that drop
 * rapid repeat clicks. unbind undoes all of this, and a second call throws.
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
import com.callelio.mjpd.widget.verification.VerificationCodeView;

public class CodeLoginActivity_ViewBinding implements Unbinder {
    public CodeLoginActivity target;

    /**
     * Held here as well as in the activity so unbind can still detach their listeners after
     * clearing the activity fields.
     */
    public View loginView;
    public View backView;

    @UiThread
    public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is
        // missing or the view has another type.
        target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verificationCode, "field 'mVerificationCode'", VerificationCodeView.class);
        target.mTvFetchCode = Utils.findRequiredViewAsType(source, R.id.tv_fetchCode, "field 'mTvFetchCode'", TextView.class);
        target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phoneNumber, "field 'mTvPhoneNumber'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_login, "method 'onClick'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CodeLoginActivity target = this.target;
        // target is nulled before anything else is cleared, so a repeated unbind hits this check
        // instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVerificationCode = null;
        target.mTvFetchCode = null;
        target.mTvPhoneNumber = null;
        target.mTvTitle = null;

        // Detaching the listeners drops the anonymous classes that capture the activity, so the
        // views no longer reach it.
        loginView.setOnClickListener(null);
        loginView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
