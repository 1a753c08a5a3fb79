/*
 * Wires a PaymentAdapter.PaymentHolder to the views of one payment row and later releases them.
 * The constructor looks up the icon, the name and the check box by id in the source view and
 * stores them in the holder's fields. unbind clears those fields and the kept target, so it can
 * run only once.
 */
package com.callelio.mjpd.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PaymentAdapter$PaymentHolder_ViewBinding implements Unbinder {
  public PaymentAdapter.PaymentHolder target;

  @UiThread
  public PaymentAdapter$PaymentHolder_ViewBinding(PaymentAdapter.PaymentHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, quoting the field name, when the id is absent or the view has
    // a different type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentAdapter.PaymentHolder target = this.target;
    // A second call finds target already cleared by the first and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.checkBox = null;
  }
}
