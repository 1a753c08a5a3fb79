/*
 * Assigns an EditInfoDialog's cancel, content and confirm views from an inflated layout and clears
 * them on unbind; a second unbind throws because target is already null.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class EditInfoDialog_ViewBinding implements Unbinder {
  public EditInfoDialog target;

  @UiThread
  public EditInfoDialog_ViewBinding(EditInfoDialog dialog, View source) {
    this.target = dialog;

    // The cancel view is fetched without a type check, matching its plain View field, while the
    // other two lookups also check the view's class.
    dialog.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    dialog.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    dialog.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    EditInfoDialog dialog = this.target;
    if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    dialog.mCancel = null;
    dialog.mTvContent = null;
    dialog.mConfirm = null;
  }
}
