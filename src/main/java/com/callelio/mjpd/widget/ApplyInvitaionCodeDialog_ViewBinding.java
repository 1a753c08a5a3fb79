/*
 * Wires the dialog's views to its fields and click handler. The constructor finds each required
 * view in source by id and assigns the four view fields on the target. It also attaches a
 * DebouncingOnClickListener to ten views, each forwarding to target.onClick, and keeps those ten
 * views so their listeners can be removed later. unbind undoes all of this once; calling it a
 * second time throws.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class ApplyInvitaionCodeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    public ApplyInvitaionCodeDialog target;

    /**
     * Views that carry a click listener, kept so unbind can detach them.
     */
    public View confirmView;
    public View btnCloseView;
    public View tv1View;
    public View tv2View;
    public View tvChannelView;
    public View tv3View;
    public View tv4View;
    public View tv5View;
    public View tv6View;
    public View tv7View;

    @UiThread
    public ApplyInvitaionCodeDialog_ViewBinding(ApplyInvitaionCodeDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has another type.
        target.mEtCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'mEtCity'", EditText.class);
        // tv_channel is looked up once and serves both as the mTvChannel field and as a click
        // target.
        view = Utils.findRequiredView(source, R.id.tv_channel, "field 'mTvChannel' and method 'onClick'");
        target.mTvChannel = Utils.castView(view, R.id.tv_channel, "field 'mTvChannel'", TextView.class);
        tvChannelView = view;
        // Every listener passes the tapped view to the same target.onClick, which switches on its
        // id; the debouncing base drops a tap that arrives while a previous one is still pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mTvChannel2 and mLlList are bound as fields only, with no click handler.
        target.mTvChannel2 = Utils.findRequiredViewAsType(source, R.id.tv_channel2, "field 'mTvChannel2'", TextView.class);
        target.mLlList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'mLlList'", LinearLayout.class);
        // confirm, btn_close and tv_1 to tv_7 are bound for clicks only; the dialog has no fields
        // for them.
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_1, "method 'onClick'");
        tv1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_2, "method 'onClick'");
        tv2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_3, "method 'onClick'");
        tv3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_4, "method 'onClick'");
        tv4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_5, "method 'onClick'");
        tv5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_6, "method 'onClick'");
        tv6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_7, "method 'onClick'");
        tv7View = view;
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
        // Reads the target into a local and clears the field first, so a repeated call hits the
        // null check and throws.
        ApplyInvitaionCodeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the dialog's view fields so they no longer point into the layout.
        target.mEtCity = null;
        target.mTvChannel = null;
        target.mTvChannel2 = null;
        target.mLlList = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the dialog.
        tvChannelView.setOnClickListener(null);
        tvChannelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        tv1View.setOnClickListener(null);
        tv1View = null;
        tv2View.setOnClickListener(null);
        tv2View = null;
        tv3View.setOnClickListener(null);
        tv3View = null;
        tv4View.setOnClickListener(null);
        tv4View = null;
        tv5View.setOnClickListener(null);
        tv5View = null;
        tv6View.setOnClickListener(null);
        tv6View = null;
        tv7View.setOnClickListener(null);
        tv7View = null;
    }
}
