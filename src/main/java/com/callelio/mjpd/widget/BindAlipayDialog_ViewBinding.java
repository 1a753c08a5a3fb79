/*
 * Wires BindAlipayDialog to its layout. The two input fields are looked up and assigned. The
 * cancel and confirm views get debounced listeners that call onViewClicked, which tells them apart
 * by id. Both clickable views are kept so unbind can detach their listeners and clear the dialog's
 * fields; a second unbind throws.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class BindAlipayDialog_ViewBinding implements Unbinder {
    public BindAlipayDialog target;

    public View viewCancel;
    public View viewConfirm;

    @UiThread
    public BindAlipayDialog_ViewBinding(BindAlipayDialog target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has the wrong type, so a layout
        // mismatch surfaces at bind time.
        target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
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
        BindAlipayDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtAccount = null;
        target.mEtName = null;

        // Each listener is detached before its reference is dropped, so the views stop holding the
        // dialog.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
