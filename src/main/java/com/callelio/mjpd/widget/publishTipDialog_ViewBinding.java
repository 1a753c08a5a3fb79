/*
 * Fills the four text view fields of a publishTipDialog from a source view and clears them again
 * in unbind. No click listeners are attached, so unbind only has fields to null.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class publishTipDialog_ViewBinding implements Unbinder {
    public publishTipDialog target;

    @UiThread
    public publishTipDialog_ViewBinding(publishTipDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view is not a TextView, so a
        // layout without any one of the four fails at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContentOne = Utils.findRequiredViewAsType(source, R.id.tv_content_one, "field 'tvContentOne'", TextView.class);
        target.tvContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_content_two, "field 'tvContentTwo'", TextView.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        publishTipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a repeated unbind throws rather than clearing the fields
        // twice.
        this.target = null;

        target.tvTitle = null;
        target.tvContentOne = null;
        target.tvContentTwo = null;
        target.cancel = null;
    }
}
