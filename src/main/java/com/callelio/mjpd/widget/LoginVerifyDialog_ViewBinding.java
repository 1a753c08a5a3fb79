/*
 * Wires LoginVerifyDialog's views: it finds the confirm button, stores it in mConfirm, and routes
 * clicks on both confirm and cancel to the dialog's onClick through debouncing listeners. unbind
 * undoes this once, and a second call throws.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class LoginVerifyDialog_ViewBinding implements Unbinder {
  public LoginVerifyDialog target;

  /**
   * Holds the confirm view, and the next field holds the cancel view, so unbind can detach their
   * listeners.
   */
  public View view2131296434;

  public View view2131296478;

  @UiThread
  public LoginVerifyDialog_ViewBinding(LoginVerifyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks the id; the string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view2131296478 = view;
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
    LoginVerifyDialog target = this.target;
    // Clearing target first makes any later unbind fail instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirm = null;

    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
  }
}
