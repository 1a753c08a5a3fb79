/*
 * Assigns AlbumPaymentDialog's three bound fields from the inflated view and clears them in
 * unbind. No click listeners are set here, because the dialog attaches its own
 * ThrottledClickListener to the buttons after binding.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class AlbumPaymentDialog_ViewBinding implements Unbinder {
  public AlbumPaymentDialog target;

  @UiThread
  public AlbumPaymentDialog_ViewBinding(AlbumPaymentDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source, so the layout must contain btn_close,
    // confirm and et_cost.
    target.mBtnClose = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose'");
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.mEtCost = Utils.findRequiredViewAsType(source, R.id.et_cost, "field 'mEtCost'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPaymentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mConfirm = null;
    target.mEtCost = null;
  }
}
