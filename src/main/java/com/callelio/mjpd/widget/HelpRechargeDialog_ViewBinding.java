/*
 * Wires HelpRechargeDialog to its layout. Three views are stored into the dialog's fields, and
 * four clickable views, including confirm, get listeners that forward to the dialog's onClick. The
 * views that carry listeners are kept here so unbind can detach them. unbind then clears the
 * dialog's fields, and a second call throws.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class HelpRechargeDialog_ViewBinding implements Unbinder {
  public HelpRechargeDialog target;

  public View viewConfirm;

  public View viewInvite;

  public View viewCancel;

  public View viewCheck;

  @UiThread
  public HelpRechargeDialog_ViewBinding(final HelpRechargeDialog target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    // Confirm is both a field and a click target, so it is looked up once and then cast. castView
    // throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", Button.class);
    viewConfirm = view;
    // The debouncing listener ignores further clicks until the main thread re-enables them after
    // the current one, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Check, invite and cancel have no fields. They are looked up only to attach the click
    // forwarder.
    view = Utils.findRequiredView(source, R.id.tv_check, "method 'onClick'");
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_invite, "method 'onClick'");
    viewInvite = view;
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
    HelpRechargeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mTvInfo = null;
    target.mBtConfirm = null;

    // Detaching the listeners stops a later click from reaching a dialog whose view fields are now
    // null.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
