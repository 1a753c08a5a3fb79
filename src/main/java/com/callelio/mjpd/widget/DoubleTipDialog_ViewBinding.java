/*
 * Fills a DoubleTipDialog's four text views from its layout when ButterKnife.bind runs for that
 * dialog, and nulls them again on unbind, which throws if called a second time.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class DoubleTipDialog_ViewBinding implements Unbinder {
  public DoubleTipDialog target;

  @UiThread
  public DoubleTipDialog_ViewBinding(DoubleTipDialog dialog, View source) {
    this.target = dialog;

    // Each lookup throws if the id is absent or the view is not a TextView, so the dialog's layout
    // must contain all four.
    dialog.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    dialog.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    dialog.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    dialog.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DoubleTipDialog dialog = this.target;
    if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    dialog.mTvTitle = null;
    dialog.mTvTip = null;
    dialog.mCancel = null;
    dialog.mConfirm = null;
  }
}
