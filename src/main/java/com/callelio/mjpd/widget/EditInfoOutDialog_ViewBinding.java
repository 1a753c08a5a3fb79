/*
 * Binds an EditInfoOutDialog's cancel view, content text and confirm button when the dialog calls
 * ButterKnife.bind, and clears them on unbind; a repeat unbind throws.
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

public class EditInfoOutDialog_ViewBinding implements Unbinder {
  public EditInfoOutDialog target;

  @UiThread
  public EditInfoOutDialog_ViewBinding(EditInfoOutDialog dialog, View source) {
    this.target = dialog;

    // A missing id or wrong view class throws at bind time, which here happens inside the dialog's
    // constructor.
    dialog.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    dialog.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    dialog.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    EditInfoOutDialog dialog = this.target;
    if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    dialog.mCancel = null;
    dialog.mTvContent = null;
    dialog.mConfirm = null;
  }
}
