/*
 * Fills CustomerServiceAdapter.ViewHolder's three TextView fields by id when it is constructed,
 * and sets them back to null in unbind. It keeps the holder only so that unbind works once.
 */
package com.callelio.mjpd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class CustomerServiceAdapter$ViewHolder_ViewBinding implements Unbinder {

    public CustomerServiceAdapter.ViewHolder target;

    @UiThread
    public CustomerServiceAdapter$ViewHolder_ViewBinding(CustomerServiceAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row layout or the view is
        // not a TextView; the quoted field name appears in that error message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", TextView.class);
        target.mBtnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'mBtnCopy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerServiceAdapter.ViewHolder target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvContact = null;
        target.mBtnCopy = null;
    }
}
