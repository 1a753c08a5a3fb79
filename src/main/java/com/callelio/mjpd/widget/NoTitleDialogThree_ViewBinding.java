/*
 * Fills a NoTitleDialogThree's tip, cancel and confirm fields from a layout view and clears them
 * on unbind. It attaches no click listeners, so taps on these views must be handled elsewhere.
 * unbind works once, then throws IllegalStateException.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class NoTitleDialogThree_ViewBinding implements Unbinder {
  public NoTitleDialogThree target;

  @UiThread
  public NoTitleDialogThree_ViewBinding(NoTitleDialogThree target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, naming the field in
    // the error.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoTitleDialogThree target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind fail the null check above.
    this.target = null;

    target.mTvTip = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
