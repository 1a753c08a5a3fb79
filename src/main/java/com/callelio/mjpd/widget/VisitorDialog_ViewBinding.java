/*
 * A ButterKnife binding for VisitorDialog: it looks up the avatar, title, confirm and cancel views
 * by id in the given view and assigns them to the dialog's fields. unbind nulls the fields and the
 * target.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class VisitorDialog_ViewBinding implements Unbinder {
  public VisitorDialog target;

  @UiThread
  public VisitorDialog_ViewBinding(VisitorDialog target, View source) {
    this.target = target;

    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    // mCancel is declared as a plain View, so it uses the lookup that does not cast.
    target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorDialog target = this.target;
    // Unbinding twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvTitle = null;
    target.mConfirm = null;
    target.mCancel = null;
  }
}
