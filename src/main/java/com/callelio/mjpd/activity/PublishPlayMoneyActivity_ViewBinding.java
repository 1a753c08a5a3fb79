/*
 * Connects PublishPlayMoneyActivity's title, avatar, amount and hint views to its fields. It also
 * routes clicks on the back image, send button and select row to the activity's onClick. The
 * constructor looks up each view by id and throws if one is missing. It keeps the three clickable
 * views so that unbind can later clear their listeners and null every field it set.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PublishPlayMoneyActivity_ViewBinding implements Unbinder {
    private PublishPlayMoneyActivity target;

    /**
     * These references exist only so unbind can remove the click listeners.
     */
    private View view2131296775;
    private View view2131296404;
    private View view2131296978;

    @UiThread
    public PublishPlayMoneyActivity_ViewBinding(final PublishPlayMoneyActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTvTitle'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.mIvAvatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.mTvMoney, "field 'mTvMoney'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.mTvContent, "field 'mTvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_image, "method 'onClick'");
        view2131296775 = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so a quick double tap on send cannot start two pay flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_send, "method 'onClick'");
        view2131296404 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select, "method 'onClick'");
        view2131296978 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PublishPlayMoneyActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvAvatar = null;
        target.mTvMoney = null;
        target.mTvContent = null;

        // The listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        view2131296775.setOnClickListener(null);
        view2131296775 = null;
        view2131296404.setOnClickListener(null);
        view2131296404 = null;
        view2131296978.setOnClickListener(null);
        view2131296978 = null;
    }
}
