/*
 * Binds HelloDialog's three view fields to views found by id in the inflated root, and unbind
 * clears those fields again. Each lookup throws an exception naming the field if the view is
 * missing or, for the typed lookups, is of the wrong class.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class HelloDialog_ViewBinding implements Unbinder {
    public HelloDialog target;

    @UiThread
    public HelloDialog_ViewBinding(HelloDialog target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
        target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HelloDialog target = this.target;
        // Calling unbind a second time throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mConfirm = null;
        target.mCancel = null;
    }
}
