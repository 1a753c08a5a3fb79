/*
 * Attaches click forwarders to the confirm and close buttons of HelpRechargeSuccessDialog, both
 * calling its onClick. It keeps the two views so unbind can remove the listeners. No fields of the
 * dialog are set, so unbind only detaches the listeners and drops its own references.
 */
package com.callelio.mjpd.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class HelpRechargeSuccessDialog_ViewBinding implements Unbinder {
  public HelpRechargeSuccessDialog target;

  public View viewConfirm;

  public View viewCancel;

  @UiThread
  public HelpRechargeSuccessDialog_ViewBinding(final HelpRechargeSuccessDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id. The description string names the target
    // method in that error.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    viewCancel = view;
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
    HelpRechargeSuccessDialog target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
